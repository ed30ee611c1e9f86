package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Stand-in for the APK expansion downloader service (not served). Its download needs Google Play's
 * licence server, whose stand-in always refuses: it downloads nothing, logs the refusal and stops.
 */
public abstract class DownloaderService extends Service {

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.w("DownloaderService", "licence check refused for " + getPackageName() + ": nothing downloaded");
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
