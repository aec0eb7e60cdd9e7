/*
 * Drives the Facebook login, friend-list, messaging, logout, unregister and alert paths through
 * KakaoJniMgr's static entry points. It checks what the game heard from the game call log, along
 * with toasts and alerts. Sign-in is simulated by setting the SDK's current access token, and
 * GraphRequest.GRAPH supplies a canned response per path; the harness clears both before each
 * test. Screens the SDK opens for a result are answered by hand with screenReturns, and dialog
 * buttons with press. Both idle the main looper and return only the game calls made since they
 * were invoked.
 */
package kr.dorrotro.HappyLifeJP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FacebookTest extends GameHarness {
	/**
	 * The game call expected whenever no user is available: all six arguments are zero.
	 */
	private static final String NOBODY = "JNI_KakaoGetLocalUserComplete(0, 0, 0, 0, 0, 0)";

	private static JSONObject user(String id, String name) throws Exception {
		return new JSONObject().put("id", id).put("name", name)
				.put("picture", new JSONObject().put("data", new JSONObject().put("url", "http://pic/" + id)));
	}

	/**
	 * Wraps users as {data: [...]}, the shape of a Graph list; list() with no users gives an empty
	 * data array.
	 */
	private static JSONObject list(JSONObject... users) throws Exception {
		JSONArray data = new JSONArray();
		for (JSONObject user : users) data.put(user);
		return new JSONObject().put("data", data);
	}

	/**
	 * Signs in by installing an access token for user id 100; no login screen is involved.
	 */
	private static void signIn() {
		AccessToken.setCurrentAccessToken(new AccessToken("token-1", "100"));
	}

	/** Hands the screen the SDK opened last back to the activity with this result; returns what the game heard. */
	private List<String> screenReturns(int resultCode) {
		// Taking the count first lets the returned slice hold only the calls caused by this
		// result.
		int before = gameCalls().size();
		// Consumes the pending start-for-result; if the code under test started nothing, screen is
		// null and the next line throws.
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(screen.intent, resultCode, new Intent());
		idle();
		return gameCalls().subList(before, gameCalls().size());
	}

	/**
	 * Clicks a button on the most recent alert, so an alert must already be showing.
	 */
	private List<String> press(int button) {
		int before = gameCalls().size();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
		return gameCalls().subList(before, gameCalls().size());
	}

	private static String latestAlert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void startWithNobodySignedInTellsThePlayerAndTheGame() throws Exception {
		// Nobody is signed in at startup, so startup alone should toast the failure and report
		// NOBODY.
		startApp(null);
		assertEquals("FBアカウントログインに失敗しました", ShadowToast.getTextOfLatestToast());
		assertTrue(gameCalls().contains(NOBODY));
		// LogInChk follows the current access token as it is now: it turns true as soon as a token
		// is set, with no login call.
		assertFalse(KakaoJniMgr.CPP_KakaoLogInChk());
		signIn();
		assertTrue(KakaoJniMgr.CPP_KakaoLogInChk());
	}

	@Test
	public void loginHandsTheSignedInUserOrNobodyToTheGame() throws Exception {
		startApp(null);
		// The me path answers the profile request made after a successful login screen.
		GraphRequest.GRAPH.put("me", user("100", "Hanako"));
		KakaoJniMgr.CPP_KakaoLogIn();
		signIn();
		// Expected arguments are name, id and picture URL, then an empty field, false and 0.
		assertEquals("[JNI_KakaoGetLocalUserComplete(Hanako, 100, http://pic/100, , false, 0)]",
				screenReturns(Activity.RESULT_OK).toString());

		// A cancelled login screen reports NOBODY and toasts the cancellation instead of the
		// failure.
		KakaoJniMgr.CPP_KakaoLogIn();
		assertEquals("[" + NOBODY + "]", screenReturns(Activity.RESULT_CANCELED).toString());
		assertEquals("FBのIDでのログインを取り消しました！", ShadowToast.getTextOfLatestToast());

		// An OK result with no token set still counts as a failed login.
		AccessToken.setCurrentAccessToken(null);
		KakaoJniMgr.CPP_KakaoLogIn();
		assertEquals("[" + NOBODY + "]", screenReturns(Activity.RESULT_OK).toString());
		assertEquals("FBアカウントログインに失敗しました", ShadowToast.getTextOfLatestToast());

		// With no canned me response the profile request fails. Its message is shown in an alert,
		// and the game hears nothing until that alert is dismissed.
		GraphRequest.GRAPH.clear();
		KakaoJniMgr.CPP_KakaoLogIn();
		signIn();
		assertEquals("[]", screenReturns(Activity.RESULT_OK).toString());
		assertEquals("Unknown path: me", latestAlert());
		assertEquals("[" + NOBODY + "]", press(AlertDialog.BUTTON_POSITIVE).toString());

		// Backing out of the error alert reports NOBODY, just as pressing OK does.
		KakaoJniMgr.CPP_KakaoLogIn();
		screenReturns(Activity.RESULT_OK);
		int before = gameCalls().size();
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		idle();
		assertEquals("[" + NOBODY + "]", gameCalls().subList(before, gameCalls().size()).toString());
	}

	@Test
	public void friendListsReachTheGameAndAnErrorStillCompletes() throws Exception {
		startApp(null);
		signIn();
		// Game friends come from me/friends, and each fetch ends with exactly one Complete call.
		GraphRequest.GRAPH.put("me/friends", list(user("1", "Aki")));
		int before = gameCalls().size();
		KakaoJniMgr.CPP_KakaoGetFrienList();
		idle();
		assertEquals("[JNI_KakaoAddGameFriendList(1, Aki, http://pic/1, false), JNI_KakaoGetFrienListComplete()]",
				gameCalls().subList(before, gameCalls().size()).toString());

		// When me/invitable_friends is present, its users follow the game friends as general
		// friends, in list order.
		GraphRequest.GRAPH.put("me/invitable_friends", list(user("2", "Yui"), user("3", "Ren")));
		before = gameCalls().size();
		KakaoJniMgr.CPP_KakaoGetFrienList();
		idle();
		assertEquals("[JNI_KakaoAddGameFriendList(1, Aki, http://pic/1, false), "
				+ "JNI_KakaoAddGeneralFriendList(2, Yui, http://pic/2, false), "
				+ "JNI_KakaoAddGeneralFriendList(3, Ren, http://pic/3, false), JNI_KakaoGetFrienListComplete()]",
				gameCalls().subList(before, gameCalls().size()).toString());

		// Once me/friends fails, nothing is added, even though me/invitable_friends is still set,
		// yet Complete is still sent.
		GraphRequest.GRAPH.remove("me/friends");
		before = gameCalls().size();
		KakaoJniMgr.CPP_KakaoGetFrienList();
		idle();
		assertEquals("[JNI_KakaoGetFrienListComplete()]", gameCalls().subList(before, gameCalls().size()).toString());
	}

	@Test
	public void sendMessageReportsSuccessErrorAndCancel() throws Exception {
		startApp(null);
		signIn();
		// Arguments are recipient id, message and a number that comes back as Complete's second
		// argument. The first argument is 1 when sent and 0 otherwise, so OK gives (1, 3, 200).
		KakaoJniMgr.CPP_KakaoSendMessage("200", "Hello", 3);
		idle();
		assertEquals("[JNI_KakaosendMessageComplete(1, 3, 200)]", screenReturns(Activity.RESULT_OK).toString());
		assertEquals("メッセージの送信に\n成功しました。", latestAlert());

		KakaoJniMgr.CPP_KakaoSendMessage("200", "Hello", 3);
		idle();
		assertEquals("[JNI_KakaosendMessageComplete(0, 3, 200)]", screenReturns(Activity.RESULT_CANCELED).toString());

		// Without a token the send still opens a screen, but it ends with 0 and an alert.
		AccessToken.setCurrentAccessToken(null);
		KakaoJniMgr.CPP_KakaoSendMessage("200", "Hello", 4);
		idle();
		assertEquals("[JNI_KakaosendMessageComplete(0, 4, 200)]", screenReturns(Activity.RESULT_OK).toString());
		assertEquals("Nobody is signed in to Facebook.", latestAlert());
	}

	@Test
	public void logOutAndUnregisterSignOutAndTellTheGame() throws Exception {
		startApp(null);
		signIn();
		// Negative on the logout alert keeps the session and tells the game nothing.
		KakaoJniMgr.CPP_KakaoLogOutAlert();
		idle();
		assertEquals("[]", press(AlertDialog.BUTTON_NEGATIVE).toString());
		assertTrue(KakaoJniMgr.CPP_KakaoLogInChk());
		KakaoJniMgr.CPP_KakaoLogOutAlert();
		idle();
		assertEquals("[JNI_KakaoLogoutComplete()]", press(AlertDialog.BUTTON_POSITIVE).toString());
		assertFalse(KakaoJniMgr.CPP_KakaoLogInChk());

		signIn();
		int before = gameCalls().size();
		// LogOut(false) signs out silently, while LogOut(true) also reports LogoutComplete, so the
		// slice taken from before holds just that one call.
		KakaoJniMgr.CPP_KakaoLogOut(false);
		idle();
		assertFalse(KakaoJniMgr.CPP_KakaoLogInChk());
		signIn();
		KakaoJniMgr.CPP_KakaoLogOut(true);
		idle();
		assertEquals("[JNI_KakaoLogoutComplete()]", gameCalls().subList(before, gameCalls().size()).toString());

		signIn();
		GraphRequest.GRAPH.put("me", user("100", "Hanako"));
		// Unregistering is expected to delete me/permissions from the canned graph while leaving
		// me in place.
		GraphRequest.GRAPH.put("me/permissions", list());
		KakaoJniMgr.CPP_KakaoUnregisterAlert();
		idle();
		assertEquals("[JNI_KakaoUnregisterComplete()]", press(AlertDialog.BUTTON_POSITIVE).toString());
		assertNull(GraphRequest.GRAPH.get("me/permissions"));
		assertTrue(GraphRequest.GRAPH.containsKey("me"));
		GraphRequest.GRAPH.put("me/permissions", list());
		before = gameCalls().size();
		// Calling Unregister directly skips the alert, yet it reports and deletes the same way.
		KakaoJniMgr.CPP_KakaoUnregister();
		idle();
		assertEquals("[JNI_KakaoUnregisterComplete()]", gameCalls().subList(before, gameCalls().size()).toString());
		assertNull(GraphRequest.GRAPH.get("me/permissions"));
	}

	@Test
	public void alertsHandTheChoiceToTheGame() throws Exception {
		startApp(null);
		// The send-interval notice is only an alert; it produces no game call.
		KakaoJniMgr.CPP_KakaoSendMessageInfoAlert();
		idle();
		assertEquals("FBメッセージ送信間隔は１分です！", latestAlert());

		// On the guest alert, negative is silent; on the login alert, both buttons report, one
		// call each.
		KakaoJniMgr.kakaoGuestLoginAlert();
		assertEquals("[]", press(AlertDialog.BUTTON_NEGATIVE).toString());
		KakaoJniMgr.kakaoGuestLoginAlert();
		assertEquals("[JNI_KakaoGuestLoginComplete()]", press(AlertDialog.BUTTON_POSITIVE).toString());
		KakaoJniMgr.kakaoLoginAlert();
		assertEquals("[JNI_LoginAlertConfirm()]", press(AlertDialog.BUTTON_POSITIVE).toString());
		KakaoJniMgr.kakaoLoginAlert();
		assertEquals("[JNI_LoginAlertCancel()]", press(AlertDialog.BUTTON_NEGATIVE).toString());

		// Both tokens are forwarded to the game unchanged and in the same order.
		KakaoJniMgr.sharedKakaoJniMgr().kakaoAccessTokenSet("access", "refresh");
		assertTrue(gameCalls().contains("JNI_KakaoAccessTokenComplete(access, refresh)"));
	}
}
