/*
 * Builds WinningActivity from a JSON data extra holding orderId, roundId and title, then checks
 * the line it shows and how it closes. The back key, sent as a down and up pair, leaves the screen
 * open, and only the tv_btn click finishes it. TestSupport.server() runs first so the app's server
 * setting exists before anything reads it.
 */
package com.bralazo.papapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.duobao.shandian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The winning screen from its data extra; back is ignored, OK closes it. */
@RunWith(RobolectricTestRunner.class)
public class WinningTest {

	@Before
	public void setUp() {
		TestSupport.server();
	}

	@Test
	public void winningScreenShowsRoundAndTitleAndClosesOnlyOnOk() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WinningActivity.class)
				.putExtra("data", "{\"orderId\":5106,\"roundId\":3015,\"title\":\"华为 Mate 8\"}");
		WinningActivity winning = Robolectric.buildActivity(WinningActivity.class, intent).setup().get();
		// The line is the roundId, "期：", then the title.
		assertEquals("3015期：华为 Mate 8", ((TextView) winning.findViewById(R.id.tv_winner)).getText().toString());
		winning.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		winning.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(winning.isFinishing());
		winning.findViewById(R.id.tv_btn).performClick();
		assertTrue(winning.isFinishing());
	}
}
