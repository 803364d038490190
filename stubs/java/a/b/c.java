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
		return call(() -> new JSONObject(text));
	}

	/** An org.json call; its JSONException comes out as b_2 (a_2 uses it too). */
	static <T> T call(Call<T> call) throws b_2 {
		try {
			return call.get();
		} catch (JSONException e) {
			throw new b_2(e.getMessage());
		}
	}

	interface Call<T> {
		T get() throws JSONException;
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
		return call(() -> json.getBoolean(key));
	}

	/** getInt */
	public int d(String key) throws b_2 {
		return call(() -> json.getInt(key));
	}

	/** getJSONArray */
	public a_2 e(String key) throws b_2 {
		return call(() -> new a_2(json.getJSONArray(key)));
	}

	/** getJSONObject */
	public c f(String key) throws b_2 {
		return call(() -> new c(json.getJSONObject(key)));
	}

	/** getLong */
	public long g(String key) throws b_2 {
		return call(() -> json.getLong(key));
	}

	/** getString; a nested object or array comes back as its text. */
	public String h(String key) throws b_2 {
		return call(() -> json.getString(key));
	}

	/** isNull: true for a missing key or a JSON null. */
	public boolean j(String key) {
		return json.isNull(key);
	}
}
