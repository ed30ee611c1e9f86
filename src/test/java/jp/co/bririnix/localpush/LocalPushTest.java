/*
 * Checks LocalPushPlugin's scheduling against Robolectric's shadow AlarmManager and the
 * SharedPreferences file named by LocalPushReceiver.PREFS, where each pending notification is
 * stored under its id. Firing an alarm's PendingIntent and idling the main looper posts the
 * message as a notification that opens CardActivity, and removes the stored entry. When boot
 * completes, stored entries that are still in the future are scheduled again and past ones are
 * deleted.
 */
package jp.co.bririnix.localpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.renrotec.ldxm.CardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LocalPushTest {
    private CardActivity activity;
    private ShadowAlarmManager alarms;
    private SharedPreferences prefs;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(CardActivity.class).setup().get();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        prefs = activity.getSharedPreferences(LocalPushReceiver.PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Formats the current time plus or minus one hour (sign 1 or -1) as local yyyy-MM-dd HH:mm:ss,
     * the form the tests pass to setNotification.
     */
    private static String inAnHour(int sign) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + sign * 3600000L));
    }

    @Test
    public void anAlarmPostsTheMessageAndCanBeCancelled() throws Exception {
        LocalPushPlugin.setNotification("a1", inAnHour(1), "hello");
        // getNextScheduledAlarm also removes the alarm from the shadow's list. send() fires its
        // PendingIntent, and idling the main looper lets the delivered intent be handled.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("hello", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("com.renrotec.ldxm.CardActivity",
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        // Delivering the notification deletes the stored entry for its id.
        assertFalse(prefs.contains("a1"));

        LocalPushPlugin.setNotification("a1", inAnHour(1), "hello");
        LocalPushPlugin.cancelNotification("a1");
        // Cancelling removes both the alarm and the stored entry.
        assertNull(alarms.peekNextScheduledAlarm());
        assertFalse(prefs.contains("a1"));
    }

    @Test
    public void aPastTimeSetsNothing() {
        // A time one hour in the past is rejected: no alarm is set and nothing is stored.
        LocalPushPlugin.setNotification("a1", inAnHour(-1), "hello");
        assertNull(alarms.peekNextScheduledAlarm());
        assertFalse(prefs.contains("a1"));
    }

    @Test
    public void bootSetsFutureAlarmsAgainAndDropsPastOnes() {
        LocalPushPlugin.setNotification("ahead", inAnHour(1), "hello");
        String ahead = prefs.getString("ahead", null);
        // Copies the stored value of ahead to a new id, gone, replacing the leading number and the
        // id with 1000,gone. That number is small enough that boot treats gone as past.
        prefs.edit().putString("gone", ahead.replaceFirst("^\\d+,ahead", "1000,gone")).commit();
        // Takes the alarm set by setNotification off the shadow's list, so the count after boot
        // covers only the alarms that boot scheduled.
        alarms.getNextScheduledAlarm();

        activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // One alarm remains: ahead is scheduled again, while gone is dropped and its stored entry
        // is deleted.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertTrue(prefs.contains("ahead"));
        assertFalse(prefs.contains("gone"));
    }

    @Test
    public void aCommaInTheIdOrMessageKeepsBootAndCancelWorking() throws Exception {
        // Commas in both the id and the message check that the stored value is still read back
        // correctly at boot, on delivery and on cancel.
        LocalPushPlugin.setNotification("a,1", inAnHour(1), "hi, you");
        alarms.getNextScheduledAlarm();
        activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // Peeking leaves the rescheduled alarm in place. Firing it shows that the message came
        // through boot unchanged.
        alarms.peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("hi, you", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));

        LocalPushPlugin.setNotification("a,1", inAnHour(1), "hi, you");
        LocalPushPlugin.cancelNotification("a,1");
        assertNull(alarms.peekNextScheduledAlarm());
        assertFalse(prefs.contains("a,1"));
    }
}
