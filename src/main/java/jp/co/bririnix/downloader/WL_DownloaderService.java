/*
 * Gives the downloader library's DownloaderService its three settings: the public key from the
 * store_key string resource, a fixed salt and the alarm receiver's class name.
 */
package jp.co.bririnix.downloader;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import jp.co.bririnix.bravery001.R;

/**
 * 拡張ファイルのダウンロード サービス。WL_AlarmReceiver が必要なときに開始する。
 */
public class WL_DownloaderService extends DownloaderService {
    /**
     * getSALT returns this same array on every call.
     */
    private static final byte[] SALT = new byte[] {
            7, -3, 61, 18, -90, 4, 33, -71, 12, 99, -8, 27, -45, 6, 70, -15, 2, -128, 51, 9
    };

    @Override
    public String getPublicKey() {
        return getString(R.string.store_key);
    }

    @Override
    public byte[] getSALT() {
        return SALT;
    }

    @Override
    public String getAlarmReceiverClassName() {
        return WL_AlarmReceiver.class.getName();
    }
}
