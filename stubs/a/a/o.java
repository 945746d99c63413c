// Stands for OkHttp's UTF-8 charset constant: c is UTF-8.
package a.a;

import java.nio.charset.Charset;

public final class o {

	public static final Charset c = Charset.forName("UTF-8");

	private o() {
	}
}
