/*
 * Builds an update prompt that cannot be dismissed without a choice, from the dialog_update
 * layout, and shows the version and change notes of an UpdateInfo. The constructor inflates the
 * layout once and keeps its four text views. showUpdate fills those views and wires both buttons
 * to the caller's UpdateCallback. It shows the dialog only while the owning activity is still
 * alive.
 */
package com.bralazo.papapa;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duobao.shandian.R;
import com.bralazo.papapa.model.UpdateInfo;
import com.bralazo.papapa.d.AppUtils;

/**
 * 版本更新对话框
 * 
 * 
 */
public final class UpdateDialog extends Dialog {

	private Activity activity;

	private TextView contentView;
	private TextView cancelView;
	private TextView confirmView;
	private TextView titleView;

	public UpdateDialog(Activity activity) {
		super(activity, R.style.dialog);
		this.activity = activity;
		setCanceledOnTouchOutside(false);
		View rootView = LayoutInflater.from(this.activity).inflate(
				R.layout.dialog_update, null);
		contentView = (TextView) rootView.findViewById(R.id.tv_content);
		cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
		confirmView = (TextView) rootView.findViewById(R.id.tv_ok);
		titleView = (TextView) rootView.findViewById(R.id.tv_title);
		// The content width is fixed at 280 dp, converted to pixels for this activity's screen;
		// the height wraps the text.
		this.addContentView(rootView, new ViewGroup.LayoutParams(AppUtils.dp2px(
				this.activity, 280.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
		// Outside touches and the back key are both disabled, so only the two buttons can end the
		// prompt.
		this.setCancelable(false);
	}

	public final void showUpdate(UpdateInfo updateInfo, final UpdateCallback updateCallback) {
		// A null updateInfo leaves the dialog untouched and hidden.
		if (updateInfo != null) {
			titleView.setText("是否更新至" + updateInfo.getVersion() + "版本?");
			contentView.setText(updateInfo.getWhatsNew());
			cancelView.setOnClickListener(new UpdateCancelListener(this, updateCallback));
			confirmView.setOnClickListener(new UpdateConfirmListener(this, updateCallback));
			// The listeners are already set, but show() is skipped when there is no activity or it
			// is finishing.
			if (this.activity == null || this.activity.isFinishing()) {
				return;
			}
			super.show();
		}
	}

}
