/*
 * Checks that launching CardActivity through Robolectric runs CoreActivity's onCreate, which
 * stores the activity in CoreActivity.instance. It also checks that UnityPlayer reports this
 * activity as current and that the content root's first child is a UnityPlayer.
 */
package com.renrotec.ldxm;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.renrotec.cardcore.CoreActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardActivityTest {
    @Test
    public void startShowsTheUnityPlayer() {
        CardActivity activity = Robolectric.buildActivity(CardActivity.class).setup().get();
        assertSame(activity, CoreActivity.instance);
        assertSame(activity, UnityPlayer.currentActivity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
    }
}
