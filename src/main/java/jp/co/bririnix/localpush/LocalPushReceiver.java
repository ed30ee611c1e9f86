/*
 * Receives both the scheduled alarms and system boot or power-connected broadcasts for local
 * notifications. On boot or power connection, it reads every comma-separated record that
 * LocalPushPlugin stored. It re-sets the alarm for each record whose time is still ahead and
 * deletes each record whose time has passed. On any other action, it treats the intent as a fired
 * alarm: it builds and posts the notification from the intent's extras, then deletes that record.
 * All work runs under lockObject, the monitor LocalPushPlugin also holds.
 */
package jp.co.bririnix.localpush;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.Map;

import jp.co.bririnix.debug.DebugLog;

public class LocalPushReceiver extends BroadcastReceiver {
	/**
	 * The monitor held around every read-modify-write of PREFS, both here and in LocalPushPlugin.
	 */
	public static Object lockObject = new Object();

	// PREFS PARAM
	public static final String PREFS = "jp.co.bririnix.localpush.prefs";
	/**
	 * These are the field positions in a stored record: time, manageId, action, className, icon,
	 * message, title, id. Only manageId and message are Uri-encoded.
	 */
	public static final int PREFS_PARAM_TIME = 0;
	public static final int PREFS_PARAM_MANAGE_ID = 1;
	public static final int PREFS_PARAM_ACTION = 2;
	public static final int PREFS_PARAM_CLASS_NAME = 3;
	public static final int PREFS_PARAM_ICON = 4;
	public static final int PREFS_PARAM_MESSAGE = 5;
	public static final int PREFS_PARAM_TITLE = 6;
	public static final int PREFS_PARAM_ID = 7;

	@Override
	public void onReceive(Context context, Intent intent) {
		DebugLog.d("LocalPushReceiver", "onReceive() intent-action : " + intent.getAction());
		synchronized (lockObject) {
			try {
				// Alarms set with AlarmManager are cleared by a reboot, so this path rebuilds them
				// from the stored records. A power-connected broadcast runs the same pass.
				if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)
						|| intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
					long now = System.currentTimeMillis();
					SharedPreferences prefs = context.getSharedPreferences(PREFS,
							Context.MODE_PRIVATE);
					Map<String, ?> map = prefs.getAll();
					for (Map.Entry<String, ?> entry : map.entrySet()) {
						String param = String.valueOf(entry.getValue());
						String[] values = param.split(",", 0);

						long time = Long.parseLong(values[PREFS_PARAM_TIME]);
						String manageId = Uri.decode(values[PREFS_PARAM_MANAGE_ID]);
						String action = values[PREFS_PARAM_ACTION];
						String className = values[PREFS_PARAM_CLASS_NAME];
						int icon = Integer.parseInt(values[PREFS_PARAM_ICON]);
						String message = Uri.decode(values[PREFS_PARAM_MESSAGE]);
						String title = values[PREFS_PARAM_TITLE];
						int id = Integer.parseInt(values[PREFS_PARAM_ID]);

						// An alarm is rebuilt from an intent equal to the one LocalPushPlugin
						// used, so cancelNotification can still match it later. Records whose time
						// has passed get no alarm.
						if (now < time) {
							Intent i = new Intent();
							i.setClass(context, LocalPushReceiver.class);
							i.setType(manageId);
							i.setAction(action);
							i.putExtra("manageId", manageId);
							i.putExtra("className", className);
							i.putExtra("icon", icon);
							i.putExtra("message", message);
							i.putExtra("title", title);
							i.putExtra("id", id);
							PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
							AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
							am.set(AlarmManager.RTC_WAKEUP, time, pi);
						} else {
							// 過ぎ去ってしまった通知をprefsから削除
							SharedPreferences.Editor editor = prefs.edit();
							// This removes by the decoded manageId, which is the key the record
							// was stored under.
							editor.remove(manageId);
							editor.commit();
						}
					}
				} else {
					// This is the fired-alarm path, and the extras are the ones set when the alarm
					// was scheduled. Missing int extras default to 0.
					String manageId = intent.getStringExtra("manageId");
					String className = intent.getStringExtra("className");
					int icon = intent.getIntExtra("icon", 0);
					String message = intent.getStringExtra("message");
					String title = intent.getStringExtra("title");
					int id = intent.getIntExtra("id", 0);

					DebugLog.d("LocalPushReceiver", "onReceive() manageId: " + manageId + "/className:" + className
							+ "/icon:" + icon + "/message:" + message + "/title:" + title + "/id:" + id);

					// NotificationManagerを取得する。
					NotificationManager nm = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);

					// Intentオブジェクトを作成する。
					Intent i = new Intent();
					// A launcher-style intent so that tapping the notification opens the named
					// activity in this package.
					i.setClassName(context.getPackageName(), className); // 第1引数はパッケージ名、第2引数はアクティビティ名
					i.setAction(Intent.ACTION_MAIN);
					i.addCategory(Intent.CATEGORY_LAUNCHER);

					// Notificationオブジェクトを作成する。
					Notification notification = null;
					// From Lollipop on, the helper supplies the title, ticker and icons, and the
					// title extra is not used. Older versions use the title and icon extras
					// directly.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						notification = this.createNotificationApiLevel21(context, message, i);
					} else {
						PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, i, 0);
						notification = new NotificationCompat.Builder(context).setSmallIcon(icon).setTicker(message)
								.setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentTitle(title)
								.setContentText(message).setContentIntent(pendingIntent).build();
					}

					// Posting with an id already on screen replaces that notification.
					nm.notify(id, notification);

					// 表示した通知をprefsから削除
					SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					// The record is deleted once shown, so a later boot pass does not reschedule
					// it.
					editor.remove(manageId);
					editor.commit();
				}
			} catch (Exception e) {
				// Errors, including a null action, end up here and are only logged.
				DebugLog.d("LocalPushReceiver", "onReceive() Exception: " + e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the Lollipop and later notification with the fixed app name as title and ticker.
	 * Icons are looked up by name under a fixed package name, not the context's own, and
	 * getIdentifier gives 0 for a drawable it cannot find. The tap intent uses
	 * FLAG_UPDATE_CURRENT, so an existing PendingIntent for the same launcher intent takes the new
	 * extras.
	 */
	private Notification createNotificationApiLevel21(final Context context, String message, Intent i) {
		final String packageName = "jp.co.bririnix.bravery001";
		final String appName = "ブレイブリーオブリビオン";
		final int iconSmallId = context.getResources().getIdentifier("icon_notification_alpha", "drawable", packageName);
		final int iconLargeId = context.getResources().getIdentifier("icon_notification_l", "drawable", packageName);
		DebugLog.d("LocalPushReceiver", "context:" + context.getPackageName());
		DebugLog.d("LocalPushReceiver", "createNotificationApiLevel21 iconSmallId:" + iconSmallId + "/iconLargeId:"
				+ iconLargeId);
		PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// The large icon is decoded into a Bitmap each time a notification is built.
		Bitmap largeIconBitmap = BitmapFactory.decodeResource(context.getResources(), iconLargeId);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext());
		builder.setContentIntent(pendingIntent);
		builder.setTicker(appName + "からの通知情報が届きました");
		builder.setSmallIcon(iconSmallId);
		builder.setContentTitle(appName);
		builder.setContentText(message);
		builder.setLargeIcon(largeIconBitmap);
		builder.setWhen(System.currentTimeMillis());
		builder.setAutoCancel(true);
		return builder.build();
	}

}
