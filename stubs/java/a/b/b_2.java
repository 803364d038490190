// Stand-in for the JSON library the app was built with (a json.org-style library under renamed
// names): its checked exception. It is also a lib.json.JsonException.
package a.b;

import lib.json.JsonException;

public class b_2 extends JsonException {

	public b_2(String message) {
		super(message);
	}
}
