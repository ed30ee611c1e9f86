/*
 * Drives platHelper's static calls against the platform adapter created while CardActivity starts.
 * It checks what they return and what the adapter logs under the platHelper tag. The first test
 * walks session handling plus the buy and user-center calls. The second checks the request-code
 * range and that CoreActivity.onActivityResult forwards only codes inside it.
 */
package com.renrotec.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renrotec.ldxm.CardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlatHelperTest {
    private CardActivity activity;

    /**
     * A new activity for each test, so the adapter exists before the first platHelper call.
     */
    @Before
    public void launch() {
        activity = Robolectric.buildActivity(CardActivity.class).setup().get();
    }

    private static List<String> logged() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("platHelper")) lines.add(item.msg);
        return lines;
    }

    @Test
    public void loginThroughTheAdapterTheActivityMade() {
        platHelper.InitSDK();
        platHelper.Login(false);
        String session = platHelper.GetSessionId();
        assertFalse(session.isEmpty());
        // A repeated Login(false) must keep the session, Login(true) must replace it, and Logout
        // must leave it empty.
        platHelper.Login(false);
        assertEquals(session, platHelper.GetSessionId());
        platHelper.Login(true);
        assertNotEquals(session, platHelper.GetSessionId());
        platHelper.Logout();
        assertEquals("", platHelper.GetSessionId());

        platHelper.Buy("item", 1.0f);
        platHelper.EnterUserCenter();
        assertTrue(logged().contains("Buy item 1.0: unpaid, nothing charged"));
        assertTrue(logged().contains("EnterUserCenter: this platform has no user center"));
        assertTrue(platHelper.GetDebugMode());
    }

    @Test
    public void onlyPlatformRequestCodesReachTheAdapter() {
        // 24515 and 24525 are in and 24514 and 24526 are out, so the range includes both ends.
        assertTrue(platHelper.IsPlatRequestCode(24515));
        assertTrue(platHelper.IsPlatRequestCode(24525));
        assertFalse(platHelper.IsPlatRequestCode(24514));
        assertFalse(platHelper.IsPlatRequestCode(24526));

        activity.onActivityResult(24516, Activity.RESULT_OK, null);
        activity.onActivityResult(24526, Activity.RESULT_OK, null);
        // -1 is Activity.RESULT_OK as the adapter prints it; 24526 never reaches the adapter
        // because CoreActivity checks IsPlatRequestCode first.
        assertTrue(logged().contains("onActivityResult 24516 -1"));
        assertFalse(logged().contains("onActivityResult 24526 -1"));
    }
}
