/*
 * Checks in-app billing through JNIHspMgr against IabHelper. The helper's actions show up under
 * the IabHelper log tag, and markPaid decides what the store reports as owned. The game learns
 * each outcome as JNI_purchaseResult, whose first argument is 0 when paid, 1 when cancelled and 2
 * when the flow ends unpaid. Paid items stay in activity.provideList until TnkBuyCompleted
 * consumes them.
 */
package kr.dorrotro.HappyLifeJP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import kr.dorrotro.billing.util.IabHelper;
import kr.dorrotro.billing.util.IabResult;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PurchaseTest extends GameHarness {
	private static final String SKU = "team.k_payment_u05";

	private static List<String> billingLog() {
		return logOf("IabHelper");
	}

	private static String lastGameCall() {
		return gameCalls().get(gameCalls().size() - 1);
	}

	@Test
	public void buyingReportsUnpaidPaidAndCancelledPurchasesToTheGame() throws Exception {
		startApp(null);
		JNIHspMgr.buyCashItemInGoogleStore(SKU, "payload-1");
		idle();
		// Request code 10001 and the payload reach launchPurchaseFlow unchanged.
		assertTrue(billingLog().contains("launchPurchaseFlow(" + SKU + ", 10001, payload-1)"));
		assertEquals("JNI_purchaseResult(2, null, null, null, null, null)", lastGameCall());

		IabHelper.markPaid(SKU);
		JNIHspMgr.buyCashItemInGoogleStore(SKU, "payload-2");
		idle();
		String paid = lastGameCall();
		// A paid result carries the SKU, the payload, an order id starting "ORDER." and the
		// purchase JSON.
		assertTrue(paid, paid.startsWith("JNI_purchaseResult(0, " + SKU + ", payload-2, ORDER."));
		assertTrue(paid, paid.contains("\"productId\":\"" + SKU + "\""));
		assertTrue(activity.provideList.get(SKU) != null);

		// This failed result, which comes with a null purchase, maps to 1.
		activity.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(-1005, "User cancelled."), null);
		assertEquals("JNI_purchaseResult(1, null, null, null, null, null)", lastGameCall());
	}

	@Test
	public void inventoryAskedBeforeSetupRunsAfterItAndHandsOwnedItemsToTheGame() throws Exception {
		IabHelper.markPaid("team.k_payment_u10");
		IabHelper.markPaid("team.k_payment_u60");
		// Only create() runs here, and CheckInventory is called before idling. The query must
		// therefore wait until billing setup finishes on the main looper.
		activity = Robolectric.buildActivity(HappyLifeJP_Activity.class, AppStart.startIntent(null)).create().get();
		JNIHspMgr.CheckInventory();
		assertFalse(billingLog().toString().contains("queryInventoryAsync"));

		// Owned items reach the game in the order shown, and each is kept for later consumption.
		idle();
		List<String> owned = new ArrayList<String>();
		for (String call : gameCalls()) {
			if (call.startsWith("JNI_purchaseResult(0, ")) owned.add(call.split(", ")[1]);
		}
		assertEquals("[team.k_payment_u10, team.k_payment_u60]", owned.toString());
		assertTrue(activity.provideList.get("team.k_payment_u60") != null);
	}

	@Test
	public void ownedItemsWithNothingPaidTellTheGameNothing() throws Exception {
		startApp(null);
		int before = gameCalls().size();
		// With nothing paid, the query still runs, but the game hears nothing.
		JNIHspMgr.CheckInventory();
		idle();
		assertTrue(billingLog().toString().contains("queryInventoryAsync"));
		assertEquals(before, gameCalls().size());
	}

	@Test
	public void providedItemIsConsumedOnceAndOnlyWhileConnected() throws Exception {
		startApp(null);
		IabHelper.markPaid(SKU);
		JNIHspMgr.buyCashItemInGoogleStore(SKU, "p");
		idle();

		// A SKU that is not in provideList is ignored, and a repeat for the same SKU consumes
		// nothing, so exactly one consumeAsync is logged.
		JNIHspMgr.TnkBuyCompleted("team.k_payment_u02");
		JNIHspMgr.TnkBuyCompleted(SKU);
		idle();
		JNIHspMgr.TnkBuyCompleted(SKU);
		idle();
		assertEquals("[consumeAsync(" + SKU + ")]", consumed().toString());
		assertNull(activity.provideList.get(SKU));

		IabHelper.markPaid(SKU);
		JNIHspMgr.buyCashItemInGoogleStore(SKU, "p");
		idle();
		// After dispose, completing the purchase must not consume, so the count stays at 1.
		activity.mHelper.dispose();
		JNIHspMgr.TnkBuyCompleted(SKU);
		idle();
		assertEquals(1, consumed().size());
	}

	private static List<String> consumed() {
		List<String> consumed = new ArrayList<String>();
		for (String asked : billingLog()) {
			if (asked.startsWith("consumeAsync")) consumed.add(asked);
		}
		return consumed;
	}

	@Test
	public void resultsGoThroughTheHelperFirstAndDestroyDisposesIt() throws Exception {
		startApp(null);
		// The helper sees the result first; its log records the code, RESULT_OK as -1 and its
		// false return.
		activity.onActivityResult(10001, Activity.RESULT_OK, new Intent());
		assertTrue(billingLog().contains("handleActivityResult(10001, -1) = false"));

		IabHelper helper = activity.mHelper;
		// Destroying the activity disposes the helper and clears the field.
		controller.pause().stop().destroy();
		assertFalse(helper.getServiceState());
		assertNull(activity.mHelper);
	}
}
