/*
 * Collects purchases through the package-private addPurchase, which IabHelper calls for each
 * verified entry; getPurchases hands out a copy, so callers cannot change the held list.
 */
package com.renrotec.store.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The verified purchases the player owns.
 */
public class Inventory {
	private final List<Purchase> mPurchases = new ArrayList<Purchase>();

	void addPurchase(Purchase purchase) {
		mPurchases.add(purchase);
	}

	public List<Purchase> getPurchases() {
		return new ArrayList<Purchase>(mPurchases);
	}
}
