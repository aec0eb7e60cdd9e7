package kr.dorrotro.HappyLifeJP;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import kr.dorrotro.billing.util.IabHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as the README does, after resetting the app's singletons and the stand-ins'
 * state, which are static and outlive a test in one JVM. Every test runs on one sandbox
 * configuration, since the native game's stand-in loads into one class loader only.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
	protected ActivityController<HappyLifeJP_Activity> controller;
	protected HappyLifeJP_Activity activity;

	@Before
	public void resetStatics() throws Exception {
		Field jni = JNIHspMgr.class.getDeclaredField("_mySingleton");
		jni.setAccessible(true);
		jni.set(null, null);
		KakaoJniMgr._mySingleton = null;
		IabHelper.reset();
		AccessToken.setCurrentAccessToken(null);
		GraphRequest.GRAPH.clear();
	}

	protected HappyLifeJP_Activity startApp(String link) throws Exception {
		controller = AppStart.start(AppStart.startIntent(link));
		activity = controller.get();
		return activity;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What was logged under the tag, in order. */
	protected static List<String> logOf(String tag) {
		List<String> said = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			said.add(item.msg);
		}
		return said;
	}

	/** What the native game's stand-in was handed, in order: "name(arg, ...)". */
	protected static List<String> gameCalls() {
		return logOf("libgame");
	}

	protected FrameLayout gameLayout() {
		return (FrameLayout) activity.findViewById(R.id.gameLayout);
	}
}
