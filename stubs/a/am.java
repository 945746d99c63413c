// Wrapper: OkHttp's OkHttpClient.Builder. The callers give the connect, read and write timeouts
// a unit and no amount, so each is 0, which OkHttp takes as no timeout.
package a;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class am {

	final OkHttpClient.Builder builder = new OkHttpClient.Builder();

	public am a(TimeUnit unit) {
		builder.connectTimeout(0, unit);
		return this;
	}

	public am b(TimeUnit unit) {
		builder.readTimeout(0, unit);
		return this;
	}

	public am c(TimeUnit unit) {
		builder.writeTimeout(0, unit);
		return this;
	}

	public ak a() {
		return new ak(builder.build());
	}
}
