/*
 * Bridges in-app billing through IabHelper to a Unity scene. Init builds one static instance, and
 * its constructor starts billing setup; only after setup succeeds is a broadcast receiver
 * registered and the owned purchases queried and consumed. Purchase launches a flow on the stored
 * context, and the hosting activity must forward its results through handleActivityResult. The
 * purchase listener reports to the Unity object "GameStore" through OnCancel, OnFailed or OnQuery.
 * UI work is posted to CoreActivity.instance's UI thread, and onDestroy disposes the helper and
 * unregisters the receiver.
 */
package com.renrotec.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.renrotec.cardcore.CoreActivity;
import com.renrotec.cardcore.Text;
import com.renrotec.store.util.IabBroadcastReceiver;
import com.renrotec.store.util.IabHelper;
import com.renrotec.store.util.IabHelper.IabAsyncInProgressException;
import com.renrotec.store.util.IabResult;
import com.renrotec.store.util.Inventory;
import com.renrotec.store.util.Purchase;
import com.unity3d.player.UnityPlayer;

import java.util.Collection;
import java.util.Iterator;

import jp.co.bririnix.bravery001.R;

public final class GooglePlayStoreHelper implements IabBroadcastReceiver.IabBroadcastListener {

  private static final String TAG = "GooglePlayStoreHelper";
  
  /**
   * Does nothing when Init was never called.
   */
  public static void onDestroy() {
  	if(instance!= null){
  		instance.dispose();
  	}
  }
  
  /**
   * Errors from disposing are only printed, so unregistering the receiver still runs. The receiver
   * is assigned only when setup succeeds, so otherwise the unregister step is skipped.
   */
  private  void dispose(){
  	if(iabHelper!= null){
	  	try {
	  		iabHelper.dispose();
	  	} catch (IabAsyncInProgressException e) {
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
  	}
  	if(mBroadcastReceiver!= null){
    	CoreActivity.instance.unregisterReceiver(mBroadcastReceiver);
    }
  }
  
  /**
   * Returns false when Init was never called, so the caller can treat the result as unhandled.
   */
  public static  boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
  	if (instance == null) return false;
  	return instance.onActivityResult(requestCode, resultCode, data);
  }
  
  
  
  protected  boolean onActivityResult(int requestCode, int resultCode, Intent data) {
  	return iabHelper != null && iabHelper.handleActivityResult(requestCode, resultCode, data);
	}
  
  
  private boolean debugMode = true;

  /**
   * The single shared instance; later Init calls keep the first instance and its context.
   */
  private static GooglePlayStoreHelper instance;
  private Context context;
  private IabHelper iabHelper;
  /**
   * Request code handed to launchPurchaseFlow; its results come back through handleActivityResult.
   */
  public static final int RC_REQUEST = 24520;
  private IabBroadcastReceiver mBroadcastReceiver;
  
  
  public static void Init(Context context){
  	if(instance == null)
  		instance = new GooglePlayStoreHelper(context);
  }

  public static void Purchase(String productId, String userId) {
  	if(instance!= null)
  		instance.purchase(productId,userId);
	}
  
  private static void run(Runnable runnable){
    CoreActivity.instance.runOnUiThread(runnable);
  }
	
  private GooglePlayStoreHelper(Context context) {
  	setContext(context);
		setupIabHelper();
	}
	
