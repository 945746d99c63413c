// Wrapper: holds an OkHttp Response; e() is its body.
package a;

import okhttp3.Response;

public class av {

	final Response response;

	av(Response response) {
		this.response = response;
	}

	public ax e() {
		return new ax(response.body());
	}
}
