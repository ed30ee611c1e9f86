/*
 * Builds CardActivity through Robolectric's full setup (create, start, resume, visible) and prints
 * the activity, the first view under the content root and UnityPlayer's current activity. It then
 * prints each message logged under the Unity tag and asserts nothing.
 */
package com.renrotec.ldxm;

import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does and prints what came up: `mvn -q test-compile exec:java`. */
@RunWith(RobolectricTestRunner.class)
public class CardActivityStart {
    @Test
    public void start() {
        CardActivity activity = Robolectric.buildActivity(CardActivity.class).setup().get();
        System.out.println("launched: " + activity);
        System.out.println("content: " + ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        System.out.println("UnityPlayer.currentActivity: " + UnityPlayer.currentActivity);
        // ShadowLog keeps the log calls made during the run, so they can be read back here.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("Unity: " + item.msg);
        }
    }
}
