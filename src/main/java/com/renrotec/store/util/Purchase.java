/*
 * Keeps the raw purchase JSON and its signature unchanged and reads productId and purchaseToken
 * from the JSON at construction. optString turns a missing field into an empty string, while text
 * that is not a JSON object throws JSONException.
 */
package com.renrotec.store.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase: the store's JSON, its signature, and what consuming it needs.
 */
public class Purchase {
	private final String mSku;
	private final String mToken;
	private final String mOriginalJson;
	private final String mSignature;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		JSONObject o = new JSONObject(mOriginalJson);
		mSku = o.optString("productId");
		mToken = o.optString("purchaseToken");
		mSignature = signature;
	}

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}
}
