/*
 * Each time the service is started with an action name, it posts one local notification titled
 * with the app's label and then stops itself. It first prepares the Notifier and Config singletons
 * with the application context and forces Japanese text. It then matches the intent action against
 * eight fixed names; an unknown or empty action posts nothing.
 */
package com.renrotec.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import com.renrotec.cardcore.Config;
import com.renrotec.cardcore.Text;

/**
 * 本地通知
 */

public class NotificationService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// A null intent gives an empty action, which matches no branch.
		String action = intent != null ? intent.getAction() : "";
		Log.d("Alarmer", "onStart action = " + action);
		Context context = getApplicationContext();
		Notifier.getInstance().init(context);

		ApplicationInfo applicationInfo = getApplicationInfo();
		PackageManager pckMan = getPackageManager();
		String applicationName = (String) pckMan.getApplicationLabel(applicationInfo);
		context.getSharedPreferences("multiLanguage",
				Context.MODE_PRIVATE);
		Config.getInstance().init(context);
		Log.d("ThirdParty",Config.getInstance().getThirdParty());
		Text.setLanguageJapanese();
		// Each action passes its own key from 1 to 8; for example, "Shop2" uses key 3 with
		// Text.getStrShop2(). Notifier ignores the key and posts under id 0, so each new
		// notification replaces the one shown before.
		if (action.equals("Tili")) {
			Notifier.getInstance().notify(1, applicationName, Text.getStrTiLi());
		} else if (action.equals("Shop1")) {
			Notifier.getInstance().notify(2, applicationName, Text.getStrShop1());
		} else if (action.equals("Shop2")) {
			Notifier.getInstance().notify(3, applicationName, Text.getStrShop2());
		} else if (action.equals("FreeTili1")) {
			Notifier.getInstance().notify(4, applicationName, Text.getStrFreeTili1());
		} else if (action.equals("FreeTili2")) {
			Notifier.getInstance().notify(5, applicationName, Text.getStrFreeTili2());
		} else if (action.equals("PK1")) {
			Notifier.getInstance().notify(6, applicationName, Text.getStrPK1());
		} else if (action.equals("Unionwar")) {
			Notifier.getInstance().notify(7, applicationName, Text.getStrUnionWar());
		} else if (action.equals("FreeTili3")) {
			Notifier.getInstance().notify(8, applicationName, Text.getStrFreeTili3());
		}

		this.stopSelf();
	}
}
