// Wrapper: holds an OkHttp RequestBody; a(type, bytes) is RequestBody.create.
package a;

import okhttp3.RequestBody;

public class at {

	final RequestBody body;

	at(RequestBody body) {
		this.body = body;
	}

	public static at a(ag type, byte[] content) {
		return new at(RequestBody.create(type == null ? null : type.type, content));
	}
}
