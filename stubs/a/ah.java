// Wrapper: holds an OkHttp MultipartBody; e is MultipartBody.FORM.
package a;

import okhttp3.MultipartBody;

public class ah extends at {

	public static final ag e = new ag(MultipartBody.FORM);

	ah(MultipartBody body) {
		super(body);
	}
}
