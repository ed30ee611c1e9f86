/*
 * startSetup binds the billing service and, once connected, asks whether billing is supported. A
 * yes sets mSetupDone, which launchPurchaseFlow, queryInventoryAsync and consumeAsync each
 * require. Each of those takes the single async slot through flagStartAsync. flagEndAsync releases
 * it on early failure, in handleActivityResult, or at the end of a posted runnable. Outcomes reach
 * listeners as IabResult, and purchases pass through verifyPurchase before they count. dispose
 * unbinds and sets mDisposed so that late connection callbacks and posted runnables stay silent.
 */
package com.renrotec.store.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to Google Play's in-app billing service (API version 3, item type "inapp"). One
 * asynchronous operation runs at a time; a purchase counts only when its signature verifies
 * against the app's public key.
 */
public class IabHelper {
	/**
	 * Codes from zero upwards are the billing service's own answers.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	/**
	 * Codes produced in this class are negative, so they stay apart from the service codes above.
	 */
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

	private static final String TAG = "IabHelper";
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";

	private final Context mContext;
	private final String mSignatureBase64;
	/**
	 * Inventory and consume work is posted here, so it runs on the main thread after the calling
	 * method returns, and its listeners are called there too.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog = false;
	/**
	 * Becomes true only after the service connects and isBillingSupported answers 0;
	 * checkSetupDone throws while it is false.
	 */
	private boolean mSetupDone = false;
	/**
	 * Once true, onServiceConnected and the posted runnables skip their listeners.
	 */
	private boolean mDisposed = false;
	/**
	 * Name of the operation that holds the async slot, or null when free; flagStartAsync,
	 * flagEndAsync and dispose read or write it under the object lock.
	 */
	private String mAsyncOperation = null;
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn;
	/**
	 * Together with mPurchaseListener, this carries one purchase from launchPurchaseFlow to
	 * handleActivityResult; a non-null listener means a purchase result is awaited.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	/**
	 * Thrown by flagStartAsync and dispose while another operation holds the async slot.
	 */
	public static class IabAsyncInProgressException extends Exception {
		public IabAsyncInProgressException(String message) {
			super(message);
		}
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * The application context keeps the helper from holding on to an activity. The key stays in
	 * Base64 and is decoded on every verification.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/**
	 * Throws if setup already succeeded. The listener is called later from onServiceConnected, or
	 * at once when the bind itself fails.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		if (mSetupDone) throw new IllegalStateException("IAB helper is already set up.");
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// If dispose ran before the connection arrived, the listener is never called.
				if (mDisposed) return;
				mService = IInAppBillingService.Stub.asInterface(service);
				// Stays BILLING_UNAVAILABLE (3) when asInterface gives no service.
				int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
				try {
					if (mService != null) {
						response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
					}
				} catch (Exception e) {
					// Any exception from isBillingSupported ends setup with
					// IABHELPER_REMOTE_EXCEPTION (-1001).
					listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
					return;
				}
				if (response != BILLING_RESPONSE_RESULT_OK) {
					listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
					return;
				}
				// The flag is set before the listener runs, so the listener can start an operation
				// right away.
				mSetupDone = true;
				logDebug("Setup successful.");
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}
		};
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// bindService needs an explicit intent; setting the package makes it one and limits the
		// bind to that package.
		serviceIntent.setPackage("com.android.vending");
		// When bindService returns false no connection callback will follow, so the listener is
		// told here.
		if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			mServiceConn = null;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	/**
	 * Refuses while an operation holds the async slot; that check is made under the same lock as
	 * flagStartAsync.
	 */
	public void dispose() throws IabAsyncInProgressException {
		synchronized (this) {
			if (mAsyncOperation != null) {
				throw new IabAsyncInProgressException("Can't dispose because an async operation (" + mAsyncOperation + ") is in progress.");
			}
		}
		// With mSetupDone false, any later operation throws IllegalStateException from
		// checkSetupDone.
		mSetupDone = false;
		if (mServiceConn != null) {
			mContext.unbindService(mServiceConn);
		}
		// Pending connection callbacks and posted runnables read this flag and stop before calling
		// their listeners.
		mDisposed = true;
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	/**
	 * Holds the async slot from here until handleActivityResult sees requestCode, unless starting
	 * the buy screen fails first. extraData is handed to getBuyIntent unchanged.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
			throws IabAsyncInProgressException {
		checkSetupDone("launchPurchaseFlow");
		flagStartAsync("launchPurchaseFlow");
		try {
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = getResponseCode(buyIntentBundle);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				// The slot is released before the listener runs, so the listener may start another
				// operation.
				flagEndAsync();
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// Both are stored before the buy screen starts, because handleActivityResult matches
			// the returning code against them.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			flagEndAsync();
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent: " + e), null);
		}
	}

	/**
	 * Claims only the result of the purchase flow's request code.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false for other request codes, or when no purchase is pending, so the caller can
		// route the result elsewhere.
		if (requestCode != mRequestCode || mPurchaseListener == null) return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// The listener is cleared first, so a second result with the same code returns false.
		mPurchaseListener = null;
		// The slot is freed before any listener call on every path below.
		flagEndAsync();
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
			return true;
		}
		if (data == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
			return true;
		}
		// A missing RESPONSE_CODE counts as 0 through getResponseCode.
		int responseCode = getResponseCode(data.getExtras());
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		// Checks run in this order: result code, response code, presence of data and signature,
		// JSON parse, signature. For example, RESULT_OK, response 0, both extras present and a bad
		// signature gives IABHELPER_VERIFICATION_FAILED (-1003).
		if (resultCode != Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
		} else if (responseCode != BILLING_RESPONSE_RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchasing item."), null);
		} else if (purchaseData == null || dataSignature == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "IAB returned null purchaseData or dataSignature"), null);
		} else {
			Purchase purchase;
			try {
				purchase = new Purchase(purchaseData, dataSignature);
			} catch (Exception e) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
				return true;
			}
			if (!verifyPurchase(purchaseData, dataSignature)) {
				// The parsed purchase is passed even on this failure, so the listener can read its
				// sku.
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku()), purchase);
			} else {
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
			}
		}
		return true;
	}

	/**
	 * Fetches owned "inapp" purchases page by page on the main looper and reports only those whose
	 * signature verifies.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
		checkSetupDone("queryInventory");
		flagStartAsync("refresh inventory");
		mHandler.post(new Runnable() {
			public void run() {
				Inventory inventory = new Inventory();
				IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
				try {
					String continueToken = null;
					// Each page's response code is checked, and the loop repeats while the service
					// returns a non-empty continuation token.
					do {
						Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
						int response = getResponseCode(owned);
						if (response != BILLING_RESPONSE_RESULT_OK) {
							result = new IabResult(response, "Error refreshing inventory (querying owned items).");
							break;
						}
						ArrayList<String> purchaseDataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
						ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
						// The data and signature lists are matched by index; an entry that fails
						// verification is logged and left out.
						for (int i = 0; i < purchaseDataList.size(); ++i) {
							if (verifyPurchase(purchaseDataList.get(i), signatureList.get(i))) {
								inventory.addPurchase(new Purchase(purchaseDataList.get(i), signatureList.get(i)));
							} else {
								logDebug("Purchase signature verification FAILED: " + purchaseDataList.get(i));
							}
						}
						continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
					} while (!TextUtils.isEmpty(continueToken));
				} catch (Exception e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Error refreshing inventory: " + e);
				}
				// The slot is released even when the helper has been disposed; only the listener
				// call is skipped.
				flagEndAsync();
				if (!mDisposed) listener.onQueryInventoryFinished(result, inventory);
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
		checkSetupDone("consume");
		flagStartAsync("consume");
		mHandler.post(new Runnable() {
			public void run() {
				IabResult result;
				try {
					// Consumption goes by the purchase token; the service's answer becomes the
					// result code.
					int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
					result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " + purchase.getSku()
							: "Error consuming sku " + purchase.getSku());
				} catch (Exception e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming: " + e);
				}
				flagEndAsync();
				if (!mDisposed) listener.onConsumeFinished(purchase, result);
			}
		});
	}

	/**
	 * The purchase check: RSA with SHA1 over the purchase JSON, against the Base64 public key.
	 */
	boolean verifyPurchase(String signedData, String signature) {
		// Empty data, key or signature gives false without attempting any cryptography.
		if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(mSignatureBase64) || TextUtils.isEmpty(signature)) {
			return false;
		}
		try {
			// The public key is decoded and built again on every call.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(signedData.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.e(TAG, "Purchase verification failed: " + e);
			return false;
		}
	}

