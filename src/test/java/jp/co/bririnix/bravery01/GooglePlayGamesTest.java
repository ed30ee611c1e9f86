/*
 * Drives GooglePlayGames through sign-in, achievement reports and the achievements screen from a
 * CardActivity, while the Games class decides whether a player is signed in. Before each test the
 * static instance of GooglePlayGames is cleared and the player is signed out, so no state from one
 * test carries into the next.
 */
package jp.co.bririnix.bravery01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.games.Games;
import com.renrotec.ldxm.CardActivity;
import com.renrotec.ldxm.Statics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayGamesTest {
    private CardActivity activity;

    @Before
    public void launch() throws Exception {
        Statics.clear(GooglePlayGames.class, "instance");
        Games.setSignedInPlayer(null);
        activity = Robolectric.buildActivity(CardActivity.class).setup().get();
    }

    /**
     * Removes the next activity started for a result and returns its request code, or -1 when none
     * is waiting.
     */
    private int nextScreenForResult() {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        return started == null ? -1 : started.requestCode;
    }

    @Test
    public void signInThroughTheActivityResult() {
        GooglePlayGames.start("Auth");
        assertEquals(100, nextScreenForResult());
        // A second start while sign-in is still pending opens no new sign-in screen.
        GooglePlayGames.start("Auth");
        assertEquals(-1, nextScreenForResult());

        Games.setSignedInPlayer("p1");
        // A result with request code 100 and RESULT_OK, once a player is signed in, completes
        // sign-in and reports "Auth ProcessAuthentication true" to the object named at start.
        activity.onActivityResult(100, Activity.RESULT_OK, null);
        assertEquals("Auth ProcessAuthentication true", ShadowLog.getLogsForTag("Unity").get(0).msg);

        GooglePlayGames.Report("ach1");
        assertTrue(Games.Achievements.isUnlocked("p1", "ach1"));
        GooglePlayGames.ShowAchievementsUI();
        // Peeking leaves the request queued, so the next line can still read its code, 102.
        assertEquals(Games.Achievements.ACTION_SHOW, shadowOf(activity).peekNextStartedActivityForResult().intent.getAction());
        assertEquals(102, nextScreenForResult());
    }

    @Test
    public void aCancelledSignInIsNotRetriedAndLeavesTheRestIdle() {
        GooglePlayGames.start("Auth");
        assertEquals(100, nextScreenForResult());
        // After a cancelled sign-in no screen is reopened. Even once a player is signed in, Report
        // and ShowAchievementsUI then do nothing.
        activity.onActivityResult(100, Activity.RESULT_CANCELED, null);
        assertEquals(-1, nextScreenForResult());

        Games.setSignedInPlayer("p2");
        GooglePlayGames.Report("ach1");
        GooglePlayGames.ShowAchievementsUI();
        assertFalse(Games.Achievements.isUnlocked("p2", "ach1"));
        assertEquals(-1, nextScreenForResult());
    }
}
