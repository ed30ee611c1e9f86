package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view (the engine is not rebuilt). It shows an empty view,
 * and the messages the game's scripts would receive are logged under the tag "Unity".
 */
public class UnityPlayer extends FrameLayout {
	public static Activity currentActivity;

	public UnityPlayer(Activity activity) {
		super(activity);
		currentActivity = activity;
	}

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("Unity", gameObject + " " + methodName + " " + message);
	}

	public void quit() {
		Log.i("UnityPlayer", "quit");
	}
}
