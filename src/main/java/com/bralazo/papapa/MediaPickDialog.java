/*
 * Shows a dialog at the bottom of the screen with capture, photo and cancel choices, and forwards
 * the first two to a MediaPickListener. The constructor inflates the layout and makes the dialog
 * the click listener for all three texts. It then pins the window to the bottom edge at full
 * screen width with its own animation. setListener must be called before the user can choose
 * capture or photo, because onClick calls the listener directly.
 */
package com.bralazo.papapa;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.duobao.shandian.R;
import com.bralazo.papapa.d.AppUtils;

public final class MediaPickDialog extends Dialog implements View.OnClickListener {
	private MediaPickListener listener;
	private Activity activity;
	
	public MediaPickDialog(Activity context) {
		super(context, R.style.dialog);
		activity = context;
		setCanceledOnTouchOutside(true);

		View content = LayoutInflater.from(activity).inflate(R.layout.dialog_media_layout, null);
		TextView videoTextView = (TextView) content.findViewById(R.id.tv_capture);
		TextView photoTextView = (TextView) content.findViewById(R.id.tv_photo);
		TextView cancelTextView = (TextView) content.findViewById(R.id.tv_cancel);
		videoTextView.setOnClickListener(this);
		photoTextView.setOnClickListener(this);
		cancelTextView.setOnClickListener(this);

		addContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Window attributes are set after the content is added; gravity BOTTOM plus a width equal
		// to the screen width make the dialog span the bottom edge.
		Window window = getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.BOTTOM;
		wl.width = AppUtils.getScreenWidth(activity);
		window.setAttributes(wl);
	}

	public final void setListener(MediaPickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_capture:
			// Each choice dismisses the dialog before calling the listener, so whatever the
			// listener opens appears with the dialog already gone.
			dismiss();

			listener.onCapture();
			break;

		case R.id.tv_photo:
			dismiss();

			listener.onPickPhoto();
			break;

		case R.id.tv_cancel:
			dismiss();
			break;
		}
	}

	@Override
	public final void show() {
		// A show call while the activity is missing or finishing does nothing.
		if (activity != null && !activity.isFinishing())
			super.show();
	}
}
