/*
 * Launches the app plainly and from a deep link, checking that the activity registers itself, the
 * game surface shows, JNI_init() comes first, and a serial key is sent only from a link that has
 * one.
 */
package kr.dorrotro.HappyLifeJP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

public class StartTest extends GameHarness {

	@Test
	public void launcherStartsTheGameAndInitialisesTheNativeSide() throws Exception {
		startApp(null);

		assertSame(activity, HappyLifeJP_Activity.activity);
		assertTrue(activity.findViewById(R.id.game_gl_surfaceview).isShown());
		assertEquals("JNI_init()", gameCalls().get(0));
		assertFalse(gameCalls().toString().contains("JNI_setSerialKey"));
	}

	@Test
	public void deepLinkHandsItsSerialToTheGame() throws Exception {
		startApp("happylifejp://open?serial=K-77&memberno=5");

		assertTrue(gameCalls().contains("JNI_setSerialKey(K-77)"));

		// A second launch whose link lacks serial must add no key call, not even a null one.
		resetStatics();
		startApp("happylifejp://open?memberno=5");
		assertEquals(1, Collections.frequency(gameCalls(), "JNI_setSerialKey(K-77)"));
		assertFalse(gameCalls().toString().contains("JNI_setSerialKey(null)"));
	}
}
