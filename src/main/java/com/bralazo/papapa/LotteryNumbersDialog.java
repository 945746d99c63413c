/*
 * Dialog that lists comma-separated numbers in a scrolling text view under a title showing their
 * count, and shows itself once filled; its ok view dismisses it.
 */
package com.bralazo.papapa;

import android.app.Activity;
import android.app.Dialog;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duobao.shandian.R;
import com.bralazo.papapa.d.AppUtils;

public final class LotteryNumbersDialog extends Dialog {

	private Activity activity;
	private TextView numbersView, okView, titleView;

	public LotteryNumbersDialog(Activity activity) {
		super(activity, R.style.dialog);
		this.activity = activity;
		// Touches outside the dialog do nothing, so it closes through the ok view or the back key.
		setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_number, null);
		numbersView = (TextView) view.findViewById(R.id.tv_numbers);
		numbersView.setMovementMethod(ScrollingMovementMethod.getInstance());
		okView = (TextView) view.findViewById(R.id.tv_ok);
		okView.setOnClickListener(new DismissClickListener(this));
		titleView = (TextView) view.findViewById(R.id.tv_title);
		// The width is fixed at 280 dp, converted to pixels for this activity.
		addContentView(view, new ViewGroup.LayoutParams(AppUtils.dp2px(activity, 280.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	public void setNumbers(String response) {
		String[] numbers = new String[0];
		if (!AppUtils.isEmpty(response)) {
			// split drops trailing empty pieces, so 1,2, counts as 2 numbers.
			numbers = response.split(",");
		}
		int length = numbers.length;
		titleView.setText("本期参与了"+length+"人次");
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < length; i++) {
			builder.append(numbers[i]).append("\t");
			// Each number is followed by a tab, with a line break after every third number except
			// the last; 1,2,3,4 gives 1 2 3 on one line and 4 on the next.
			if (i != length-1 && (i+1)%3 == 0) {
				builder.append("\n");
			}
		}
		numbersView.setText(builder.toString());
		// Shown only while the owning activity exists and is not finishing.
		if (activity != null && !activity.isFinishing()) {
			super.show();
		}
	}
}
