/*
 * Stand-in for Google Play in-app billing's helper. There is no Play Store here, so it answers
 * unpaid: a purchase flow fails for every product unless a test's own call to markPaid paid it.
 * Setup connects and succeeds; a paid product's flow succeeds, and the inventory holds its
 * purchase until it is consumed. Every answer comes later, on the main thread, as Play's does.
 * No Play screen opens, so handleActivityResult handles nothing.
 */
package kr.dorrotro.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	private static final String TAG = "IabHelper";

	/** Paid and not yet consumed purchases, by product. */
	private static final Map<String, Purchase> paid = new LinkedHashMap<String, Purchase>();
	private static int orders = 0;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean connected = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	/** For a test's own call only: the user has paid for this product. */
	public static void markPaid(String sku) {
		paid.put(sku, new Purchase(sku, "", nextOrderId()));
	}

	/** For a test's own call only: forget every payment. */
	public static void reset() {
		paid.clear();
	}

	private static String nextOrderId() {
		return "ORDER." + (++orders);
	}

	public void enableDebugLogging(boolean enable) {
		Log.d(TAG, "enableDebugLogging(" + enable + ")");
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		Log.d(TAG, "startSetup()");
		handler.post(new Runnable() {
			public void run() {
				connected = true;
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public boolean getServiceState() {
		return connected;
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		Log.d(TAG, "queryInventoryAsync() paid: " + paid.keySet());
		final Inventory inventory = new Inventory(paid);
		handler.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		Log.d(TAG, "launchPurchaseFlow(" + sku + ", " + requestCode + ", " + extraData + ")");
		final IabResult result;
		final Purchase purchase;
		if (paid.containsKey(sku)) {
			purchase = new Purchase(sku, extraData, nextOrderId());
			paid.put(sku, purchase);
			result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
		} else {
			purchase = null;
			result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, "Nobody paid for " + sku);
		}
		handler.post(new Runnable() {
			public void run() {
				listener.onIabPurchaseFinished(result, purchase);
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		Log.d(TAG, "consumeAsync(" + purchase.getSku() + ")");
		final IabResult result = paid.remove(purchase.getSku()) != null
				? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
				: new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku());
		handler.post(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, result);
			}
		});
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "handleActivityResult(" + requestCode + ", " + resultCode + ") = false");
		return false;
	}

	public void dispose() {
		Log.d(TAG, "dispose()");
		connected = false;
	}
}
