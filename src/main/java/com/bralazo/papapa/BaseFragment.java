/*
 * Gives every fragment its host activity and the application object once attached, and narrows
 * view creation to a one-argument onCreateView.
 */
package com.bralazo.papapa;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments: subclasses build their view in onCreateView(LayoutInflater).
 */
public abstract class BaseFragment extends Fragment {
	/**
	 * Both activity and app stay null until onAttach runs.
	 */
	protected FragmentActivity activity;
	protected PapaApplication app;
	/**
	 * Created together with the fragment, before onAttach.
	 */
	protected FragmentHandler handler = new FragmentHandler(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host is not a FragmentActivity.
		this.activity = (FragmentActivity) activity;
		app = (PapaApplication) activity.getApplication();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return onCreateView(inflater);
	}

	/**
	 * No container is passed, so implementations inflate with a null parent.
	 */
	public abstract View onCreateView(LayoutInflater inflater);

	public void refresh() {
	}

	public void handleMessage(Message msg) {
	}
}
