package kr.dorrotro.HappyLifeJP;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android does, with Robolectric as its host: the Application from the manifest,
 * then the activity that the manifest resolves for the launcher intent, or for the VIEW intent of
 * the deep link given as -Dlink=..., created, started and resumed. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/** The intent Android would start the app with: the deep link's, or the launcher's. */
	static Intent startIntent(String link) {
		if (link != null && !link.isEmpty()) {
			return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		}
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	/** Resolves the intent through the manifest and starts the activity it names, up to resumed. */
	@SuppressWarnings("unchecked")
	static ActivityController<HappyLifeJP_Activity> start(Intent intent) throws ClassNotFoundException {
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		Class<HappyLifeJP_Activity> activity = (Class<HappyLifeJP_Activity>) Class.forName(info.activityInfo.name);
		ActivityController<HappyLifeJP_Activity> started = Robolectric.buildActivity(activity, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return started;
	}

	@Test
	public void run() throws Exception {
		start(startIntent(System.getProperty("link")));
	}
}
