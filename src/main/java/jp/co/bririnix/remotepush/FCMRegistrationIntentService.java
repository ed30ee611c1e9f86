/*
 * Fetches the current Firebase registration token and passes it to the SetToken method of a Unity
 * GameObject. Unity calls Initialize first, which stores the target object name in a static field
 * and starts this service. A later token refresh starts a new instance, and the static field lets
 * that instance reach the same object.
 */
package jp.co.bririnix.remotepush;

import android.app.IntentService;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.unity3d.player.UnityPlayer;

import jp.co.bririnix.debug.DebugLog;

/**
 * Firebase Cloud Messaging用のtokenを取得する
 */
public class FCMRegistrationIntentService extends IntentService {

    // Unityのオブジェクト名 (static: Android makes the service object after Initialize)
    static String UnityObjName = null;

    /**
     * コンストラクタ
     */
    public FCMRegistrationIntentService() {
        super("FCMRegistrationIntentService");
    }

    /**
     * Intent処理
     * @param intent Intent
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();
        // This Firebase call can return null while no token has been generated yet, and that null
        // is forwarded as is.
        String token = instanceID.getToken();
        DebugLog.d("###","token = " + token);
        insertServer(token);
    }

    /**
     * Unityへのトークン送信処理
     * @param token String
     */
    private void insertServer(String token) {
        // Before Initialize has run the name is null, and the token is dropped rather than sent.
        if (UnityObjName != null) {
            UnityPlayer.UnitySendMessage(UnityObjName, "SetToken", token);
        }
    }
    
//****************************************************************************************************
/**
 * プラグイン初期化
 * @param _unityObjName String Unityのオブジェクト名
 */
    public static void Initialize(String _unityObjName) {
        try {
            // The name is stored before startService so that onHandleIntent, which runs later on
            // the worker thread, already sees it.
            UnityObjName = _unityObjName;
            UnityPlayer.currentActivity.startService(new Intent(UnityPlayer.currentActivity, FCMRegistrationIntentService.class));
        } catch (Exception e) {
            DebugLog.d("###", "errer = " + e);
        }
    }
}
