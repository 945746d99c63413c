/*
 * Provides a wrap-content dialog in the loading_dialog style with a single tip text. The
 * constructor inflates the layout and keeps its text view, and showTip then sets the text and
 * shows the dialog.
 */
package com.bralazo.papapa;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duobao.shandian.R;

/**
 * loading dialog
 *
 */
public final class LoadingDialog extends Dialog {
	private TextView tipView;
	private Activity activity;
	
    public LoadingDialog(Activity context) {
        super(context, R.style.loading_dialog);
        this.activity = context;
        
        // Touches outside the dialog do not dismiss it.
        this.setCanceledOnTouchOutside(false);
        View content = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        tipView = (TextView) content.findViewById(R.id.tipTextView);
        
        this.addContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final void showTip(String tip) {
    	// Nothing happens while the activity is missing or finishing: the tip is not set and the
    	// dialog is not shown.
    	if (activity != null && !activity.isFinishing()) {
    		tipView.setText(tip);
    		show();
    	}
    }
}
