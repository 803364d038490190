// Stand-in for the JSON library the app was built with (a json.org-style library, here under the
// readable package lib.json): its JSON object. Backed by the Android jar's org.json.
package lib.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CgiResult {

	protected final JSONObject json;

	public CgiResult(String text) throws JsonException {
		this(parse(text));
	}

	protected CgiResult(JSONObject json) {
		this.json = json;
	}

	private static JSONObject parse(String text) throws JsonException {
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			throw new JsonException(e.getMessage());
		}
	}

	/** Wraps a nested object; a subclass returns its own type. */
	protected CgiResult wrapObject(JSONObject value) {
		return new CgiResult(value);
	}

	/** Wraps a nested array; a subclass returns its own type. */
	protected FirmwareCheckResult wrapArray(JSONArray value) {
		return new FirmwareCheckResult(value);
	}

	/** A nested object or array as text, as org.json gives it. */
	public String getString(String key) throws JsonException {
		try {
			return json.getString(key);
		} catch (JSONException e) {
			throw new JsonException(e.getMessage());
		}
	}

	public int getInt(String key) throws JsonException {
		try {
			return json.getInt(key);
		} catch (JSONException e) {
			throw new JsonException(e.getMessage());
		}
	}

	public long getLong(String key) throws JsonException {
		try {
			return json.getLong(key);
		} catch (JSONException e) {
			throw new JsonException(e.getMessage());
		}
	}

	public boolean getBoolean(String key) throws JsonException {
		try {
			return json.getBoolean(key);
		} catch (JSONException e) {
			throw new JsonException(e.getMessage());
		}
	}

	public CgiResult getObject(String key) throws JsonException {
		try {
			return wrapObject(json.getJSONObject(key));
		} catch (JSONException e) {
			throw new JsonException(e.getMessage());
		}
	}

	public FirmwareCheckResult getArray(String key) throws JsonException {
		try {
			return wrapArray(json.getJSONArray(key));
		} catch (JSONException e) {
			throw new JsonException(e.getMessage());
		}
	}

	public String optString(String key) {
		return json.optString(key);
	}

	public boolean has(String key) {
		return json.has(key);
	}

	/** True for a missing key or a JSON null. */
	public boolean isNull(String key) {
		return json.isNull(key);
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
