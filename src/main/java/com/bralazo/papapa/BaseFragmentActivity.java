/*
 * Screen base class that fixes the start-up order: app and handler are set before any subclass
 * view code runs.
 */
package com.bralazo.papapa;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens: sets app and handler, then builds the screen in initViews.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
	protected PapaApplication app;
	protected ActivityHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (PapaApplication) getApplication();
		// The handler exists only from here on, so it is null before onCreate; CommentActivity's
		// network callback posts to it.
		handler = new ActivityHandler(this);
		initViews();
	}

	public abstract void initViews();

	public void handleMessage(Message msg) {
	}
}
