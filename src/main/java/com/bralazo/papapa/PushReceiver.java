/*
 * Turns broadcasts that carry an integer action extra into a notification or a relayed broadcast.
 * For 10001 it reads the payload bytes as JSON holding title, body, click_url and push_type, packs
 * them into a PushMessage, and posts a notification that opens MainActivity with it. For 10002 it
 * rebroadcasts the clientid string. It ignores other actions.
 */
package com.bralazo.papapa;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.duobao.shandian.R;
import com.bralazo.papapa.model.PushMessage;
import com.bralazo.papapa.d.AppUtils;
import com.bralazo.papapa.d.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final Bundle bundle = intent.getExtras();
		Logger.debug("bundle=" + bundle.toString());
		switch (bundle.getInt("action")) {
		case 10001:
			byte[] payload = bundle.getByteArray("payload");
			// Decoded with the platform's default charset.
			String content = new String(payload);
			try {
				// getString throws JSONException for a missing key, so a payload that lacks any of
				// the four fields posts nothing and only prints the stack trace.
				JSONObject json = new JSONObject(content);
				String title = json.getString("title");
				String body = json.getString("body");
				String clickUrl = json.getString("click_url");
				String pushType = json.getString("push_type");
				PushMessage pushMessage = new PushMessage();
				pushMessage.setBody(body);
				pushMessage.setClickUrl(clickUrl);
				pushMessage.setPushType(pushType);
				pushMessage.setTitle(title);
			
				Intent actualIntent = new Intent(context, MainActivity.class);
				actualIntent.putExtra("data", pushMessage);
				if (!AppUtils.isEmpty(title) && !AppUtils.isEmpty(body)) {
					int sdk = Build.VERSION.SDK_INT;
					// The current time cut to int is used as both the request code and the
					// notification id, so pushes posted at different milliseconds get separate
					// PendingIntents and do not replace one another.
					int notificationId = (int) System.currentTimeMillis();
					PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, actualIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
					Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
					builder.setContentIntent(pendingIntent)
					.setSmallIcon(R.drawable.ic_launcher)
					.setLargeIcon(largeIcon)
					.setTicker(body)
					.setWhen(System.currentTimeMillis())
					.setAutoCancel(true)
					.setContentTitle(title)
					.setContentText(body)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(body));
					
					Notification notification = builder.build();
					
					// After build, tickerText is replaced by the title instead of the body given
					// to setTicker, and flags is overwritten to FLAG_AUTO_CANCEL alone.
					notification.tickerText = title;
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					manager.notify(notificationId, notification);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 10002:
			// Forwards the client id under the "com.bralazo.papapa.cid" action.
			String cid = bundle.getString("clientid");
			Intent cidIntent = new Intent("com.bralazo.papapa.cid");
			cidIntent.putExtra("cid", cid);
			context.sendBroadcast(cidIntent);
			break;
		default:
			break;
		}
	}
}
