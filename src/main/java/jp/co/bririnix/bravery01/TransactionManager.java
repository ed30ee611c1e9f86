/*
 * Relays in-app purchase steps between BillingManager and Unity's "PurchaseManager" GameObject.
 * Request methods build a query-string parameter set and pass it to Unity through
 * UnitySendMessage. The replies come back through the static _onEnd entry points, which hand them
 * to BillingManager on the UI thread. Session id, payment id, target and response are static, so
 * they are shared by every instance and outlive ClearInstance. Replies that arrive while no
 * instance exists are dropped.
 */
package jp.co.bririnix.bravery01;

import android.app.Activity;
import android.os.Handler;

import com.unity3d.player.UnityPlayer;

import java.net.URLEncoder;

import jp.co.bririnix.billing.v3.BillingManager;
import jp.co.bririnix.debug.DebugLog;
import jp.co.bririnix.util.Base64;
import jp.co.bririnix.util.PhoneInfo;

public class TransactionManager {

    private static TransactionManager Instance = null;

    /**
     * Init resets SessionID and target on each new instance, but PaymentID keeps its last value.
     */
    private static String SessionID = "";
    private static String PaymentID = "";

    private Handler mSendHandler;
    private static int target = 0;

    private static String apiResponse;

    public static TransactionManager GetInstance()
    {
        if( null == Instance )
        {
            Instance = new TransactionManager();
        }

        return Instance;
    }

    /**
     * Calls End and then forgets the instance; calling it when no instance exists throws
     * NullPointerException.
     */
    public static void ClearInstance()
    {
        Instance.End();
        Instance = null;
    }

    /**
     * Runs on the UI thread, and Instance is read again when the runnable executes rather than
     * when it is posted.
     */
    public static void _onEndApiPaymentStart( final String code ){
        if( Instance != null ){
            Activity a = UnityPlayer.currentActivity;
            a.runOnUiThread(new Runnable() {
                public void run(){
                    Instance.onEndApiPaymentStart( code );
                }
            });
        }
    }

    public static void _onEndApiPaymentPurchase( final String code ){
        if( Instance != null ){
            Activity a = UnityPlayer.currentActivity;
            a.runOnUiThread(new Runnable() {
                public void run(){
                    Instance.onEndApiPaymentPurchase( code );
                }
            });
        }
    }


    /**
     * コンストラクタ
     */
    private TransactionManager()
    {
        Init();
    }

    private void Init()
    {
        SessionID = "";

        target = 0;

    }

    private void End()
    {

    }

    public void SetHander(Handler handler)
    {
        DebugLog.d("UnityPlugin", "TransactionManager : SetHandler ");
        mSendHandler = handler;
    }

    public void ClearHandler()
    {
        mSendHandler = null;
    }

    public void SetSessionId( String sid )
    {
        DebugLog.d("UnityPlugin", "TransactionManager:SetSessionId:%s", sid );
        SessionID = sid;
    }

    public void SetPaymentId( String mPaymentId )
    {
        PaymentID = mPaymentId;
    }

    public void SetTarget( int tgt ){ target = tgt; }

    public String GetResponse(){ return apiResponse; }

    /**
     * Neither value is URL-encoded here; product "abc" with language "ja" gives
     * "product_id=abc&locale=ja".
     */
    public void requestStart( String productCode )
    {
        DebugLog.d("UnityPlugin", "TransactionManager Nonce V3: URL [%s]", productCode );

        String params = "";

        params += "product_id=" + productCode;
        params += "&locale=" + PhoneInfo.getNativeLanguage();

        UnityPlayer.UnitySendMessage( "PurchaseManager", "RequestPaymentStartApi", params);

    }

    public void onEndApiPaymentStart( String response )
    {
        DebugLog.d("UnityPlugin", "TransactionManager : onEndApiPaymentStart [%s]", response );

        // Hands the raw reply text to BillingManager without parsing it.
        BillingManager.GetInstance().receivedStartMassage( response );
    }


    public void requestPaymentV3( String signedData, String signature)
    {
        DebugLog.d("UnityPlugin", "TransactionManager : peymentV3 [%s]", signedData);

        String params = "";

        try {
            params += "callback=onEndApiPaymentPurchase";
            // The bytes of signedData, in the platform default charset, are Base64-encoded and
            // then URL-encoded, so '+', '/' and '=' become %2B, %2F and %3D.
            params += "&data=" + URLEncoder.encode(Base64.encode(signedData.getBytes()), "UTF-8");
            params += "&signature=" + URLEncoder.encode(signature, "UTF-8");
            // Locale is appended without URL encoding, unlike data and signature.
            params += "&locale=" + PhoneInfo.getNativeLocale();

            UnityPlayer.UnitySendMessage( "PurchaseManager", "RequestPaymentPurchaseApiForAndroid", params);
        }catch( Exception e )
        {
            // Any exception while building the parameters, including a null argument, sends
            // "Error:30" instead of the request.
            BillingManager.sendToUnityErrorMessage("Error:30");
        }

    }

    public void onEndApiPaymentPurchase( String response )
    {
        DebugLog.d("UnityPlugin", "TransactionManager : onEndApiPaymentPurchase [%s]", response );

        BillingManager.GetInstance().receivedTransactionMassage( response );
    }

    /**
     * Builds the same parameters and targets the same Unity method and callback as
     * requestPaymentV3, so restore replies also arrive through onEndApiPaymentPurchase; only the
     * error code differs.
     */
    public void restoreV3( String signedData, String signature)
    {
        DebugLog.d("UnityPlugin", "TransactionManager : restoreV3 [%s]", signedData);

        String params = "";

        try {
            params += "callback=onEndApiPaymentPurchase";
            params += "&data=" + URLEncoder.encode(Base64.encode(signedData.getBytes()), "UTF-8");
            params += "&signature=" + URLEncoder.encode(signature, "UTF-8");
            params += "&locale=" + PhoneInfo.getNativeLocale();

            UnityPlayer.UnitySendMessage( "PurchaseManager", "RequestPaymentPurchaseApiForAndroid", params);
        }catch( Exception e )
        {
            BillingManager.sendToUnityErrorMessage("Error:31");
        }

    }

    /**
     * Forwards to the same BillingManager handler as a purchase reply, so BillingManager cannot
     * tell the two apart.
     */
    public void onEndApiPaymentRestore( String response )
    {
        DebugLog.d("UnityPlugin", "TransactionManager : onEndApiPaymentPurchase [%s]", response);

        BillingManager.GetInstance().receivedTransactionMassage(response);
    }


    public String UrlAndBase64Encode( String base )
    {
        // The one-argument URLEncoder.encode uses the platform default charset, not the explicit
        // UTF-8 used in the request methods.
        return URLEncoder.encode(Base64.encode(base.getBytes()));
    }

}
