/*
 * Receives the user's choice from MediaPickDialog: a capture or a photo pick.
 */
package com.bralazo.papapa;

public interface MediaPickListener {
	void onCapture();

	void onPickPhoto();
}
