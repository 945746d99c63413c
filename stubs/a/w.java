// Wrapper: holds an OkHttp FormBody.
package a;

import okhttp3.FormBody;

public class w extends at {

	w(FormBody body) {
		super(body);
	}
}
