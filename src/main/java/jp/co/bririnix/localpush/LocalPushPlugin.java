/*
 * Schedules and cancels local notifications requested from the Unity side. setNotification parses
 * a date, sets an RTC_WAKEUP alarm whose broadcast goes to LocalPushReceiver, and saves the same
 * fields as one comma-separated record in shared preferences keyed by manageId. cancelNotification
 * finds that record, rebuilds a matching intent to cancel the alarm, and deletes the record. Both
 * hold LocalPushReceiver.lockObject, so their preference edits do not interleave with the
 * receiver's rescheduling and cleanup in the same process.
 */
package jp.co.bririnix.localpush;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

import java.text.SimpleDateFormat;
import java.util.Map;

import jp.co.bririnix.debug.DebugLog;

@SuppressLint( { "WorldReadableFiles", "WorldWriteableFiles" })
public class LocalPushPlugin {
	// debug用tag
	private static final String TAG = "LocalPushPlugin";

	// ACTION
	private static final String ACTION_SUFFIX = ".ALARM";

	/**
	 * 通知設定を行う
	 * @param manageId
	 *            通知の管理ID
	 * @param date
	 *            通知を表示する日時
	 * @param message
	 *            通知に表示するメッセージ(option)
	 */

	public static void setNotification(String manageId, String date, String message) {
		DebugLog.d(TAG, date + " | " + message);

		// Shared with LocalPushReceiver so that reading and writing the preference records happens
		// one thread at a time.
		synchronized (LocalPushReceiver.lockObject) {
			try {
				long now = System.currentTimeMillis();
				// The date is read in the device's default time zone. A string that does not fit
				// this pattern throws ParseException, which is caught below, so nothing is
				// scheduled or stored.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				long time = format.parse(date).getTime();

				// This is the notification id passed to NotificationManager.notify. It is fixed at
				// 1 here, so a notification from a later alarm replaces one that is still on
				// screen.
				int id = 1;
				String action = UnityPlayer.currentActivity.getPackageName() + ACTION_SUFFIX;
				String className = "com.renrotec.ldxm.CardActivity";
				int icon = 0;
				// From Lollipop on, the alpha variant of the small icon is used. getIdentifier
				// returns 0 when the drawable is missing.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					icon = UnityPlayer.currentActivity.getResources().getIdentifier("icon_notification_alpha", "drawable",
							UnityPlayer.currentActivity.getPackageName());
				} else {
					icon = UnityPlayer.currentActivity.getResources().getIdentifier("icon_notification", "drawable",
							UnityPlayer.currentActivity.getPackageName());
				}
				String title = "ブレイブリーオブリビオン";

				DebugLog.d(TAG, "setNotification()");
				DebugLog.d(TAG, "manageId  : " + manageId);
				DebugLog.d(TAG, "time      : " + time);
				DebugLog.d(TAG, "action    : " + action);
				DebugLog.d(TAG, "className : " + className);
				DebugLog.d(TAG, "icon      : " + icon);
				DebugLog.d(TAG, "message   : " + message);
				DebugLog.d(TAG, "title     : " + title);
				DebugLog.d(TAG, "id        : " + id);

				// timeを過ぎているものはスケジュールに登録しない
				if (now < time) {
					Intent i = new Intent();
					i.setClass(UnityPlayer.currentActivity, LocalPushReceiver.class);
					// Setting the type to manageId makes intents for different manageIds unequal
					// under Intent.filterEquals, so each manageId gets its own PendingIntent and
					// alarm even though the request code is always 0. Extras play no part in that
					// match.
					i.setType(manageId);
					i.setAction(action);
					i.putExtra("manageId", manageId);
					i.putExtra("className", className);
					i.putExtra("icon", icon);
					i.putExtra("message", message);
					i.putExtra("title", title);
					i.putExtra("id", id);
					PendingIntent pi = PendingIntent.getBroadcast(UnityPlayer.currentActivity, 0, i, 0);
					AlarmManager am = (AlarmManager) UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
					am.set(AlarmManager.RTC_WAKEUP, time, pi);

					// SharedPreferencesに登録 (manageId and message are encoded so that a comma in them stays
					// inside its field)
					String param = String.valueOf(time) + "," + Uri.encode(manageId) + "," + action + "," + className + ","
							+ String.valueOf(icon) + "," + Uri.encode(message) + "," + title + "," + String.valueOf(id);
					// The record is keyed by manageId, so scheduling the same id again overwrites
					// its record. Field order must match the PREFS_PARAM_* indices in
					// LocalPushReceiver.
					SharedPreferences prefs = UnityPlayer.currentActivity.getSharedPreferences(LocalPushReceiver.PREFS,
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString(manageId, param);
					editor.commit();
				}
			} catch (Exception e) {
				// Any failure, such as a bad date or no current activity, is only logged, and the
				// caller gets no signal.
				DebugLog.d(TAG, "setNotification() Exception: " + e);
			}
		}
	}

	// Scans every stored record, decodes its manageId, and for each match cancels the alarm and
	// removes the record. An unknown id changes nothing, and exceptions are swallowed.
	public static void cancelNotification(String cancelManageId) {
		synchronized (LocalPushReceiver.lockObject) {
			try {
				DebugLog.d(TAG, "cancelNotification()");
				DebugLog.d(TAG, "cancelManageId : " + cancelManageId);

				SharedPreferences prefs = UnityPlayer.currentActivity.getSharedPreferences(LocalPushReceiver.PREFS,
						Context.MODE_PRIVATE);
				Map<String, ?> map = prefs.getAll();
				for (Map.Entry<String, ?> entry : map.entrySet()) {
					String param = String.valueOf(entry.getValue());
					// A limit of 0 drops trailing empty fields. Commas inside manageId or message
					// survive as %2C, so, for example, "a,b" stays one field.
					String[] values = param.split(",", 0);
					// Decoded before the comparison because the caller passes the raw id, not the
					// encoded form.
					String manageId = Uri.decode(values[LocalPushReceiver.PREFS_PARAM_MANAGE_ID]);
					if (manageId.equals(cancelManageId)) {
						// このmanageIdのLocalPushをキャンセル
						String action = values[LocalPushReceiver.PREFS_PARAM_ACTION];
						String className = values[LocalPushReceiver.PREFS_PARAM_CLASS_NAME];
						int icon = Integer.parseInt(values[LocalPushReceiver.PREFS_PARAM_ICON]);
						String message = Uri.decode(values[LocalPushReceiver.PREFS_PARAM_MESSAGE]);
						String title = values[LocalPushReceiver.PREFS_PARAM_TITLE];
						int id = Integer.parseInt(values[LocalPushReceiver.PREFS_PARAM_ID]);

						// The action, type and class must equal those used when scheduling, so
						// that the PendingIntent matches and am.cancel removes that alarm.
						Intent i = new Intent();
						i.setClass(UnityPlayer.currentActivity, LocalPushReceiver.class);
						i.setType(manageId);
						i.setAction(action);
						i.putExtra("manageId", manageId);
						i.putExtra("className", className);
						i.putExtra("icon", icon);
						i.putExtra("message", message);
						i.putExtra("title", title);
						i.putExtra("id", id);
						PendingIntent pi = PendingIntent.getBroadcast(UnityPlayer.currentActivity, 0, i, 0);
						AlarmManager am = (AlarmManager) UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
						am.cancel(pi);

						SharedPreferences.Editor editor = prefs.edit();
						// The preference key is the raw manageId, which is equal to the decoded
						// value compared above.
						editor.remove(manageId);
						editor.commit();
					}
				}

			} catch (Exception e) {
			}
		}
	}
}
