/*
 * Drives the activity's text fields the way the game calls them, through JNIHspMgr, and checks the
 * calls that reach the game. Each test starts the app, opens a field by mode 1 to 6, types into
 * activity.name, then presses Done or fires a game send. CheckImoji and its rejection toast are
 * checked directly and through both paths. The last test closes the field and checks what happens
 * after that.
 */
package kr.dorrotro.HappyLifeJP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TextFieldTest extends GameHarness {
	private static final String REJECTED = "入力することができない文字列が含まれています。";

	/**
	 * Reads the soft keyboard's state through Robolectric's InputMethodManager shadow.
	 */
	private boolean keyboardShown() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		return shadowOf(imm).isSoftInputVisible();
	}

	/**
	 * Any mode outside 1 to 5 opens the guest book, so 6 is its mode.
	 */
	private void open(int mode) {
		switch (mode) {
		case 1: JNIHspMgr.OpenKeyBoardNickName(); break;
		case 2: JNIHspMgr.OpenKeyBoardFindFriend(); break;
		case 3: JNIHspMgr.OpenKeyBoardMyDiary("今日の日記"); break;
		case 4: JNIHspMgr.OpenKeyBoardCoupon(); break;
		case 5: JNIHspMgr.OpenKeyBoardCatRename(); break;
		default: JNIHspMgr.OpenKeyBoardGuestBook(); break;
		}
		idle();
	}

	/** Opens the mode's field, types the text and presses Done; returns what the game heard. */
	private List<String> typeAndDone(int mode, String text) {
		open(mode);
		activity.name.setText(text);
		// Counting calls before Done makes the returned sublist hold only what Done itself sent.
		int before = gameCalls().size();
		activity.name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		return gameCalls().subList(before, gameCalls().size());
	}

	@Test
	public void eachOpenerPutsOneFieldOfItsModeOverTheGameAndOpensTheKeyboard() throws Exception {
		startApp(null);
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Both arrays are indexed by mode minus one: they give the field's max length and its left
		// and top margins as fractions of screen width and height. For example, mode 1 on a
		// 720-pixel-wide screen expects a left margin of (int) (float) 270.0 = 270.
		int[] limits = { 6, 6, 75, 16, 6, 45 };
		double[][] place = { { 0.375, 0.7 }, { 0.015, 0.15 }, { 0, 0 }, { 0.26, 0.25 }, { 0.4, 0.37 }, { 0.03, 0.01 } };
		for (int mode = 1; mode <= 6; mode++) {
			open(mode);
			// There are still two children after six opens, so each opener replaces the previous
			// field instead of stacking another.
			assertEquals(2, gameLayout().getChildCount());
			assertSame(activity.name, gameLayout().getChildAt(1));
			assertEquals(limits[mode - 1], ((InputFilter.LengthFilter) activity.name.getFilters()[0]).getMax());
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.name.getLayoutParams();
			assertEquals((int) (float) (metrics.widthPixels * place[mode - 1][0]), params.leftMargin);
			assertEquals((int) (float) (metrics.heightPixels * place[mode - 1][1]), params.topMargin);
			assertTrue(keyboardShown());
		}
		open(3);
		assertEquals("今日の日記", activity.name.getText().toString());
	}

	@Test
	public void doneSendsEachModesTextToTheGame() throws Exception {
		startApp(null);
		// An empty nickname, any Done in modes 2 and 6, and an all-space rename send nothing. A
		// rename has its spaces removed while a diary keeps them.
		assertEquals("[JNI_retNickName(はなこ)]", typeAndDone(1, "はなこ").toString());
		assertEquals("[]", typeAndDone(1, "").toString());
		assertEquals("[]", typeAndDone(2, "さがす").toString());
		assertEquals("[JNI_retMyDiaryMent(今日は 晴れ!)]", typeAndDone(3, "今日は 晴れ!").toString());
		assertEquals("[JNI_retCatRename(ミケ2)]", typeAndDone(5, "ミ ケ2").toString());
		assertEquals("[]", typeAndDone(5, "  ").toString());
		assertEquals("[]", typeAndDone(6, "また来ます").toString());

		List<String> coupon = typeAndDone(4, "ABCD1234");
		assertEquals("[JNI_retCouponNum(ABCD1234)]", coupon.toString());
		assertFalse(keyboardShown());
	}

	@Test
	public void checkImojiRejectsEmojiAndSymbolsAndLetsSpacesAndPunctuationPassWhereAllowed() throws Exception {
		startApp(null);
		// CheckImoji returns true for text it rejects. With true as the second argument, spaces
		// and !?.^_$%@*= pass but # and an emoji do not; with false, a space or ! is already
		// rejected.
		assertFalse(activity.CheckImoji("ねこ12", false));
		assertFalse(activity.CheckImoji("", false));
		assertTrue(activity.CheckImoji("a b", false));
		assertFalse(activity.CheckImoji("a b", true));
		assertTrue(activity.CheckImoji("hi!", false));
		assertFalse(activity.CheckImoji("hi!?.^_$%@*=", true));
		assertTrue(activity.CheckImoji("hi#", true));
		assertTrue(activity.CheckImoji("ねこ\uD83D\uDE00", true));

		// Rejected input on Done sends nothing, empties the field and shows the toast, and the
		// rename in mode 5 rejects !.
		assertEquals("[]", typeAndDone(1, "ねこ\uD83D\uDE00").toString());
		assertEquals("", activity.name.getText().toString());
		assertEquals(REJECTED, ShadowToast.getTextOfLatestToast());
		assertEquals("[]", typeAndDone(5, "ねこ!").toString());
	}

	@Test
	public void gameSendsReadTheOpenField() throws Exception {
		startApp(null);
		open(2);
		activity.name.setText("あ");
		JNIHspMgr.SendSearchNickname();
		activity.name.setText("あい");
		JNIHspMgr.SendSearchNickname();
		JNIHspMgr.SetNicknameWithCheck();
		JNIHspMgr.kakaoSetNickName();
		idle();
		// Each send reads the field's text at the moment it runs, so only the last three calls,
		// all carrying あい, are checked.
		assertEquals("[JNI_searchNickName(あい), JNI_setNicknameWithCheck(あい), JNI_retNickName(あい)]",
				gameCalls().subList(gameCalls().size() - 3, gameCalls().size()).toString());

		activity.name.setText("あ&");
		JNIHspMgr.SendSearchNickname();
		idle();
		assertEquals("", activity.name.getText().toString());
		assertEquals(REJECTED, ShadowToast.getTextOfLatestToast());

		open(6);
		activity.name.setText("また来ます!");
		JNIHspMgr.SendGuestBookMessage();
		idle();
		assertTrue(gameCalls().contains("JNI_retGuestBookMessage(また来ます!)"));
		assertEquals("", activity.name.getText().toString());
	}

	@Test
	public void closeKeyBoardRemovesTheFieldAndLaterSendsDoNothing() throws Exception {
		startApp(null);
		open(4);
		activity.name.setText("ABCD");
		assertEquals(4, JNIHspMgr.GetTextFieldLength());

		JNIHspMgr.CloseKeyBoard();
		idle();
		assertNull(activity.name);
		assertEquals(1, gameLayout().getChildCount());
		assertFalse(keyboardShown());
		// With no field open the length is 0, and the send calls then record nothing rather than
		// failing.
		assertEquals(0, JNIHspMgr.GetTextFieldLength());
		int before = gameCalls().size();
		JNIHspMgr.SendCouponNumJNI();
		JNIHspMgr.SendGuestBookMessage();
		idle();
		assertEquals(before, gameCalls().size());
	}
}
