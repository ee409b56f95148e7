/*
 * Turns an incoming push message broadcast into a status-bar notification. onReceive takes the
 * "message" extra and hands it to onReceiveMessage, which builds a notification that opens
 * MainActivity in a new task when tapped. Every notification is posted under one fixed id, so a
 * newer message replaces the one still shown instead of stacking.
 */
package jp.co.solnevan.mtl.happyballoon.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.solnevan.mtl.happyballoon.R;
import jp.co.solnevan.mtl.happyballoon.activity.MainActivity;

/**
 * C2DMからの受信を受け通知を表示する。
 * 
 */
public class C2DMMessageReceiver extends BroadcastReceiver {

	/**
	 * MESSAGEデータ受け取り
	 */
	public static final String MESSAGE = "message";

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without this extra gives null, which is passed on unchanged as the
		// notification text.
		String msg = intent.getStringExtra(MESSAGE);
		onReceiveMessage(context, msg);
	}

	/**
	 * 通知を表示する。
	 * 
	 * @param context
	 * @param message
	 */
	private void onReceiveMessage(Context context, String message) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(
				android.R.drawable.star_on, message, System.currentTimeMillis());

		// ポップアップ表示時の詳細設定
		Intent intent = new Intent(context, MainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// With request code 0 and no flags, a matching PendingIntent from an earlier message is
		// returned as is.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		notification.setLatestEventInfo(context,
				context.getText(R.string.app_name), message, contentIntent);
		nm.notify(R.string.notification_id_c2dm_message, notification);
	}
}
