/*
 * Keeps a marquee scrolling by always reporting focus, and sizes itself to a fixed box of screen
 * width by 25dp, set when the view is inflated from XML.
 */
package com.bralazo.papapa.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bralazo.papapa.d.AppUtils;

public class AlwaysMarqueeTextView extends TextView
{
	private int width, height;

	// Always report focus so the marquee keeps scrolling
	@Override
	public boolean isFocused() {
		return true;
	}

	public AlwaysMarqueeTextView(Context context) {
		super(context);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Because the context is cast to Activity, inflating this view from XML with any other
		// context type throws ClassCastException.
		width = AppUtils.getScreenWidth((Activity) context);
		height = AppUtils.dp2px(context, 25);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		setMeasuredDimension(width, height);
	}

}
