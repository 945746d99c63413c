/*
 * Draws a row of plain views as dots, one per page, and recolours them as the attached pager
 * turns. refreshIndicator rebuilds the row, and it must run after setViewPager to start on the
 * pager's current page rather than page 0.
 */
package com.bralazo.papapa.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bralazo.papapa.d.AppUtils;

/**
 * One dot per banner, the current one white. The pager's scroll states go to the listener's
 * onPageSelected; rebuilding the dots calls its onReset.
 */
public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private PageSelectionListener listener;
	private int count;

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// This replaces whatever page listener the pager had before.
		pager.setOnPageChangeListener(this);
	}

	public void setOnIndicatorChangeListener(PageSelectionListener listener) {
		this.listener = listener;
	}

	public void refreshIndicator(int count) {
		this.count = count;
		removeAllViews();
		// Each dot is 6 dp square with half that as margin on each side, so neighbouring dots sit
		// 6 dp apart.
		int size = AppUtils.dp2px(getContext(), 6);
		for (int i = 0; i < count; i++) {
			LayoutParams params = new LayoutParams(size, size);
			params.leftMargin = size / 2;
			params.rightMargin = size / 2;
			addView(new View(getContext()), params);
		}
		onPageSelected(viewPager == null ? 0 : viewPager.getCurrentItem());
		if (listener != null) {
			listener.onReset();
		}
	}

	@Override
	public void onPageSelected(int position) {
		// refreshIndicator keeps count equal to the number of child views. With count 0 the loop
		// never runs, so the modulo cannot divide by zero. Example: with count 3, position 7 gives
		// 7 % 3 = 1, so the second dot is white.
		for (int i = 0; i < count; i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position % count ? Color.WHITE : Color.GRAY);
			getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageSelected(state);
		}
	}
}
