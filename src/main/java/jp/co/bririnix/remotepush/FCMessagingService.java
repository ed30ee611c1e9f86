/*
 * Turns incoming FCM data messages into a system notification. onMessageReceived logs the payload.
 * It continues only when the data map has a non-empty "message" entry, in which case a missing
 * title is filled in with the app name and sendNotification is called. That method builds an
 * intent that opens the app's activity carrying the push_id. It Base64-decodes the message into
 * JSON to read its noticeMessage text. It then posts the notification under one fixed ID, so each
 * new push replaces the one before it.
 */
package jp.co.bririnix.remotepush;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import jp.co.bririnix.bravery001.R;
import jp.co.bririnix.debug.DebugLog;
import jp.co.bririnix.util.Base64;
import jp.co.bririnix.util.Base64DecoderException;
import jp.co.bririnix.util.JSONParam;

/**
 * Firebase Cloud Messagingからの通知を受信するクラス
 */
public class FCMessagingService extends FirebaseMessagingService {
    /**
     * タイトル
     */
    private static final String EXTRA_TITLE = "title";
    /*
     * メッセージ
     */
    private static final String EXTRA_MESSAGE = "message";
    /**
     * push_id
     */
    private static final String EXTRA_URL = "push_id";

    /**
     * メッセージ受信時の処理
     * @param remoteMessage RemoteMessage 通知内容
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Log data to Log Cat
        DebugLog.d("FCMessagingService", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            DebugLog.d("FCMessagingService", "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            DebugLog.d("FCMessagingService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        //Create custom notification
        Map<String, String> data = remoteMessage.getData();
        // A missing or empty message entry means no notification is built at all, even when a
        // title or a notification payload is present.
        if (!TextUtils.isEmpty(data.get(EXTRA_MESSAGE))) {
            // if no set title, this app title is set
            if(TextUtils.isEmpty(data.get(EXTRA_TITLE))) data.put(EXTRA_TITLE, getResources().getString(R.string.app_name));
            sendNotification(data);
        }
    }

    /**
     * 通知送信処理
     * @param messageBody Map<String, String> 受信したデータ
     */
    private void sendNotification(Map<String, String> messageBody) {

        // intent setup
        Intent intent = new Intent().setClassName(Utility.PACKAGE_NAME, Utility.ACTIVITY_NAME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The activity gets the payload's push_id as an extra under the same key, or null if the
        // payload had none.
        intent.putExtra(Utility.KEY_PUSH_ID, messageBody.get(Utility.KEY_PUSH_ID));

        // pendingIntent setup
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // getIdentifier returns 0 when no drawable with this name exists in that package.
        int iconRes = getResources().getIdentifier("icon_notification_alpha", "drawable", Utility.PACKAGE_NAME);

        // build notification
        String noticeMessage = "";

        // Messageをデコード
        try {
            // The bytes become text in the platform default charset. A Base64 failure leaves
            // noticeMessage as "". If the text is not a JSON object, or it lacks noticeMessage,
            // getResponseData returns null and the notification shows no body text.
            String decodedStr = new String(Base64.decode(messageBody.get("message")));
            JSONParam jsonParam = new JSONParam(decodedStr);
            noticeMessage = jsonParam.getResponseData("noticeMessage");
        } catch (Base64DecoderException e) {
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(iconRes)
                .setContentTitle(messageBody.get("title"))
                .setContentText(noticeMessage)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(Utility.NOTIFICATION_ID, notificationBuilder.build());
    }
}
