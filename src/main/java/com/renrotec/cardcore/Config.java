/*
 * Holds one setting, ThirdParty, which init loads from the config.properties asset. getInstance
 * creates the shared object on first call, without locking.
 */
package com.renrotec.cardcore;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

/**
 * Build settings read from assets/config.properties.
 */
public class Config {
	private static Config instance = null;
	private String thirdParty = "";

	public static Config getInstance() {
		if (null == instance) {
			instance = new Config();
		}
		return instance;
	}

	public void init(Context context) {
		Properties properties = new Properties();
		try (InputStream is = context.getAssets().open("config.properties")) {
			properties.load(is);
		} catch (Exception e) {
			Log.w("Config", e.toString());
		}
		// A missing asset or unreadable file still reaches this line, so thirdParty ends up empty.
		thirdParty = properties.getProperty("ThirdParty", "");
	}

	public String getThirdParty() {
		return thirdParty;
	}
}
