// Wrapper: holds an OkHttp Request.
package a;

import okhttp3.Request;

public class ar {

	final Request request;

	ar(Request request) {
		this.request = request;
	}
}
