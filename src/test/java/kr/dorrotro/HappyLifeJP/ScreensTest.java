/*
 * Checks the overlay screens the game opens through JNIHspMgr: text panels added to the game
 * layout, a popup VideoView in the content view, the back-key quit dialog and closing the app.
 * Panel and movie positions come from the default display's pixel size, so the expected values are
 * recomputed from display() rather than fixed. Child 0 of the game layout is there from startup.
 * Each panel shown is added after it, and hiding should bring the count back to 1.
 */
package kr.dorrotro.HappyLifeJP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowVideoView;

public class ScreensTest extends GameHarness {

	private DisplayMetrics display() {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	/**
	 * Each panel is a ScrollView wrapping one TextView, and the text must be white.
	 */
	private String panelText(int index) {
		ScrollView panel = (ScrollView) gameLayout().getChildAt(index);
		TextView text = (TextView) panel.getChildAt(0);
		assertEquals(Color.WHITE, text.getCurrentTextColor());
		return text.getText().toString();
	}

	@Test
	public void agreementShowsTermsAndPrivacySideBySideAndHidesBoth() throws Exception {
		startApp(null);
		JNIHspMgr.showAgreeMent();
		idle();

		// The agreement adds two panels: privacy at index 1 and terms at index 2.
		assertEquals(3, gameLayout().getChildCount());
		assertTrue(panelText(1).startsWith("プライバシーポリシー"));
		assertTrue(panelText(2).startsWith("ご利用規約"));
		int privacyLeft = ((FrameLayout.LayoutParams) gameLayout().getChildAt(1).getLayoutParams()).leftMargin;
		int termsLeft = ((FrameLayout.LayoutParams) gameLayout().getChildAt(2).getLayoutParams()).leftMargin;
		// Terms sit left of privacy, with at least 43% of the width between their left edges, so
		// two panels that wide cannot overlap.
		assertTrue(termsLeft + (int) (display().widthPixels * 0.43) <= privacyLeft);

		JNIHspMgr.HideAgreeMent();
		idle();
		assertEquals(1, gameLayout().getChildCount());
	}

	@Test
	public void eachNoticeShowsItsPanelWhereItsFractionsSayAndIsHidden() throws Exception {
		startApp(null);
		DisplayMetrics metrics = display();
		String[] headings = { "特定商取引法", "ルビー利用規約", "ご利用規約", "プライバシーポリシー" };
		// All four notices share one placement; odd ones are hidden with hideCashInfo1 and even
		// ones with hideCashInfo2.
		for (int notice = 1; notice <= 4; notice++) {
			switch (notice) {
			case 1: JNIHspMgr.showCashInfo1(); break;
			case 2: JNIHspMgr.showCashInfo2(); break;
			case 3: JNIHspMgr.showCashInfo3(); break;
			default: JNIHspMgr.showCashInfo4(); break;
			}
			idle();
			assertTrue(panelText(1).startsWith(headings[notice - 1]));
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) gameLayout().getChildAt(1).getLayoutParams();
			// Products are narrowed to float, then truncated: on a 320-pixel width, 0.43 gives 137
			// and 0.293 gives 93.
			assertEquals((int) (float) (metrics.widthPixels * 0.43), params.width);
			assertEquals((int) (float) (metrics.heightPixels * 0.5), params.height);
			assertEquals((int) (float) (metrics.widthPixels * 0.293), params.leftMargin);
			assertEquals((int) (float) (metrics.heightPixels * 0.25), params.topMargin);

			if (notice % 2 == 1) JNIHspMgr.hideCashInfo1(); else JNIHspMgr.hideCashInfo2();
			idle();
			assertEquals(1, gameLayout().getChildCount());
		}
	}

	/**
	 * Searches only the direct children of android.R.id.content and returns null once the movie is
	 * removed.
	 */
	private VideoView movie() {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof VideoView) return (VideoView) content.getChildAt(i);
		}
		return null;
	}

	private void assertMoviePlacedFor(DisplayMetrics metrics) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) movie().getLayoutParams();
		// The movie is 41% of the width by 42% of the height, centred and raised by 2% of the
		// height, so an 800-pixel height gives topMargin -16.
		assertEquals((int) (metrics.widthPixels * 0.41), params.width);
		assertEquals((int) (metrics.heightPixels * 0.42), params.height);
		assertEquals(-(int) (metrics.heightPixels * 0.02), params.topMargin);
		assertEquals(android.view.Gravity.CENTER, params.gravity);
	}

	@Test
	public void popupMovieLoopsReplaysOnTouchFollowsTheLifecycleAndStops() throws Exception {
		startApp(null);
		JNIHspMgr.showPopupMovieJNI("opening");
		idle();

		ShadowVideoView video = shadowOf(movie());
		// The name is resolved as a raw resource of the app's package.
		assertEquals("android.resource://kr.dorrotro.HappyLifeJP/raw/opening", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertMoviePlacedFor(display());

		// Pausing, or pausing then stopping, pauses the movie; resuming, or starting then
		// resuming, plays it again.
		controller.pause();
		assertEquals(ShadowVideoView.PAUSE, shadowOf(movie()).getCurrentVideoState());
		controller.resume();
		assertEquals(ShadowVideoView.START, shadowOf(movie()).getCurrentVideoState());
		controller.pause().stop();
		assertEquals(ShadowVideoView.PAUSE, shadowOf(movie()).getCurrentVideoState());
		controller.start().resume();
		assertEquals(ShadowVideoView.START, shadowOf(movie()).getCurrentVideoState());

		movie().pause();
		// Completion restarts playback, so the movie loops.
		shadowOf(movie()).getOnCompletionListener().onCompletion(null);
		assertEquals(ShadowVideoView.START, shadowOf(movie()).getCurrentVideoState());

		movie().pause();
		// A touch stops the movie and then starts it again, which is why the state before START is
		// STOP.
		movie().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(ShadowVideoView.START, shadowOf(movie()).getCurrentVideoState());
		assertEquals(ShadowVideoView.STOP, shadowOf(movie()).getPrevVideoState());

		// After switching to landscape, the placement is recomputed from the new display size.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, activity.getResources().getConfiguration().orientation);
		assertMoviePlacedFor(display());

		// Stopping the movie removes its view from the content view.
		JNIHspMgr.stopPopupMovieJNI();
		idle();
		assertNull(movie());
	}

	@Test
	public void destroyingTheActivityRemovesThePopupMovie() throws Exception {
		startApp(null);
		JNIHspMgr.showPopupMovieJNI("opening");
		idle();
		VideoView video = movie();

		// Destroying the activity detaches the movie from its parent.
		controller.pause().stop().destroy();
		assertNull(video.getParent());
	}

	@Test
	public void backKeyAsksBeforeQuittingAndYesSavesPlayTime() throws Exception {
		startApp(null);
		// The quit dialog opens on key-up of the back key. No keeps the activity and saves
		// nothing; Yes saves play time, finishes the activity and kills the process.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("HappyLifeJP", shadowOf(dialog).getTitle().toString());
		assertEquals("いいえ", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());
		assertFalse(gameCalls().contains("JNI_saveGameTime()"));

		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("はい", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(gameCalls().contains("JNI_saveGameTime()"));
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void closeApplicationFinishesAndExitPopupNumberIsKept() throws Exception {
		startApp(null);
		// The number is stored in exitPopupNumber exactly as given.
		JNIHspMgr.exitPopupNumJNI(3);
		assertEquals(3, activity.exitPopupNumber);

		JNIHspMgr.closeApplication();
		idle();
		assertTrue(activity.isFinishing());
	}
}
