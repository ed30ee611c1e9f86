package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Firebase Cloud Messaging message (Firebase is not rebuilt), made from what was
 * sent: "from", the data pairs, and a notification when "gcm.notification.body" is sent.
 */
public class RemoteMessage {
    private static final String NOTIFICATION_BODY = "gcm.notification.body";
    private final String from;
    private final Map<String, String> data = new HashMap<String, String>();
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        from = bundle.getString("from");
        for (String key : bundle.keySet()) {
            if (!key.equals("from") && !key.startsWith("gcm.")) {
                data.put(key, String.valueOf(bundle.get(key)));
            }
        }
        notification = bundle.containsKey(NOTIFICATION_BODY) ? new Notification(bundle.getString(NOTIFICATION_BODY)) : null;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
