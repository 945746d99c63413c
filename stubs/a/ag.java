// Wrapper: holds an OkHttp MediaType; a(text) is MediaType.parse.
package a;

import okhttp3.MediaType;

public class ag {

	final MediaType type;

	ag(MediaType type) {
		this.type = type;
	}

	public static ag a(String text) {
		return new ag(MediaType.parse(text));
	}
}
