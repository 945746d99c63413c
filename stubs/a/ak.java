// Wrapper: OkHttp's OkHttpClient; a(request) hands on to newCall.
package a;

import okhttp3.OkHttpClient;

public class ak {

	final OkHttpClient client;

	public ak() {
		this(new OkHttpClient());
	}

	ak(OkHttpClient client) {
		this.client = client;
	}

	public j a(ar request) {
		return new j(client.newCall(request.request));
	}
}
