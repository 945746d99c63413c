// Wrapper: OkHttp's MultipartBody.Builder (boundary, addPart, setType, build).
package a;

import okhttp3.MultipartBody;

public class ai {

	final MultipartBody.Builder builder;

	public ai(String boundary) {
		builder = new MultipartBody.Builder(boundary);
	}

	public ai a(aj part) {
		builder.addPart(part.part);
		return this;
	}

	public ai a(ag type) {
		builder.setType(type.type);
		return this;
	}

	public ah a() {
		return new ah(builder.build());
	}
}
