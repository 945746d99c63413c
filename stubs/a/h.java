// Stands for OkHttp's Callback: a() on failure, a(response) on a response.
package a;

import java.io.IOException;

public interface h {

	void a();

	void a(av response) throws IOException;
}
