/*
 * Builds a list page from one layout and switches it among four states: list, loading, empty and
 * error. onCreateView finds the views first and then calls the subclass's initViews, so subclasses
 * may use listView there. The error view is inflated from its stub on the first showError, and its
 * reload button is wired at that moment. openUrl starts the detail screen with needLogin false.
 */
package com.bralazo.papapa;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.duobao.shandian.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * A page of a pull-to-refresh list with loading, empty and error views. refreshIfStale runs each
 * time the page shows: on resume while it is the visible page, or when it becomes the visible page.
 */
public abstract class BaseListFragment extends BaseFragment {
	protected PullToRefreshListView listView;
	private View loadingView;
	private View emptyView;
	private ViewStub errorStub;
	/**
	 * Null until the first showError inflates the stub; showLoading checks for this.
	 */
	private View errorView;
	private TextView errorText;

	public abstract void initViews();

	public void refreshIfStale() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater) {
		View rootView = inflater.inflate(R.layout.layout_base_list, null);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_list);
		loadingView = rootView.findViewById(R.id.rl_loading);
		emptyView = rootView.findViewById(R.id.tv_empty);
		errorStub = (ViewStub) rootView.findViewById(R.id.vs_error);
		initViews();
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// If the hint arrives before the page is resumed, onResume makes the call instead.
		if (isVisibleToUser && isResumed()) {
			refreshIfStale();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) {
			refreshIfStale();
		}
	}

	public void showLoading() {
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		if (errorView != null) {
			errorView.setVisibility(View.GONE);
		}
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * Leaves the empty and error views as they are.
	 */
	public void hideLoading() {
		loadingView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	public void showEmpty() {
		listView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	public void showError(String text) {
		listView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		if (errorView == null) {
			// ViewStub.inflate works only once, hence the null check; later calls just make the
			// inflated view visible again.
			errorView = errorStub.inflate();
			errorText = (TextView) errorView.findViewById(R.id.tv_error);
			errorView.findViewById(R.id.tv_reload).setOnClickListener(new BaseListClickListener(this));
		} else {
			errorView.setVisibility(View.VISIBLE);
		}
		// Runs on every call, so the text is updated both on first inflation and on reuse.
		errorText.setText(text);
	}

	public void openUrl(String url) {
		Intent intent = new Intent(activity, OneDollarDetailActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("needLogin", false);
		activity.startActivity(intent);
	}
}
