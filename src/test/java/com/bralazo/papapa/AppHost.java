/*
 * Starts the app under Robolectric and prints the backend's address, the three tab labels and each
 * gift row of the home grid. It then stops the server and asserts nothing.
 */
package com.bralazo.papapa;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.duobao.shandian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (not a test: surefire runs it only when named, `mvn -q test -Dtest=AppHost`).
 * Robolectric is the app's host here: the backend stand-in runs on 127.0.0.1, the app is started
 * from the launcher intent, and what the first screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void start() {
		System.out.println("backend: " + TestSupport.server().baseUrl());
		MainActivity main = StartTest.launch();
		// The home fragment is looked up by tag; if it is not there, the grid access below fails
		// with a NullPointerException.
		HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
		System.out.println("tabs: " + text(main.findViewById(R.id.tv_duobao)) + " | "
				+ text(main.findViewById(R.id.tv_shaidan)) + " | " + text(main.findViewById(R.id.tv_my)));
		GridView grid = home.refreshGridView.getRefreshableView();
		ListAdapter adapter = grid.getAdapter();
		// Rows from position 2 onward are printed, each built fresh through the adapter with no
		// recycled view.
		for (int i = 2; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, grid);
			System.out.println("gift: " + text(item.findViewById(R.id.tv_title)) + "  " + text(item.findViewById(R.id.tv_progress)));
		}
		TestSupport.server().stop();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
