/*
 * Runs GooglePlayStoreHelper on a Robolectric activity whose billing bind intent is answered by a
 * BillingServiceStandIn. Outcomes are read from the messages logged under the Unity tag, the
 * latest toast and the intent-sender requests the activity recorded. Each test starts from a
 * cleared helper singleton and a new activity. The tests cover a canceled purchase and an
 * unverified one, and the message shown without billing. They also cover a second purchase while
 * one is in progress, and inventory refreshes on a purchases-updated broadcast until onDestroy.
 */
package com.renrotec.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;
import com.renrotec.cardcore.Text;
import com.renrotec.ldxm.CardActivity;
import com.renrotec.ldxm.Statics;
import com.renrotec.store.util.IabBroadcastReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayStoreHelperTest {
    private CardActivity activity;
    private BillingServiceStandIn billing;

    @Before
    public void launch() throws Exception {
        // Cleared before the activity is built, so Init in each test starts without a helper left
        // over from the previous test.
        Statics.clear(GooglePlayStoreHelper.class, "instance");
        activity = Robolectric.buildActivity(CardActivity.class).setup().get();
        billing = new BillingServiceStandIn(activity);
    }

    /** Registers the billing stand-in for IabHelper's bind intent, then sets the store up. */
    public static void initWithBilling(Activity activity, BillingServiceStandIn billing) {
        // Uses the same action and package as IabHelper.startSetup's bind intent, so Robolectric
        // hands this binder to that bindService call.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", "BillingService"), billing);
        GooglePlayStoreHelper.Init(activity);
        // Idling the main looper delivers onServiceConnected, where IabHelper checks billing
        // support and finishes setup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The newest Unity-tagged log message, or null if there is none; tests compare it with the
     * expected GameStore message.
     */
    private static String lastGameStoreMessage() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void purchaseStartsTheBuyScreenAndACancelReachesGameStore() {
        initWithBilling(activity, billing);
        GooglePlayStoreHelper.Purchase("gem100", "pay1");

        IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        // The result below has to reuse this request code for IabHelper.handleActivityResult to
        // claim it.
        assertEquals(24520, request.requestCode);
        // RESULT_CANCELED takes IabHelper's user-canceled path, which needs no data intent.
        activity.onActivityResult(24520, Activity.RESULT_CANCELED, null);
        assertEquals("GameStore OnCancel ", lastGameStoreMessage());
    }

    @Test
    public void aPurchaseThatDoesNotVerifyFails() {
        initWithBilling(activity, billing);
        GooglePlayStoreHelper.Purchase("gem100", "pay1");
        // RESPONSE_CODE 0 and parseable JSON, so handleActivityResult passes every check until
        // verifyPurchase.
        Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"gem100\",\"purchaseToken\":\"t1\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
        activity.onActivityResult(24520, Activity.RESULT_OK, result);
        // The text ends with IabResult's suffix: the message, then " (response: -1003)", -1003
        // being IABHELPER_VERIFICATION_FAILED.
        assertEquals("GameStore OnFailed Signature verification failed for sku gem100 (response: -1003)", lastGameStoreMessage());
    }

    @Test
    public void withoutBillingThePurchaseShowsTheMessageInTheLanguageSetLast() {
        // No service is registered for the billing bind intent in this test.
        GooglePlayStoreHelper.Init(activity);
        shadowOf(Looper.getMainLooper()).idle();

        GooglePlayStoreHelper.Purchase("gem100", "pay1");
        shadowOf(Looper.getMainLooper()).idle();
        // CoreActivity.onCreate set the language to Japanese, so the first toast must equal
        // whatever Text gives now; after setLanguageEng the same call must show the English text.
        assertEquals(Text.getStrIABMessage(), ShadowToast.getTextOfLatestToast());
        // No intent-sender request means no buy screen was started.
        assertNull(shadowOf(activity).getLastIntentSenderRequest());

        Text.setLanguageEng();
        GooglePlayStoreHelper.Purchase("gem100", "pay1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("You need to install Google Play Store or to update to the lastest version.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneOperationAtATime() {
        initWithBilling(activity, billing);
        GooglePlayStoreHelper.Purchase("gem100", "pay1");
        // This call comes while the first purchase still holds IabHelper's async slot.
        GooglePlayStoreHelper.Purchase("gem200", "pay2");

        // Sending the recorded request starts the buy activity. Its sku extra must name the first
        // purchase, and no toast may have been shown.
        shadowOf(activity).getLastIntentSenderRequest().send();
        assertEquals("gem100", shadowOf(activity.getApplication()).getNextStartedActivity().getStringExtra("sku"));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /**
     * Counts the inventory refreshes IabHelper started by finding its flagStartAsync debug line,
     * so it depends on debug logging being on.
     */
    private static int inventoryQueries() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IabHelper")) {
            if (item.msg.equals("Starting async operation: refresh inventory")) n++;
        }
        return n;
    }

    @Test
    public void purchasesUpdatedQueriesTheInventoryUntilDestroyed() {
        final List<String> consumed = new ArrayList<String>();
        // Every getPurchases answer gets one extra owned entry, gem100 with token t1;
        // consumePurchase records each token and answers 0.
        billing = new BillingServiceStandIn(activity) {
            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                Bundle owned = super.getPurchases(apiVersion, packageName, type, continuationToken);
                owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add("{\"productId\":\"gem100\",\"purchaseToken\":\"t1\"}");
                owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add("c2lnbmF0dXJl");
                return owned;
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                consumed.add(purchaseToken);
                return 0;
            }
        };
        initWithBilling(activity, billing);
        // The purchases-updated action that IabBroadcastReceiver names.
        activity.sendBroadcast(new Intent(IabBroadcastReceiver.ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Two refreshes must have started by now, after setup and one broadcast.
        assertEquals(2, inventoryQueries());
        // store_key holds no key: the leftover purchase does not verify, so it is not consumed.
        assertTrue(consumed.isEmpty());

        // After onDestroy the same broadcast must start no further refresh, so the count stays at
        // 2.
        GooglePlayStoreHelper.onDestroy();
        activity.sendBroadcast(new Intent(IabBroadcastReceiver.ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, inventoryQueries());
    }
}
