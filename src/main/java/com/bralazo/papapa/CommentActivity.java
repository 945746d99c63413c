/*
 * Screen where the user writes a share text for a round and submits it. Submit sends the stored
 * user's ticket and login type with the uid, pro_id and round_id extras; the callback only posts
 * to the handler, so all view work happens in handleMessage. Success returns RESULT_OK with a
 * detail url built from pro_id and round_id, and failure shows the server message while the screen
 * stays open.
 */
package com.bralazo.papapa;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.duobao.shandian.R;
import com.bralazo.papapa.c.ServerUrls;
import com.bralazo.papapa.d.AppUtils;
import com.bralazo.papapa.model.UserInfo;
import com.bralazo.papapa.net.ApiClient;
import com.bralazo.papapa.net.ResultCallback;

/**
 * Posts the user's share text for a round (one://toShare, extras pro_id, round_id, uid). Message 1
 * returns the share detail url to the caller in the url extra; message 2 toasts msg.obj.
 */
public class CommentActivity extends BaseFragmentActivity implements View.OnClickListener {
	private EditText commentInput;

	@Override
	public void initViews() {
		setContentView(R.layout.layout_comment);
		commentInput = (EditText) findViewById(R.id.et_comment);
		findViewById(R.id.tv_back).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any other clicked view counts as submit; only tv_back and tv_submit carry this listener.
		if (v.getId() == R.id.tv_back) {
			finish();
			return;
		}
		// Assumes a logged-in user, since getUserInfo returns null when none is stored.
		UserInfo user = AppUtils.getUserInfo(getApplicationContext());
		ApiClient.getInstance().shareOrder(this, getIntent().getStringExtra("uid"),
				user.getTicket(), user.getLoginType(), getIntent().getStringExtra("pro_id"),
				getIntent().getStringExtra("round_id"), commentInput.getText().toString(),
				new ResultCallback<Boolean>() {
					@Override
					public void onSuccess(Boolean data) {
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onError(int errCode, String errMsg) {
						handler.sendMessage(handler.obtainMessage(2, errMsg));
					}
				});
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Intent data = new Intent();
			// For example, pro_id 12 and round_id 3 append pro_id=12&round_id=3 to
			// SHARE_DETAIL_PAGE.
			data.putExtra("url", ServerUrls.SHARE_DETAIL_PAGE + "pro_id="
					+ getIntent().getStringExtra("pro_id") + "&round_id="
					+ getIntent().getStringExtra("round_id"));
			setResult(RESULT_OK, data);
			finish();
			break;
		case 2:
			Toast.makeText(this, (String) msg.obj, Toast.LENGTH_LONG).show();
			break;
		}
	}
}