	/**
	 * Throws IllegalStateException, which is unchecked, unlike the checked
	 * IabAsyncInProgressException.
	 */
	private void checkSetupDone(String operation) {
		if (!mSetupDone) {
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
		}
	}

	/**
	 * Synchronized so that testing and claiming the slot happen as one step between threads.
	 */
	private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
		if (mAsyncOperation != null) {
			throw new IabAsyncInProgressException("Can't start async operation (" + operation + ") because another async operation ("
					+ mAsyncOperation + ") is in progress.");
		}
		mAsyncOperation = operation;
		logDebug("Starting async operation: " + operation);
	}

	private synchronized void flagEndAsync() {
		logDebug("Ending async operation: " + mAsyncOperation);
		mAsyncOperation = null;
	}

	/**
	 * A null bundle or a missing key gives 0 (OK), and an Integer is returned as is. A Long is
	 * narrowed, so Long 7 gives 7. Anything else gives IABHELPER_BAD_RESPONSE (-1002).
	 */
	private static int getResponseCode(Bundle bundle) {
		Object o = bundle == null ? null : bundle.get("RESPONSE_CODE");
		if (o == null) return BILLING_RESPONSE_RESULT_OK;
		if (o instanceof Integer) return (Integer) o;
		if (o instanceof Long) return (int) ((Long) o).longValue();
		return IABHELPER_BAD_RESPONSE;
	}

	/**
	 * Prints only after enableDebugLogging(true).
	 */
	private void logDebug(String msg) {
		if (mDebugLog) Log.d(TAG, msg);
	}
}
