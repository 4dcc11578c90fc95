/*
 * Starts one server on a system-chosen port for the whole class, seeds its shared state with a
 * user and an issued token, then checks each call by its HTTP status.
 */
package standin;

import static org.junit.Assert.assertEquals;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class StandInServerTest {
	private static StandInServer server;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port, which status() reads back through getPort().
		server = StandInServer.start(0);
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	private static int status(String path, String authorization) throws Exception {
		HttpURLConnection get = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
		if (authorization != null) {
			get.setRequestProperty("Authorization", authorization);
		}
		return get.getResponseCode();
	}

	@Test
	public void callsWithoutAnIssuedTokenAreRefused() throws Exception {
		synchronized (server.getState()) {
			server.getState().users.put(1, new State.User(1, "a@example.com"));
			server.getState().tokens.put("t1", 1);
		}
		assertEquals(401, status("/api/PrivacyCircles/", null));
		assertEquals(401, status("/api/PrivacyCircles/", "Bearer t2"));
		// A bare token without the Bearer scheme is refused too.
		assertEquals(401, status("/api/PrivacyCircles/", "t1"));
		// The test expects letter case and a doubled slash in the path not to matter.
		assertEquals(200, status("/api//privacycircles", "Bearer t1"));
		assertEquals(200, status("/api/Content?Section=terms", null));
	}
}
