// Wrapper: OkHttp's Request.Builder (url, post body, build).
package a;

import okhttp3.Request;

public class as {

	final Request.Builder builder = new Request.Builder();

	public as a(String url) {
		builder.url(url);
		return this;
	}

	public as a(at body) {
		builder.post(body.body);
		return this;
	}

	public ar a() {
		return new ar(builder.build());
	}
}
