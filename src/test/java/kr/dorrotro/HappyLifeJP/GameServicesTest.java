/*
 * Checks JNIHspMgr's static services on a started app: device facts, links, media scanning,
 * joining split files, ad, analytics and crash reporting, rewards and lifecycle hooks. Results are
 * read from Robolectric shadows and from the log tag each service writes under. The file-joining
 * test needs no activity and skips startApp.
 */
package kr.dorrotro.HappyLifeJP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaScannerConnection;

public class GameServicesTest extends GameHarness {

	@Test
	public void deviceAndAppFactsComeFromTheDeviceAndTheManifest() throws Exception {
		startApp(null);
		// ANDROID_ID is set only after startup, so the getters below must not have fixed its value
		// during startup.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

		assertEquals(Build.MODEL, JNIHspMgr.getModel());
		assertEquals(Build.VERSION.RELEASE, JNIHspMgr.getAndroidVersion());
		assertEquals("a1b2c3", JNIHspMgr.getIMEI());
		// The expected ID is a UUID with the ANDROID_ID's hashCode as its high bits and
		// "null".hashCode() in both 32-bit halves of its low bits. That hash is 3392903, which is
		// positive, so the OR gets no sign-extended ones.
		assertEquals(new UUID("a1b2c3".hashCode(), ((long) "null".hashCode() << 32) | "null".hashCode()).toString(),
				JNIHspMgr.getDeviceID());
		// The client version comes from the manifest, and the party id equals C.CLIENT_ID.
		assertEquals("1.0", JNIHspMgr.getClientVersion());
		assertEquals(kr.dorrotro.HappyLifeJP.kakao.common.C.CLIENT_ID, JNIHspMgr.getKakaoPartyId());
	}

