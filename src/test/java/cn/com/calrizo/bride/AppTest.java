package cn.com.calrizo.bride;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import contentserver.ContentServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs' tests run the app's screens in Robolectric against the content server stand-in, which
 * bride.api points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private static ContentServer server;

	@BeforeClass
	public static void startServer() {
		if (server == null) {
			server = ContentServer.start(0);
			System.setProperty("bride.api", server.base());
		}
	}

	/** While on, requests go to a path that the stand-in does not serve, so each one fails (HTTP 404). */
	public static void failing(boolean on) {
		System.setProperty("bride.api", server.base() + (on ? "gone/" : ""));
	}

	@After
	public void online() {
		failing(false);
	}

	/** Answers come back on the main looper: runs it until the condition holds. */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("no answer from the content server stand-in");
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
