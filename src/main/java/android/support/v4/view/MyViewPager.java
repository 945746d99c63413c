/*
 * ViewPager subclass that adds nothing of its own: its only constructor, the one layout inflation
 * calls, passes both arguments straight to ViewPager.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home banner's pager. mScroller is ViewPager's, not declared here, so ViewPagerScroller's
 * reflection on this class fails and the pager keeps its own scroller.
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
