// Wrapper: holds an OkHttp ResponseBody; d() is its text (string()).
package a;

import java.io.IOException;

import okhttp3.ResponseBody;

public class ax {

	final ResponseBody body;

	ax(ResponseBody body) {
		this.body = body;
	}

	public String d() throws IOException {
		return body.string();
	}
}
