// Wrapper: hands on to OkHttp's Call; a(callback) enqueues, a() executes.
package a;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class j {

	final Call call;

	j(Call call) {
		this.call = call;
	}

	public void a(final h callback) {
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				callback.a();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				callback.a(new av(response));
			}
		});
	}

	public av a() throws IOException {
		return new av(call.execute());
	}
}
