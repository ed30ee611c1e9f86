/*
 * Connects at once when Games has a signed-in player; otherwise it reports SIGN_IN_REQUIRED with a
 * sign-in screen.
 */
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

/**
 * Stand-in for Google Play services' client (Play Games sign-in is not rebuilt). Connecting
 * succeeds only while Games has a signed-in player; otherwise it fails with SIGN_IN_REQUIRED and a
 * resolution that opens the sign-in screen.
 */
public class GoogleApiClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";
    private final Context context;
    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private boolean connected = false;

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private GoogleApiClient(Builder builder) {
        context = builder.context;
        callbacks = builder.callbacks;
        failedListener = builder.failedListener;
    }

    /**
     * Callbacks run inside connect here, whereas the real client returns at once and reports the
     * outcome later.
     */
    public void connect() {
        if (connected) return;
        if (Games.getSignedInPlayer() != null) {
            connected = true;
            if (callbacks != null) callbacks.onConnected(null);
        } else if (failedListener != null) {
            PendingIntent signIn = PendingIntent.getActivity(context, 0, new Intent(ACTION_SIGN_IN), PendingIntent.FLAG_UPDATE_CURRENT);
            failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, signIn));
        }
    }

    public void reconnect() {
        connected = false;
        connect();
    }

    public boolean isConnected() {
        return connected;
    }

    public static class Builder {
        private final Context context;
        private ConnectionCallbacks callbacks;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks = listener;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListener = listener;
            return this;
        }

        /**
         * The API is ignored here; the real build throws when no API was added.
         */
        public Builder addApi(Object api) {
            return this;
        }

        public Builder addScope(String scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
