package com.renrotec.platform;

import android.content.Intent;

import java.util.UUID;

import jp.co.bririnix.debug.DebugLog;

/**
 * Stand-in for the channel platform SDK's adapter (the SDK can't be had). It signs players in with
 * session ids of its own and, as a billing stand-in, answers every purchase unpaid.
 */
public class ChannelPlatHelper extends platHelper {
    private boolean ready = false;
    private String sessionId = "";

    @Override
    protected void imp_InitSDK() {
        ready = true;
        DebugLog.d(TAG, "InitSDK: ready");
    }

    @Override
    protected void imp_Login(boolean bForce) {
        if (!ready) {
            DebugLog.w(TAG, "Login before InitSDK");
            return;
        }
        if (bForce || sessionId.isEmpty()) {
            sessionId = UUID.randomUUID().toString();
        }
        DebugLog.d(TAG, "Login: " + sessionId);
    }

    @Override
    protected void imp_Logout() {
        sessionId = "";
        DebugLog.d(TAG, "Logout");
    }

    @Override
    protected String imp_GetSessionId() {
        return sessionId;
    }

    @Override
    protected void imp_EnterUserCenter() {
        DebugLog.d(TAG, "EnterUserCenter: this platform has no user center");
    }

    @Override
    protected void imp_Buy(String CustomData, final float amount) {
        DebugLog.d(TAG, "Buy " + CustomData + " " + amount + ": unpaid, nothing charged");
    }

    @Override
    protected boolean imp_GetDebugMode() {
        return DBG_Log;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
        return true;
    }
}
