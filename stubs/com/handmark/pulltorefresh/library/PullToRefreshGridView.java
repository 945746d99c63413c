// Stands in for Android-PullToRefresh 2.1.1's PullToRefreshGridView (its apklib calls
// android.util.FloatMath, which SDK 35 lacks): only the members this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView under a pull indicator; the layout's attributes (numColumns and the like) go to the
 * GridView.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new GridView(context, attrs);
	}

	@Override
	protected boolean isReadyForPull() {
		return !getRefreshableView().canScrollList(-1);
	}

	public final void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
		getRefreshableView().setOnScrollListener(listener);
	}

	/** Scrolls the grid so that its content starts y pixels above the top. */
	public final void smoothScrollY(int y) {
		getRefreshableView().smoothScrollToPositionFromTop(0, -y);
	}
}
