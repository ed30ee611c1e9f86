package com.renrotec.cardcore;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.renrotec.platform.platHelper;
import com.renrotec.utils.Notifier;
import com.renrotec.utils.Utility;

import jp.co.bririnix.bravery01.UnityPlayerActivity;

/**
 * Base of the game's activity: sets up what the plug-ins read and sees every activity result first.
 */
public class CoreActivity extends UnityPlayerActivity {
	public static CoreActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		Utility.setContext(this);
		Notifier.getInstance().init(this);
		Config.getInstance().init(this);
		Text.setLanguageJapanese();
		// The platform adapter registers itself as platHelper's instance when it is made.
		try {
			Class.forName(Config.getInstance().getThirdParty()).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			Log.w("CoreActivity", "no platform adapter: " + e);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (platHelper.IsPlatRequestCode(requestCode)) {
			platHelper.HandleActivityResult(requestCode, resultCode, data);
		}
	}
}
