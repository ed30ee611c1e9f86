/*
 * Checks Utility's static helpers against a CardActivity that is launched before each test, and
 * reads started activities and services from the shadow application. Assets are looked up first in
 * the APK and then in the main expansion file. putMainExpansionFile writes that file as a small
 * zip at the path Helpers gives for the current version code. The same file decides whether
 * WL_AlarmReceiver starts WL_DownloaderService.
 */
package com.renrotec.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.google.android.vending.expansion.downloader.Helpers;
import com.renrotec.ldxm.CardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jp.co.bririnix.downloader.WL_AlarmReceiver;
import jp.co.bririnix.downloader.WL_DownloaderService;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
    private CardActivity activity;
    private ShadowApplication app;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume before each test.
        activity = Robolectric.buildActivity(CardActivity.class).setup().get();
        app = shadowOf(activity.getApplication());
    }

    private void putMainExpansionFile() throws Exception {
        // Builds the path for a main expansion file of the app's current version code; for version
        // code 1 the file name is main.1.<package>.obb.
        File obb = new File(Helpers.generateSaveFileName(activity, Helpers.getExpansionAPKFileName(activity, true, Utility.getVersionCode())));
        // The obb folder under external storage may not exist in a fresh test environment, so it
        // is created first.
        obb.getParentFile().mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb));
        // The entry is stored under data/, but the test asks for level1.txt, so Utility finds
        // expansion entries without that folder prefix.
        zip.putNextEntry(new ZipEntry("data/level1.txt"));
        zip.write("obb".getBytes());
        zip.close();
    }

    @Test
    public void assetsComeFromTheApkThenTheExpansionFile() throws Exception {
        assertTrue(Utility.existsAsset("channel.txt"));
        assertArrayEquals("1".getBytes(), Utility.readAsset("channel.txt"));
        // Before the expansion file exists, a name that is found only in that file is reported as
        // missing.
        assertFalse(Utility.existsAsset("level1.txt"));

        putMainExpansionFile();
        assertTrue(Utility.existsAsset("level1.txt"));
        assertArrayEquals("obb".getBytes(), Utility.readAsset("level1.txt"));
        assertFalse(Utility.existsAsset("level2.txt"));
        // A missing asset reads as an empty array rather than null or an exception.
        assertEquals(0, Utility.readAsset("level2.txt").length);
    }

    @Test
    public void appAndDeviceFigures() {
        assertEquals(1, Utility.getChannelId());
        Utility.setClipboard("abc");
        // Setting an empty string leaves the earlier clipboard text in place, as the next
        // assertion shows.
        Utility.setClipboard("");
        assertEquals("abc", Utility.getClipboard());
        assertEquals(activity.getFilesDir().getAbsolutePath(), Utility.getFilesDir());
        assertNotNull(Utility.getIMEI());
        assertNotNull(Utility.getMacAddress());
        // 35 is the SDK level that Robolectric emulates for this test, so this assertion depends
        // on that level.
        assertEquals(35, Utility.getOSVersion());
        assertEquals(1, Utility.getVersionCode());
        assertEquals("1.0", Utility.getVersionName());
        assertEquals("Card", Utility.getApplicationLabel());
    }

    @Test
    public void rateMailAndSettingsStartTheirScreens() {
        Utility.rate();
        // getNextStartedActivity removes the intent it returns, so each later call sees the next
        // screen in the order the screens were started.
        assertEquals("market://details?id=jp.co.bririnix.bravery001", app.getNextStartedActivity().getDataString());
        Utility.sendMail("a@b.c", "text");
        Intent mail = app.getNextStartedActivity();
        assertEquals("mailto:a@b.c", mail.getDataString());
        assertEquals("text", mail.getStringExtra(Intent.EXTRA_TEXT));
        Utility.openApplicationDetailsSettings();
        Intent settings = app.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:jp.co.bririnix.bravery001", settings.getDataString());
    }

    @Test
    public void theDownloadAlarmStartsTheDownloaderOnlyWithoutTheExpansionFile() throws Exception {
        new WL_AlarmReceiver().onReceive(activity, new Intent());
        assertEquals(WL_DownloaderService.class.getName(), app.getNextStartedService().getComponent().getClassName());

        putMainExpansionFile();
        new WL_AlarmReceiver().onReceive(activity, new Intent());
        // Once the main file is present, the receiver starts no service, so the queue of started
        // services stays empty.
        assertNull(app.getNextStartedService());
    }
}