  /**
   * Runs after each consume; the success and failure branches are both empty.
   */
  private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
      public void onConsumeFinished(Purchase purchase, IabResult result) {
    	  if(iabHelper == null)return;
          if (result.isSuccess()) {
          }else{
          }
      }
  };

  private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
      public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

    	  if(iabHelper == null)return;
          
          // Is it a failure?
          if (result.isFailure()) {
              return;
          }
          // Only the first returned purchase is consumed here; other purchases are left for a
          // later query from receivedBroadcast.
          Collection<Purchase> col = inventory.getPurchases();
          Iterator<Purchase> it = col.iterator();
          if(it.hasNext()){
          	Purchase item = it.next();
          	try {
						iabHelper.consumeAsync(item, mConsumeFinishedListener);
					} catch (IabAsyncInProgressException e) {
						e.printStackTrace();
					}catch(Exception e){
						e.printStackTrace();
					}
          }
      }
  };
  
  private void purchase(String productId, String userId){
  	try {
  		// Casts the stored context to Activity. If the cast or the launch throws anything other
  		// than IabAsyncInProgressException, the user sees the toast from showErrorMessage, while
  		// an operation already in progress is only printed.
  		iabHelper.launchPurchaseFlow((Activity) context, productId, RC_REQUEST, mPurchaseFinishedListener, userId);
		} catch (IabAsyncInProgressException e) {
			e.printStackTrace();
		}catch(Exception e){
			showErrorMessage();
		}
  }
  
  private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
      public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
      {
    	  	if(iabHelper == null)return ;
          if (result.isFailure()) {
          	// Both the store's cancel code and the helper's cancel code map to OnCancel. An
          	// already-owned item is reported as failed and is then consumed.
          	switch (result.getResponse()) {
							case IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED:
							case IabHelper.IABHELPER_USER_CANCELLED:
								UnityPlayer.UnitySendMessage("GameStore", "OnCancel", "");
								break;
								
							case IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED : 
								UnityPlayer.UnitySendMessage("GameStore", "OnFailed", result.getMessage());
								comsumeAsync(purchase);
								break;
							default:
								UnityPlayer.UnitySendMessage("GameStore", "OnFailed", result.getMessage());
								break;
							}
              
              return;
          }else{
          	comsumeAsync(purchase);
          	// The payload is the purchase's original JSON and its signature joined by "|", for
          	// example "{...}|abc".
          	String data = purchase.getOriginalJson()+"|"+purchase.getSignature();
          	UnityPlayer.UnitySendMessage("GameStore", "OnQuery", data);
          }
      }
      
      // Posts consumeAsync to the UI thread through run; errors are only printed.
      private void comsumeAsync(final Purchase purchase){
      	run(new Runnable() {
					@Override
					public void run() {
						try {
							iabHelper.consumeAsync(purchase, mConsumeFinishedListener);
						} catch (IabAsyncInProgressException e) {
							e.printStackTrace();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});
      }
      
  };

	void showErrorMessage(){
    run(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, Text.getStrIABMessage(), Toast.LENGTH_LONG).show();
			}
		});
	}
  
	public void setContext(Context context){
		this.context = context;
	}
	
	private void setupIabHelper(){
		// The billing key is read from the string resource store_key.
		iabHelper = new IabHelper(context, context.getString(R.string.store_key));
		iabHelper.enableDebugLogging(debugMode);
		iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				// When setup fails, no receiver is registered and no inventory query runs, so
				// receivedBroadcast is never called and dispose skips unregistering.
				if (!result.isSuccess()) {
					return;
				}
				if (iabHelper == null) return;
				
				
				// Registered on CoreActivity.instance, the same activity that dispose unregisters
				// it from.
				mBroadcastReceiver = new IabBroadcastReceiver(GooglePlayStoreHelper.this);
				
				IntentFilter broadcastFilter = new IntentFilter(IabBroadcastReceiver.ACTION);
				CoreActivity.instance.registerReceiver(mBroadcastReceiver, broadcastFilter);
				
				
				try {
					// First query after setup, so any purchases still unconsumed go through
					// mGotInventoryListener.
					iabHelper.queryInventoryAsync(mGotInventoryListener);
				}catch (IabHelper.IabAsyncInProgressException e) {
					e.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void receivedBroadcast() {
		try {
			if(iabHelper != null)
				iabHelper.queryInventoryAsync(mGotInventoryListener);
		}catch (IabHelper.IabAsyncInProgressException e) {
	    e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
