/*
 * Posts and cancels status-bar notifications through the system NotificationManager. They are
 * either ongoing ones the user cannot dismiss, optionally with a progress bar, or dismissible ones
 * with sound, vibration and lights that can open an activity of this app. Notifications are keyed
 * by the caller's id, so posting again with the same id replaces the earlier one, and
 * cancelNotification removes it.
 */
package com.syvaNix.netutils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import java.util.HashMap;
import java.util.Map;

public class NotificationTool {
	private static NotificationTool mNotificationTool;
	private NotificationManager mNotificationManager;

	/**
	 * Creates one shared instance on the first call; contexts passed on later calls are ignored.
	 */
	public static NotificationTool getInstance(Context context) {
		if (mNotificationTool == null)
			mNotificationTool = new NotificationTool(context);
		return mNotificationTool;
	}

	public NotificationTool(Context context) {
		if (mNotificationManager == null)
			mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	public void SendLockNotification(Context context, int id, String Ticker,
									 String ContentTitle, int icon, String ContentText) {
		// This overload takes icon before ContentText while the full form takes ContentText before
		// icon, so the arguments are reordered here. No progress bar is shown.
		SendLockNotification(context, id, Ticker, ContentTitle, ContentText, icon, false, 0, 0);
	}
	/**
	 * 发送 不可取消通知
	 * 
	 * @param context
	 * @param id
	 *            （通知ID）
	 * @param Ticker
	 *            （海报）
	 * @param ContentTitle
	 *            （通知标题）
	 * @param icon
	 *            （图标）
	 * @param ContentText
	 *            （通知内容）
	 */
	public void SendLockNotification(Context context, int id, String Ticker,
									 String ContentTitle,String ContentText, int icon,
									 boolean showProgress,int maxprogress, int progress) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setSmallIcon(icon);
		mBuilder.setContentTitle(ContentTitle);
		mBuilder.setTicker(Ticker);
		mBuilder.setContentText(ContentText);
		// The progress bar is determinate: max 100 and progress 40 draws it 40% full. Post again
		// with the same id to advance it.
		if (showProgress)
			mBuilder.setProgress(maxprogress, progress, false);
		// Ongoing and not auto-cancelled, so it stays until cancelNotification is called with this
		// id.
		mBuilder.setAutoCancel(false);
		mBuilder.setOngoing(true);
		// The tap target wraps an Intent with no action or component, using request code 1.
		Intent nullIntent = new Intent();
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 1,
				nullIntent, PendingIntent.FLAG_ONE_SHOT);
		mBuilder.setContentIntent(pendingIntent);
		mNotificationManager.notify(id, mBuilder.build());

	}

	/**
	 * 发送 可取消通知
	 * 
	 * @param context
	 * @param id
	 *            （通知ID）
	 * @param Ticker
	 *            （海报）
	 * @param ContentTitle
	 *            （通知标题）
	 * @param ContentText
	 *            （通知内容）
	 * @param icon
	 *            （图标）
	 */
	public void SendUnLockNotification(Context context, int id, String Ticker,
			String ContentTitle, String ContentText, int icon) {
		// Passes no activity and no extras, so the notification gets the bare tap intent from the
		// else branch below.
		SendUnLockNotification(context, id, Ticker, ContentTitle, ContentText,
				icon, null, null);
	}

	/**
	 * 发送可取消通知，并指定打开的Activity
	 * 
	 * @param context
	 *            上下文
	 * @param id
	 *            通知ID
	 * @param Ticker
	 *            通知标题
	 * @param ContentTitle
	 *            通知内容标题
	 * @param ContentText
	 *            通知内容
	 * @param icon
	 *            通知图标
	 */
	public void SendUnLockNotification(Context context, int id, String Ticker,
			String ContentTitle, String ContentText, int icon, String ActivityToStart) {
		SendUnLockNotification(context, id, Ticker, ContentTitle, ContentText, icon, ActivityToStart, null);
	}

	public void SendUnLockNotification(Context context, int id, String Ticker,
			String ContentTitle, String ContentText, int icon,
			String ActivityToStart, HashMap<String, String> extra) {
		if (mNotificationManager == null)
			mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setSmallIcon(icon);
		mBuilder.setContentTitle(ContentTitle);
		mBuilder.setTicker(Ticker);
		mBuilder.setContentText(ContentText);
		mBuilder.setAutoCancel(true);
		// The pattern alternates delay and vibration lengths in milliseconds: wait 200, vibrate
		// 200, pause 200, vibrate 200.
		mBuilder.setVibrate(new long[] { 200, 200, 200, 200 });
		mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		mBuilder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
		if (ActivityToStart != null) {
			Intent mainIntent = new Intent(Intent.ACTION_MAIN);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// The class name is the package name and ActivityToStart joined by a dot. For example,
			// package "com.a.b" and "ui.Main" give "com.a.b.ui.Main", so the activity must live
			// under the app's package.
			mainIntent.setComponent(new ComponentName(context.getPackageName(), context.getPackageName()+"."+ActivityToStart));
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
					Intent.FLAG_ACTIVITY_SINGLE_TOP);
			if (extra != null)
				for (Map.Entry<String, String> entry : extra.entrySet()) {
					mainIntent.putExtra(entry.getKey(), entry.getValue());
				}
			// Request code 0 with FLAG_UPDATE_CURRENT means notifications for the same activity
			// share one PendingIntent. The latest call's extras therefore replace those seen by
			// earlier notifications.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					mainIntent, PendingIntent.FLAG_UPDATE_CURRENT );
			mBuilder.setContentIntent(pendingIntent);
		} else {
			Intent nullIntent = new Intent();
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 1,
					nullIntent, PendingIntent.FLAG_ONE_SHOT);
			mBuilder.setContentIntent(pendingIntent);
		}
		mNotificationManager.notify(id, mBuilder.build());
	}

	/**
	 * 根据指定的id取消通知
	 * 
	 * @return void
	 * @param id
	 *            要取消的通知的id
	 */
	public void cancelNotification(int id) {
		// Works for both kinds of notification and is the only way to remove an ongoing one.
		mNotificationManager.cancel(id);
	}
}