	@Test
	public void linksOpenAViewIntentAndAnEmptyOneIsSkipped() throws Exception {
		startApp(null);
		// An empty URL starts no activity, so no intent is queued.
		JNIHspMgr.openUrl("");
		assertNull(shadowOf(activity).getNextStartedActivity());
		JNIHspMgr.openUrl("https://example.com/notice");
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://example.com/notice", opened.getDataString());

		// goStore opens the given store URI unchanged.
		activity.goStore("market://details?id=kr.dorrotro.HappyLifeJP");
		assertEquals("market://details?id=kr.dorrotro.HappyLifeJP", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void mediaIsScannedAndTheScreenshotFolderMade() throws Exception {
		startApp(null);
		// The shadow records each path handed to MediaScannerConnection, which shows that the scan
		// was requested.
		assertTrue(JNIHspMgr.singleMediaScanner("/sdcard/Pictures/a.png"));
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains("/sdcard/Pictures/a.png"));

		JNIHspMgr.refreshMediaDB("/sdcard/Pictures/b.png");
		JNIHspMgr.refreshMediaStorage();
		idle();
		// The two refresh calls are expected to be the last two broadcasts, in call order: first
		// the file URI, then the external storage root.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 2).getAction());
		assertEquals("file:///sdcard/Pictures/b.png", sent.get(sent.size() - 2).getDataString());
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
		assertEquals("file://" + Environment.getExternalStorageDirectory(), sent.get(sent.size() - 1).getDataString());

		// getPicUrl returns Pictures/Screenshots and must also create the folder.
		File screenshots = new File(JNIHspMgr.getPicUrl());
		assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots"), screenshots);
		assertTrue(screenshots.isDirectory());
	}

	@Test
	public void splitFilesAreJoinedInOrderUpToTheFirstMissingPart() throws Exception {
		// Parts are joined as data.zip.001, .002 and so on. Because .004 is missing, .005 is never
		// read, which gives "part0;part1;part2;".
		File dir = Files.createTempDirectory("zip").toFile();
		String[] parts = { "001", "002", "003", "005" };
		for (int i = 0; i < parts.length; i++) {
			FileOutputStream out = new FileOutputStream(new File(dir, "data.zip." + parts[i]));
			out.write(("part" + i + ";").getBytes());
			out.close();
		}
		File dest = new File(dir, "out/data.zip");
		// The destination's out/ directory does not exist beforehand, so the join must create it.
		assertTrue(JNIHspMgr.ConcatZipFiles(dir + "/data.zip", dest.getPath()));
		assertEquals("part0;part1;part2;", new String(Files.readAllBytes(dest.toPath())));

		// When there are no parts at all, the call still returns true and nothing gets written.
		File empty = new File(dir, "none/none.zip");
		assertTrue(JNIHspMgr.ConcatZipFiles(dir + "/none.zip", empty.getPath()));
		assertEquals(0, empty.length());
	}

	@Test
	public void installConversionIsSentOncePerInstall() throws Exception {
		startApp(null);
		// Startup runs adInit and sends conversion 0. After statics are reset, the app is started
		// again and eeafAdInit is called explicitly, yet each call still appears only once.
		assertTrue(logOf("EeafSdkMain").containsAll(List.of("adInit()", "sendConversion(0, null)")));
		resetStatics();
		startApp(null);
		JNIHspMgr.eeafAdInit();
		idle();
		assertEquals(1, Collections.frequency(logOf("EeafSdkMain"), "adInit()"));
		assertEquals(1, Collections.frequency(logOf("EeafSdkMain"), "sendConversion(0, null)"));
	}

	@Test
	public void adsAndAnalyticsCallsReachTheirServices() throws Exception {
		startApp(null);
		// A zero second argument logs the two-argument form with an empty string; a nonzero one is
		// added as the third argument, so (8, 500) logs sendConversion(8, , 500).
		JNIHspMgr.eeafSendConversion(7, 0);
		JNIHspMgr.eeafSendConversion(8, 500);
		JNIHspMgr.eeafWithdrawal();
		JNIHspMgr.AnalyticsSend("shop", "open");
		JNIHspMgr.SetSmartUserID("user-9");
		JNIHspMgr.PartyTrackSendEvent();
		idle();
		List<String> eeaf = logOf("EeafSdkMain");
		assertTrue(eeaf.toString(), eeaf.containsAll(List.of("sendConversion(7, )", "sendConversion(8, , 500)", "sendWithdrawal()")));
		assertTrue(logOf("GoogleAnalytics").contains("UA-XXXXXXX-X send({category=shop, action=open})"));
		assertTrue(logOf("SmartBeat").contains("setUserId(user-9)"));
		assertTrue(logOf("PartyTrack").contains("event(45198)"));
	}

	@Test
	public void rewardIsHandedToTheGameAndClearedOnceAccepted() throws Exception {
		startApp(null);
		// A pending reward of 30 is sent to the game with the device ID and then reset to 0.
		activity.tnkRewad = 30;
		JNIHspMgr.tnkRewardReplayJNI();
		assertTrue(gameCalls().contains("JNI_retTnkReward(30, " + activity.deviceId + ")"));
		assertEquals(0, activity.tnkRewad);
	}

	@Test
	public void resumeAndPauseDriveTheGameViewServicesAndUnlockReceiver() throws Exception {
		startApp(null);
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Resume resumes the GL view, reports an active user and registers a USER_PRESENT
		// receiver; pause undoes the view and the receiver.
		assertTrue(logOf("Cocos2dxGLSurfaceView").contains("onResume()"));
		assertTrue(logOf("EeafSdkMain").contains("sendActiveUser()"));
		assertTrue(app.hasReceiverForIntent(new Intent(Intent.ACTION_USER_PRESENT)));

		controller.pause();
		assertTrue(logOf("SmartBeat").contains("notifyOnPause(HappyLifeJP_Activity)"));
		assertTrue(logOf("Cocos2dxGLSurfaceView").contains("onPause()"));
		assertFalse(app.hasReceiverForIntent(new Intent(Intent.ACTION_USER_PRESENT)));

		// Resuming registers the receiver again. One unlock broadcast resumes the view one more
		// time and removes the receiver.
		controller.resume();
		int resumes = Collections.frequency(logOf("Cocos2dxGLSurfaceView"), "onResume()");
		activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		idle();
		assertEquals(resumes + 1, Collections.frequency(logOf("Cocos2dxGLSurfaceView"), "onResume()"));
		assertFalse(app.hasReceiverForIntent(new Intent(Intent.ACTION_USER_PRESENT)));
	}
}
