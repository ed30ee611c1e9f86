/*
 * Reacts to a Firebase token refresh by starting FCMRegistrationIntentService. That service
 * fetches the current token and forwards it to Unity, so nothing is read here.
 */
package jp.co.bririnix.remotepush;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * リフレッシュトークン取得用サービス
 */
public class FCMInstanceIDService extends FirebaseInstanceIdService {

    static FCMInstanceIDService Instanse = null;

    // for log
    String TAG = "FCMInstanceIDService";

    // Main Class Name.
    String unityObjectName = null;

    // startoff.
    boolean isStart = false;

    // refreshed token check.
    String refreshedToken = null;

    /**
     * コンストラクタ
     */
    public FCMInstanceIDService() {
        super();
    }

    /**
     * トークン更新時の処理
     * トークン取得用のサービスを起動する
     */
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        sendRegistrationToServer();
    }

//****************************************************************************************************
/**
 * トークンの変更を通知する処理
 */
    private void sendRegistrationToServer() {
        // The token is not passed along. The intent service reads it itself on its worker thread,
        // so Unity gets whatever the token is at that point.
        startService(new Intent(this, FCMRegistrationIntentService.class));
    }

}
