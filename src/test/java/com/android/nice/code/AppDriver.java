package com.android.nice.code;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.nice.code.model.AnnouncersContainer;
import com.android.nice.code.model.ItineraryObjContainer;
import com.android.nice.code.webservice.DownloadAnnouncers;

import com.sun.net.httpserver.HttpServer;
import stubserver.NiceServices;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the device's part for the tests: follows the activities the app starts, as a launcher
 * would, and clears the app's static state between tests.
 */
public final class AppDriver {

	private AppDriver() {}

	/** Clears what the app keeps in static fields, which would otherwise pass from test to test. */
	public static void resetAppState() {
		AnnouncersContainer.loudArray = null;
		ItineraryObjContainer.currentItineraryObj = null;
		DownloadAnnouncers.loadFinished = false;
	}

	/** Runs the main looper until the app starts an activity (from any thread), and returns its intent. */
	public static Intent nextStartedActivity() throws InterruptedException {
		// Gives up after 20 s, so a start that never comes fails the test instead of hanging it.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// Work that background threads post to the main looper only runs when the looper is
			// idled, so this must come before the check.
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			// Gives background threads time to progress between polls.
			Thread.sleep(20);
		}
		throw new AssertionError("no activity was started");
	}

	/** Creates, starts and resumes the activity that the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		assertNotNull(intent.getComponent());
		// T is not checked here. A caller that asks for the wrong type fails with
		// ClassCastException at its own assignment.
		Class<T> activityClass = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() runs create, start, postCreate, resume and visible in that order.
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	/** Waits for the next activity the app starts and opens it. */
	public static <T extends Activity> T openNext() throws Exception {
		return open(nextStartedActivity());
	}

	/**
	 * Starts the stand-in web services (stubs/server) on a free port, serving the given announcers
	 * answer, and points the JVM's HTTP proxy setting at it, so the app's fixed URLs reach it.
	 */
	public static HttpServer startServices(String announcersAnswer) throws IOException {
		Path file = Files.createTempFile("announcers", ".json");
		Files.write(file, announcersAnswer.getBytes(StandardCharsets.UTF_8));
		// Port 0 lets the system pick the port, and the real one is read back from the server's
		// address.
		HttpServer server = NiceServices.start(0, file);
		// These properties are JVM-wide and stay set after the test. The next startServices or
		// serveNothing call overwrites them.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	/** Points the JVM's HTTP proxy setting at a local port where nothing answers. */
	public static void serveNothing() throws IOException {
		int port;
		// Binds a free port and closes it at once, so nothing is listening there and the app's
		// requests fail to connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}
}
