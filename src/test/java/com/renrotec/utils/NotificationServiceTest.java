/*
 * Runs NotificationService for one intent action at a time under Robolectric and reads back the
 * notifications held by the shadow NotificationManager. The action Tili posts a single
 * notification with the app label as its title and Text.getStrTiLi() as its text, and tapping it
 * opens CardActivity; an unknown action posts nothing.
 */
package com.renrotec.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.renrotec.cardcore.Text;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    /**
     * Creates the service with the action as its intent and delivers one start command (flags 0,
     * start id 1). Robolectric gives each test a fresh application, so the list holds only the
     * notifications posted by this run.
     */
    private static List<Notification> postedFor(String action) {
        Robolectric.buildService(NotificationService.class, new Intent(action)).create().startCommand(0, 1);
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void tiliPostsItsMessageUnderTheAppsLabel() {
        List<Notification> posted = postedFor("Tili");
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Card", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Text.getStrTiLi(), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("com.renrotec.ldxm.CardActivity",
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void anUnknownActionPostsNothing() {
        assertTrue(postedFor("Nope").isEmpty());
    }
}
