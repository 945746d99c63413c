/*
 * Handles the media choice for the detail activity: capture opens the camera through the activity,
 * and photo starts an image picker for a result with request code 6451.
 */
package com.bralazo.papapa;

import android.content.Intent;

final class OneDollarMediaPickListener implements MediaPickListener {
	final OneDollarDetailActivity activity;
	
	OneDollarMediaPickListener(OneDollarDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCapture() {
		activity.openCamera();
	}

	@Override
	public final void onPickPhoto() {
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK)
			.setType("image/*"), 6451);
	}
}
