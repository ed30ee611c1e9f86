/*
 * Static helpers that read assets, device and package details, the clipboard and storage paths,
 * and that open the store, mail and settings screens. Every method uses the context stored by
 * setContext, so setContext must run first; rate and sendMail also cast that context to Activity.
 * When a file is missing from the APK assets, the asset reads fall back to the main expansion
 * file, whose name is built from the version code.
 */
package com.renrotec.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.android.vending.expansion.downloader.Helpers;
import com.renrotec.cardcore.CoreActivity;
import com.renrotec.ldxm.CardActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Utility {
	/**
	 * Shared by all methods; it stays null until setContext is called.
	 */
	private static Context context;

	/**
	 * Returns true if the asset opens directly; otherwise it searches the main expansion file.
	 */
	public static boolean existsAsset(String filename) {

		InputStream is = null;
		try {
			is = context.getResources().getAssets().open(filename);
			is.close();
			return true;
		} catch (IOException e) {
			try {
				// Builds the main expansion file name from the current version code and resolves
				// it to its save location.
				String path = Helpers.getExpansionAPKFileName(CardActivity.instance, true,getVersionCode());
				path = Helpers.generateSaveFileName(CardActivity.instance, path);

				ZipResourceFile exfile = new ZipResourceFile(path);

				ZipResourceFile.ZipEntryRO[] zips = exfile.getAllEntries();
				for (ZipResourceFile.ZipEntryRO entry : zips) {
					// Substring match on the entry name: "a.png" would match "img/a.png" and also
					// "a.png.bak".
					if (entry.mFileName.indexOf(filename) > -1) {
						Log.d("readAsset","filename:"+ entry.mFileName);
						is = exfile.getInputStream(entry.mFileName);
						break;
					}
				}

				// If no entry matched, is is still null, so close throws, the exception is caught
				// and the method returns false.
				is.close();
				return true;
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return false;
	}
	
	public static String getApplicationLabel(){
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		PackageManager pckMan = context.getPackageManager();
		CharSequence sequence = pckMan.getApplicationLabel(applicationInfo);
		return sequence.toString();
	}

	/**
	 * Get ChanelId From assets/channel.txt
	 */
	public static int getChannelId() {
		// Stays 0 when the file is missing, unreadable or not a number.
		int channel = 0;
		try (InputStream is = context.getResources().getAssets().open("channel.txt")) {
			int length = is.available();
			// The buffer is sized from available(); for example, the bytes "12\n" give 3 chars,
			// which trim and parse to 12.
			char[] buffer = new char[length];
			InputStreamReader r = new InputStreamReader(is);

			if (r.read(buffer) != -1) {
				channel = Integer.parseInt(String.valueOf(buffer).trim());

			}

			r.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return channel;
	}

	@SuppressLint("NewApi")
	public static String getClipboard() {
		String c = "";
		try {
			// Before Honeycomb the text ClipboardManager is used, otherwise the content one; if
			// getText returns null, toString throws and "" is returned.
			if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				c = clipboard.getText().toString();
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				c = clipboard.getText().toString();
			}
		} catch (Exception e) {
			Log.w("Utility-setClipboard", e.toString());
		}
		return c;
	}

	/**
	 * Get the filesDir
	 */
	public static String getFilesDir() {
		// Prefers the app's external files directory when storage is mounted, then the internal
		// files directory; returns null if neither is obtained.
		File file = null;
		try{
			String state = Environment.getExternalStorageState();
			if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {
				file = context.getExternalFilesDir("/");
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		if(file == null)
			try {
				file = context.getFilesDir();
			} catch (Exception e) {
				e.printStackTrace();
			}
		return file != null?file.getAbsolutePath():null;
	}

	public static String getIMEI() {
		String deviceId = null;
		// Tries the telephony device id first, falls back to ANDROID_ID when that is empty, and
		// returns "" rather than null.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			deviceId = tm.getDeviceId();
		}
	
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}		
		
		if(deviceId == null)
		{
			deviceId = "";
		}
		
		return deviceId;
	}

	/**
	 * Get Mac Addrss
	 */
	public static String getMacAddress() {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String macAddr = "";
		// A missing connection info or a null address both give "".
		if (wifiInfo == null) {
			macAddr = "";
		} else {
			macAddr = wifiInfo.getMacAddress();
			if (macAddr == null) {
				macAddr = "";
			}
		}
		return macAddr;
	}

	public static int getOSVersion() {
		return Build.VERSION.SDK_INT;
	}
	
	public static int getVersionCode() {
	    String packageName = context.getPackageName();
	    PackageManager pm = context.getPackageManager();
	    // Stays -1 if the package is not found; the expansion-file fallbacks then build their name
	    // from -1.
	    int versionCode = -1;
	    try {
	        PackageInfo info = pm.getPackageInfo(packageName, 0);
	        versionCode = info.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return versionCode;
	}
	
	public static String getVersionName() {
	    String packageName = context.getPackageName();
	    PackageManager pm = context.getPackageManager();
	    String versionName = "";
	    try {
	        PackageInfo info = pm.getPackageInfo(packageName, 0);
	        versionName = info.versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return versionName;
	}

	public static void rate() {
		// Throws ClassCastException when the stored context is not an Activity.
		Activity act = (Activity) context;
		String packageName = act.getPackageName();
		Log.d("packageName", packageName);
		String url = "market://details?id=" + packageName;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NO_HISTORY keeps the store page off the back stack once the user leaves it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		act.startActivity(intent);
	}

	/**
	 * Load Resources From assets.
	 */
	public static byte[] readAsset(String filename) {
		// Returns the file's bytes, or an empty array when the asset and the expansion file both
		// fail; it never returns null.
		byte[] array;

		InputStream is = null;
		try {
			is = context.getResources().getAssets().open(filename);
			// Takes available() as the whole length and fills the array with a single read.
			int length = is.available();
			array = new byte[length];
			is.read(array);
			is.close();
			return array;
		} catch (IOException e) {
			e.printStackTrace();
			try {
				String path = Helpers.getExpansionAPKFileName(CardActivity.instance, true,getVersionCode());
				path = Helpers.generateSaveFileName(CardActivity.instance, path);

				ZipResourceFile exfile = new ZipResourceFile(path);

				ZipResourceFile.ZipEntryRO[] zips = exfile.getAllEntries();
				for (ZipResourceFile.ZipEntryRO entry : zips) {
					// Same substring match as existsAsset; the first matching entry wins.
					if (entry.mFileName.indexOf(filename) > -1) {
						Log.d("readAsset","filename:"+ entry.mFileName);
						is = exfile.getInputStream(entry.mFileName);
						break;
					}
				}

				// is is null when no entry matched, so the method falls through to the empty
				// array.
				if (null != is) {
					int length = is.available();
					array = new byte[length];
					is.read(array);
					is.close();
					return array;
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		array = new byte[0];
		return array;
	}

	public static void sendMail(String recipient, String content) {
		// Opens a mail app addressed to the recipient, with the content as the message body.
		Uri uri = Uri.parse("mailto:" + recipient);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		/* 设置内容 */
		it.putExtra(Intent.EXTRA_TEXT, content);
		final Activity act = (Activity) context;
		act.startActivity(it);
	}

	@SuppressLint("NewApi")
	public static void setClipboard(final String text) {
		// The work is posted to the UI thread, so the call returns before the clipboard changes.
		CoreActivity.instance.runOnUiThread(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				try {
					if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
						android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
								.getSystemService(Context.CLIPBOARD_SERVICE);
						if (text != "")
							clipboard.setText(text);
					} else {
						android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
								.getSystemService(Context.CLIPBOARD_SERVICE);
						
						// Empty text leaves the clipboard unchanged, and the clip is labelled with
						// the app's label.
						if(!text.isEmpty()) {
							ClipData clip = ClipData.newPlainText(getApplicationLabel(), text);
							clipboard.setPrimaryClip(clip);
						}
					}
				} catch (Exception e) {
					Log.w("Utility-setClipboard", e.toString());
				}
			}
		});
	}

	/**
	 * Must be called before any other method here.
	 */
	public static void setContext(Context context) {
		Utility.context = context;
	}

	public static void openApplicationDetailsSettings(){
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// A package URI for this app opens its system details screen.
		Uri uri = Uri.fromParts("package", context.getPackageName(), null);
		intent.setData(uri);
		context.startActivity(intent);
	}
}
