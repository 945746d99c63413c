/*
 * Holds one process-wide status code and text through a lazily created instance. Only creation is
 * synchronized; reads and writes of the two fields are not.
 */
package com.bralazo.papapa.d;

public final class UpdateState {

	private static UpdateState instance = null;
	private int status;
	private String text;

	private UpdateState() {

	}

	public static synchronized UpdateState getInstance() {
		if (null == instance) {
			instance = new UpdateState();
		}
		return instance;
	}

	public final int getStatus() {
		return this.status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setText(String string) {
		this.text = string;
	}

	public final String getText() {
		return this.text;
	}
}
