/*
 * Counts down 60 seconds in 1-second ticks after a code request, showing the remaining seconds on
 * the send button. When it finishes it re-enables the button with the get-code text in white.
 */
package com.bralazo.papapa;

import android.graphics.Color;
import android.os.CountDownTimer;

final class VerifyCountDownTimer extends CountDownTimer {
	final LoginActivity activity;
	
	VerifyCountDownTimer(LoginActivity activity) {
		super(60 * 1000, 1000);
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		activity.sendCodeButton.setEnabled(true);
		activity.sendCodeButton.setText("获取验证码");
		activity.sendCodeButton.setTextColor(Color.WHITE);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Seconds are truncated, so 59500 ms remaining shows 59.
		activity.sendCodeButton.setText("倒计时" + millisUntilFinished / 1000 + "秒");
	}
}
