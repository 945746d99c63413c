/*
 * Full-screen notice for a won round. It reads a JSON string from the "data" extra, shows
 * "<roundId>期：<title>", and stores the order id under notify_orders. The back key is swallowed, so
 * only the tv_btn button closes it; bad JSON closes it at once with a fade.
 */
package com.bralazo.papapa;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.duobao.shandian.R;
import com.bralazo.papapa.d.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WinningActivity extends Activity implements View.OnClickListener
{

    private TextView okButton;
    private TextView winnerText;

    @Override
    public void onClick(View v)
    {
        // Only the tv_btn view closes the screen; other views that use this listener are ignored.
        int resId = v.getId();
        if (resId == R.id.tv_btn)
        {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_winning);
        okButton = (TextView) findViewById(R.id.tv_btn);
        winnerText = (TextView) findViewById(R.id.tv_winner);
        okButton.setOnClickListener(this);
        String dataString = getIntent().getStringExtra("data");
        JSONObject json;
        try
        {
            json = new JSONObject(dataString);
            // Saves the orderId followed by a comma, so orderId 123 is stored as "123,".
            AppUtils.putPref(this, "notify_orders", json.getString("orderId") + ",");
            String title = json.getString("roundId") + "期：" + json.getString("title");
            winnerText.setText(title);
        }catch (JSONException e)
        {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning true consumes the back key, so back never closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
