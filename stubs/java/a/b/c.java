// Stand-in for the JSON library the app was built with (a json.org-style library under renamed
// names): its JSON object, the same object as lib.json.CgiResult (LoginActivity casts one that
// ZoneInfoRunnable made). Backed by the Android jar's org.json.
package a.b;

import lib.json.CgiResult;
import lib.json.FirmwareCheckResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class c extends CgiResult {

	public c(String text) throws b_2 {
		super(parse(text));
	}

	c(JSONObject json) {
		super(json);
	}

	private static JSONObject parse(String text) throws b_2 {
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			throw new b_2(e.getMessage());
		}
	}

	@Override
	protected CgiResult wrapObject(JSONObject value) {
		return new c(value);
	}

	@Override
	protected FirmwareCheckResult wrapArray(JSONArray value) {
		return new a_2(value);
	}

	/** getBoolean */
	public boolean b(String key) throws b_2 {
		try {
			return json.getBoolean(key);
		} catch (JSONException e) {
			throw new b_2(e.getMessage());
		}
	}

	/** getInt */
	public int d(String key) throws b_2 {
		try {
			return json.getInt(key);
		} catch (JSONException e) {
			throw new b_2(e.getMessage());
		}
	}

	/** getJSONArray */
	public a_2 e(String key) throws b_2 {
		try {
			return new a_2(json.getJSONArray(key));
		} catch (JSONException e) {
			throw new b_2(e.getMessage());
		}
	}

	/** getJSONObject */
	public c f(String key) throws b_2 {
		try {
			return new c(json.getJSONObject(key));
		} catch (JSONException e) {
			throw new b_2(e.getMessage());
		}
	}

	/** getLong */
	public long g(String key) throws b_2 {
		try {
			return json.getLong(key);
		} catch (JSONException e) {
			throw new b_2(e.getMessage());
		}
	}

	/** getString; a nested object or array comes back as its text. */
	public String h(String key) throws b_2 {
		try {
			return json.getString(key);
		} catch (JSONException e) {
			throw new b_2(e.getMessage());
		}
	}

	/** isNull: true for a missing key or a JSON null. */
	public boolean j(String key) {
		return json.isNull(key);
	}
}
