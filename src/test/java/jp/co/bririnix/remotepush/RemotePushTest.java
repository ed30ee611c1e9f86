/*
 * Covers the Firebase push path. FCMRegistrationIntentService.Initialize starts the registration
 * service, which sends the instance token as SetToken to the Unity object named at initialize.
 * FCMInstanceIDService starts the same service on a token refresh. FCMessagingService turns a data
 * message into a notification. Messages for Unity are read from the log under the tag Unity.
 */
package jp.co.bririnix.remotepush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.renrotec.ldxm.CardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemotePushTest {

    @Test
    public void theTokenReachesTheUnityObjectNamedAtInitialize() {
        CardActivity activity = Robolectric.buildActivity(CardActivity.class).setup().get();
        FCMRegistrationIntentService.Initialize("Push");
        // Robolectric records startService calls without running the service, so the test builds
        // the service from the recorded intent and starts it itself.
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        Robolectric.buildService(FCMRegistrationIntentService.class, started).create().startCommand(0, 1);
        // The IntentService handles its intent on a looper of its own.
        for (Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();
        // The expected token is whatever FirebaseInstanceId returns in this environment.
        assertEquals("Push SetToken " + FirebaseInstanceId.getInstance().getToken(), ShadowLog.getLogsForTag("Unity").get(0).msg);
    }

    @Test
    public void aTokenRefreshStartsTheRegistration() {
        Robolectric.buildService(FCMInstanceIDService.class).create().get().onTokenRefresh();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FCMRegistrationIntentService.class.getName(), started.getComponent().getClassName());
    }

    private static List<Notification> received(Intent sent) {
        // Each message is sent with "sender" as its from extra, and the service handles that one
        // intent once.
        Robolectric.buildService(FCMessagingService.class, sent.putExtra("from", "sender")).create().startCommand(0, 1);
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aMessageBecomesANotificationThatOpensTheLauncher() {
        // The message extra holds Base64 data, and the assertion expects the notification text to
        // be hi. push_id is copied onto the intent that the notification opens.
        Notification posted = received(new Intent().putExtra("message", "eyJub3RpY2VNZXNzYWdlIjoiaGkifQ==").putExtra("push_id", "7")).get(0);
        assertEquals("hi", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Card", posted.extras.getString(Notification.EXTRA_TITLE));
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals("com.renrotec.ldxm.CardActivity", opens.getComponent().getClassName());
        assertEquals("7", opens.getStringExtra("push_id"));
    }

    @Test
    public void noMessageNoNotificationAndBadBase64NoText() {
        // Without a message extra, no notification is posted.
        assertTrue(received(new Intent().putExtra("push_id", "7")).isEmpty());
        // A message that is not valid Base64 still posts a notification, with empty text.
        Notification posted = received(new Intent().putExtra("message", "not base64!")).get(0);
        assertEquals("", posted.extras.getString(Notification.EXTRA_TEXT));
    }
}
