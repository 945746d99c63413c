// Wrapper: holds an OkHttp MultipartBody.Part; a(name, filename, body) is createFormData.
package a;

import okhttp3.MultipartBody;

public class aj {

	final MultipartBody.Part part;

	aj(MultipartBody.Part part) {
		this.part = part;
	}

	public static aj a(String name, String filename, at body) {
		return new aj(MultipartBody.Part.createFormData(name, filename, body.body));
	}
}
