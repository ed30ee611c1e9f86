/*
 * Receives the broadcast that an alarm sends when a background download should start or resume,
 * and hands it to the downloader library, which starts WL_DownloaderService only if a download
 * still needs to run.
 */
package jp.co.bririnix.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/**
 * このクラスは AlarmManager からパッケージがパックされたバックグラウンド ダウンロードが開始/再開されたことを
 * 受け取り、WL_DownloaderService を開始します。
 * 
 */
public class WL_AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 必要であればダウンロード サービスを開始し、アクティビティが終了してもダウンロードを継続させる。
        try {
            // The library reads this intent to decide whether to start the service; a missing
            // package name raises NameNotFoundException, which is only printed.
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context,
                    intent,
                    WL_DownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
