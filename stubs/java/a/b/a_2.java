// Stand-in for the JSON library the app was built with (a json.org-style library under renamed
// names): its JSON array, the same array as lib.json.FirmwareCheckResult. Backed by the Android
// jar's org.json.
package a.b;

import lib.json.CgiResult;
import lib.json.FirmwareCheckResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class a_2 extends FirmwareCheckResult {

	a_2(JSONArray json) {
		super(json);
	}

	@Override
	protected CgiResult wrapObject(JSONObject value) {
		return new c(value);
	}

	@Override
	protected FirmwareCheckResult wrapArray(JSONArray value) {
		return new a_2(value);
	}

	/** length */
	public int a() {
		return json.length();
	}

	/** get: objects come back as c, arrays as a_2, strings as String. */
	public Object a(int index) throws b_2 {
		return c.call(() -> wrapValue(json.get(index)));
	}

	/** getInt */
	public int d(int index) throws b_2 {
		return c.call(() -> json.getInt(index));
	}

	/** getJSONArray */
	public a_2 e(int index) throws b_2 {
		return c.call(() -> new a_2(json.getJSONArray(index)));
	}

	/** getJSONObject */
	public c f(int index) throws b_2 {
		return c.call(() -> new c(json.getJSONObject(index)));
	}

	/** opt: the element, wrapped as get wraps it, or null. */
	public Object i(int index) {
		return wrapValue(json.opt(index));
	}
}
