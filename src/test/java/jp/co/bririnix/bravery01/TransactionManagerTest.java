/*
 * Follows TransactionManager's purchase flow. Requests go out as messages for Unity, read back
 * from the log under the tag Unity in the form "object method argument". Answers arrive through
 * the static _onEndApiPayment callbacks. A granted start passes the product and the payment id to
 * Play billing, whose buy intent comes from BillingServiceStandIn. Refused, unparsable or empty
 * answers each give their own numbered OnPaymentError. Each test clears the static instance of
 * GooglePlayStoreHelper and launches a fresh CardActivity.
 */
package jp.co.bririnix.bravery01;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;
import com.renrotec.ldxm.CardActivity;
import com.renrotec.ldxm.Statics;
import com.renrotec.store.GooglePlayStoreHelper;
import com.renrotec.store.GooglePlayStoreHelperTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TransactionManagerTest {
    private CardActivity activity;

    @Before
    public void launch() throws Exception {
        Statics.clear(GooglePlayStoreHelper.class, "instance");
        activity = Robolectric.buildActivity(CardActivity.class).setup().get();
    }

    /**
     * Returns the newest log entry under the Unity tag; it throws if nothing has been logged yet.
     */
    private static String lastUnityMessage() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        return logs.get(logs.size() - 1).msg;
    }

    /**
     * Idling the main looper runs anything the callback posted there before the test checks the
     * outcome.
     */
    private static void answer(boolean start, String json) {
        if (start) TransactionManager._onEndApiPaymentStart(json);
        else TransactionManager._onEndApiPaymentPurchase(json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aGrantedStartStartsTheStorePurchase() {
        // Binds the billing service before the purchase, so that a granted start can reach
        // getBuyIntent.
        GooglePlayStoreHelperTest.initWithBilling(activity, new BillingServiceStandIn(activity));

        TransactionManager.GetInstance().requestStart("gem100");
        // The start request sends only the language, en, as its locale, while the purchase request
        // in the next test sends en_US.
        assertEquals("PurchaseManager RequestPaymentStartApi product_id=gem100&locale=en", lastUnityMessage());
        answer(true, "{\"result\":\"1\",\"product_id\":\"gem100\",\"payment_id\":\"p9\"}");

        ShadowActivity.IntentSenderRequest buy = shadowOf(activity).getLastIntentSenderRequest();
        // The buy screen is launched through an IntentSender with request code 24520. send()
        // starts the activity it wraps, so the test can read the sku and the payment id p9, which
        // is passed on as developerPayload.
        assertEquals(24520, buy.requestCode);
        buy.send();
        Intent shown = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("gem100", shown.getStringExtra("sku"));
        assertEquals("p9", shown.getStringExtra("developerPayload"));
    }

    @Test
    public void thePurchaseIsSentEncodedAndItsAnswerReachesUnity() {
        TransactionManager manager = TransactionManager.GetInstance();
        // The data is Base64-encoded and then URL-encoded. The Base64 form of the input contains
        // '/', '+' and '=', which appear as %2F, %2B and %3D. The signature is only URL-encoded.
        manager.requestPaymentV3("???~~~>", "s+g/=");
        String sent = "PurchaseManager RequestPaymentPurchaseApiForAndroid callback=onEndApiPaymentPurchase"
                + "&data=Pz8%2Ffn5%2BPg%3D%3D&signature=s%2Bg%2F%3D&locale=en_US";
        assertEquals(sent, lastUnityMessage());
        // restoreV3 sends exactly the same message as requestPaymentV3.
        manager.restoreV3("???~~~>", "s+g/=");
        assertEquals(sent, lastUnityMessage());
        assertEquals("Pz8%2Ffn5%2BPg%3D%3D", manager.UrlAndBase64Encode("???~~~>"));

        answer(false, "{\"result\":\"1\"}");
        assertEquals("PurchaseManager OnPaymentPurchaseSuccess {\"result\":\"1\"}", lastUnityMessage());
        // onEndApiPaymentRestore is called directly, and its error is visible without idling the
        // looper; a result of "0" gives Error:35.
        manager.onEndApiPaymentRestore("{\"result\":\"0\"}");
        assertEquals("PurchaseManager OnPaymentError Error:35", lastUnityMessage());
    }

    @Test
    public void refusedAndUnparsableAnswersGoTheErrorWay() {
        // Creates the manager before the static callbacks are answered.
        TransactionManager.GetInstance();
        answer(true, "{\"result\":\"0\",\"product_id\":\"gem100\"}");
        assertEquals("PurchaseManager OnPaymentError Error:33", lastUnityMessage());
        // A body that is not JSON gives Error:32, which differs from the 33 given for a refusal.
        answer(true, "<html>");
        assertEquals("PurchaseManager OnPaymentError Error:32", lastUnityMessage());
        // An empty purchase answer gives Error:34.
        answer(false, "");
        assertEquals("PurchaseManager OnPaymentError Error:34", lastUnityMessage());
    }
}
