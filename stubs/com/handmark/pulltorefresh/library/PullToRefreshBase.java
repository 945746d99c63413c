// Stands in for Android-PullToRefresh 2.1.1's PullToRefreshBase (its apklib calls
// android.util.FloatMath, which SDK 35 lacks): only the members this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a view T under a pull indicator. A pull down while T is at its top, released more than
 * 60dp below where it started, calls the OnRefreshListener; onRefreshComplete hides the indicator.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Only DISABLED and PULL_FROM_START exist here, while the library's Mode also has
	 * PULL_FROM_END, BOTH and MANUAL_REFRESH_ONLY.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final TextView indicator;
	private final int touchSlop;
	private final int threshold;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> listener;
	private boolean pulling;
	private boolean refreshing;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Release-to-refresh here needs a fixed 60dp of finger travel, while the library compares
		// the pull distance with the height of its header layout.
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		indicator = new TextView(context);
		indicator.setGravity(Gravity.CENTER);
		indicator.setVisibility(GONE);
		refreshableView = createRefreshableView(context, attrs);
		// The layout's id stays on this wrapper only
		refreshableView.setId(View.NO_ID);
		addIndicator(refreshableView, indicator);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its top. */
	protected abstract boolean isReadyForPull();

	/** Puts the indicator above the refreshable view; lists put it in their header row. */
	protected void addIndicator(T view, View indicatorView) {
		addView(indicatorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	/**
	 * The indicator hides at once here, while the library animates its header back out of view.
	 */
	public final void onRefreshComplete() {
		refreshing = false;
		indicator.setVisibility(GONE);
	}

	private boolean canPull() {
		return mode != Mode.DISABLED && !refreshing && isReadyForPull();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			pulling = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && !pulling && canPull()
				&& event.getY() - downY > touchSlop) {
			pulling = true;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pulling = false;
			return canPull();
		case MotionEvent.ACTION_MOVE:
			if (!pulling && canPull() && event.getY() - downY > touchSlop) {
				pulling = true;
			}
			if (pulling) {
				indicator.setText(event.getY() - downY > threshold ? "松开刷新" : "下拉刷新");
				indicator.setVisibility(VISIBLE);
			}
			return pulling;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!pulling) {
				return false;
			}
			pulling = false;
			if (event.getAction() == MotionEvent.ACTION_UP && event.getY() - downY > threshold) {
				refreshing = true;
				indicator.setText("正在刷新...");
				if (listener != null) {
					listener.onRefresh(this);
				}
			} else {
				indicator.setVisibility(GONE);
			}
			return true;
		}
		return false;
	}
}
