// Stands in for Android-PullToRefresh 2.1.1's PullToRefreshListView (its apklib calls
// android.util.FloatMath, which SDK 35 lacks): only the members this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose first row is the pull indicator, so item clicks count it as position 0.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context, attrs);
	}

	@Override
	protected void addIndicator(ListView view, View indicatorView) {
		FrameLayout header = new FrameLayout(getContext());
		header.addView(indicatorView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		view.addHeaderView(header, null, false);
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
}
