package jp.co.bririnix.billing.v3;

import com.renrotec.store.GooglePlayStoreHelper;
import com.unity3d.player.UnityPlayer;

import jp.co.bririnix.bravery01.TransactionManager;
import jp.co.bririnix.debug.DebugLog;
import jp.co.bririnix.util.JSONParam;

/**
 * Reads the game server's payment answers and starts the store purchase that a payment start
 * grants. Outcomes go to the Unity object "PurchaseManager".
 */
public class BillingManager {

    private static BillingManager Instance = null;

    public static BillingManager GetInstance()
    {
        if( null == Instance )
        {
            Instance = new BillingManager();
        }

        return Instance;
    }

    public static void sendToUnityErrorMessage( String message )
    {
        UnityPlayer.UnitySendMessage( "PurchaseManager", "OnPaymentError", message );
    }

    /**
     * Reads an API answer. An answer that doesn't parse or doesn't grant sends its error to Unity
     * and gives null.
     */
    private static JSONParam grantedAnswer( String response, String unparsableError, String refusedError )
    {
        JSONParam param = new JSONParam();
        if( !param.setParam( response ) ){
            sendToUnityErrorMessage( unparsableError );
            return null;
        }
        if( param.getResponseInteger("result") != JSONParam.RESPOND_FLAG_OK ){
            sendToUnityErrorMessage( refusedError );
            return null;
        }
        return param;
    }

    /**
     * The payment-start API's answer: result, product_id and payment_id.
     */
    public void receivedStartMassage( String response )
    {
        DebugLog.d("UnityPlugin", "BillingManager : receivedStartMassage [%s]", response );

        JSONParam param = grantedAnswer( response, "Error:32", "Error:33" );
        if( param == null ) return;
        String paymentId = param.getResponseData("payment_id");

        TransactionManager.GetInstance().SetPaymentId( paymentId );
        GooglePlayStoreHelper.Purchase( param.getResponseData("product_id"), paymentId );
    }

    /**
     * The purchase API's answer: result tells whether the purchase was granted.
     */
    public void receivedTransactionMassage( String response )
    {
        DebugLog.d("UnityPlugin", "BillingManager : receivedTransactionMassage [%s]", response );

        if( grantedAnswer( response, "Error:34", "Error:35" ) != null ){
            UnityPlayer.UnitySendMessage( "PurchaseManager", "OnPaymentPurchaseSuccess", response );
        }
    }
}
