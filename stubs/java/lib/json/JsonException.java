// Stand-in for the JSON library the app was built with (a json.org-style library, here under the
// readable package lib.json): its checked exception. Backed by the Android jar's org.json.
package lib.json;

public class JsonException extends Exception {

	public JsonException(String message) {
		super(message);
	}
}
