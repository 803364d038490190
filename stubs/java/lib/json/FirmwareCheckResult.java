// Stand-in for the JSON library the app was built with (a json.org-style library, here under the
// readable package lib.json): its JSON array. Backed by the Android jar's org.json.
package lib.json;

import org.json.JSONArray;
import org.json.JSONObject;

public class FirmwareCheckResult {

	protected final JSONArray json;

	protected FirmwareCheckResult(JSONArray json) {
		this.json = json;
	}

	/** Wraps an object element; a subclass returns its own type. */
	protected CgiResult wrapObject(JSONObject value) {
		return new CgiResult(value);
	}

	/** Wraps an array element; a subclass returns its own type. */
	protected FirmwareCheckResult wrapArray(JSONArray value) {
		return new FirmwareCheckResult(value);
	}

	/** An element as the caller sees it: objects and arrays wrapped, JSON null as null. */
	protected Object wrapValue(Object value) {
		if (value instanceof JSONObject) {
			return wrapObject((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			return wrapArray((JSONArray) value);
		}
		return value == JSONObject.NULL ? null : value;
	}

	public int length() {
		return json.length();
	}

	/** The element at index, or null when there is none. */
	public Object get(int index) {
		return wrapValue(json.opt(index));
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
