package in.ispg.ollco;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The tests' one helper: the stand-in server the app talks to, and waiting for the app's
 * background work (Retrofit, AsyncTasks and image loads answer on the main looper).
 */
public class TestApp {
	private static StandInServer server;

	/**
	 * The stand-in server, started once on the port the build reserved; surefire hands the same
	 * port to Constants through the ollco.url and ollco.imagesurl properties.
	 */
	public static StandInServer server() throws IOException {
		if (server == null) {
			server = StandInServer.start(Integer.getInteger("standin.port", 0));
		}
		return server;
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}
}
