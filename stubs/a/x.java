// Wrapper: OkHttp's FormBody.Builder (add, build).
package a;

import okhttp3.FormBody;

public class x {

	final FormBody.Builder builder = new FormBody.Builder();

	public x a(String name, String value) {
		builder.add(name, value);
		return this;
	}

	public w a() {
		return new w(builder.build());
	}
}
