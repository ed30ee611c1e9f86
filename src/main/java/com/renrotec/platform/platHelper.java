/*
 * Static front for one platform SDK implementation: a concrete subclass registers itself as the
 * shared instance when constructed, and the static methods forward to its imp_ methods. Action
 * calls (init, login, logout, user center, buy) are posted to the UI thread through
 * CoreActivity.instance and do nothing when no subclass exists. Queries (session id, debug mode,
 * activity results, request-code check) run on the calling thread and return a default instead. A
 * subclass must be constructed before any call has effect.
 */
package com.renrotec.platform;

import android.content.Intent;

import com.renrotec.cardcore.CoreActivity;

import jp.co.bririnix.debug.DebugLog;

public abstract  class platHelper {
    protected static final String TAG = "platHelper";
    protected static platHelper instance = null;

    public final static int PAY_REQUEST_CODE = 24515;
    public final static int LOGIN_REQUEST_CODE = 24516;
    public final static int LOGOUT_REQUEST_CODE = 24517;

    /**
     * Request codes 24515 through 24525 inclusive count as platform codes, which covers PAY, LOGIN
     * and LOGOUT.
     */
    final static int REQUEST_CODE_MIN = PAY_REQUEST_CODE;
    final static int REQUEST_CODE_MAX = PAY_REQUEST_CODE+10;

    protected final boolean DBG_Log = true;

    /**
     * A second construction logs a warning and replaces the earlier instance, so only the newest
     * subclass receives calls.
     */
    public platHelper() {
        if( instance != null ){
            DebugLog.w( TAG, "platHelper already has instance! remove it" +
                    instance.toString() );
            instance = null;
        }
        instance = this;
    }

    /**
     * CoreActivity.instance must already be set. The runnable runs at once if the caller is on the
     * UI thread, otherwise later.
     */
    protected static void run( java.lang.Runnable r ){
        CoreActivity.instance.runOnUiThread(r);
    }

    public static void InitSDK(){
        if( instance != null ) {
            run(new Runnable() {
                @Override
                public void run() {
                    // instance is read again when the runnable executes, so it reaches whichever
                    // subclass is registered at that moment.
                    instance.imp_InitSDK();
                }
            });
        }
    }

    public static void Login(boolean bForce){
        if( instance != null ) {
            run(new Runnable() {
                @Override
                public void run() {
                    instance.imp_Login( bForce );
                }
            });
        }
    }
    public static void Logout(){
        if( instance != null ) {
            run(new Runnable() {
                @Override
                public void run() {
                    instance.imp_Logout();
                }
            });
        }
    }
    public static String GetSessionId(){
        // Runs on the caller's thread and yields an empty string when no subclass is registered.
        return instance != null? instance.imp_GetSessionId() : "";
    }
    public static void EnterUserCenter(){
        if( instance != null ) {
            run(new Runnable() {
                @Override
                public void run() {
                    instance.imp_EnterUserCenter();
                }
            });
        }
    }
    public static void Buy(final String CustomData, final float amount ){
        if( instance != null ) {
            run(new Runnable() {
                @Override
                public void run() {
                    instance.imp_Buy(CustomData, amount);
                }
            });
        }
    }
    public static boolean HandleActivityResult(int requestCode, int resultCode, Intent data){
        return instance != null? instance.onActivityResult(requestCode, resultCode, data): false;
    }
    /**
     * For example, 24520 gives true and 24526 gives false; with no instance registered, every code
     * gives false.
     */
    public static boolean IsPlatRequestCode(int requestCode){
        return instance != null? (requestCode>=REQUEST_CODE_MIN && requestCode<=REQUEST_CODE_MAX): false;
    }
    //--------------- child override ----------------
    protected abstract void imp_InitSDK();
    protected abstract void imp_Login(boolean bForce);
    protected abstract void imp_Logout();
    protected abstract String imp_GetSessionId();
    protected abstract void imp_EnterUserCenter();
    protected abstract void imp_Buy(String CustomData, final float amount );
    protected abstract boolean imp_GetDebugMode();

    /**
     * By default the result is reported as unhandled; subclasses override this to consume their
     * own request codes.
     */
    public boolean onActivityResult( int requestCode, int resultCode, Intent data ){
        return false;
    }
    public static boolean GetDebugMode(){
        return instance != null? instance.imp_GetDebugMode(): false;
    }



}
