/*
 * Exercises three ways of filling AnnouncersContainer: the second splash screen, the
 * DownloadAnnouncers task and the XML bundled with the app. AppDriver.startServices serves a
 * chosen body from a local HttpServer, and serveNothing leaves no answer. Each test then reads the
 * static lists that AnnouncersContainer exposes. Both that state and the static loadFinished flag
 * of DownloadAnnouncers outlive a test, so resetAppState runs before each test and again between
 * the cases that one test chains.
 */
package com.android.nice.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.nice.code.model.Announcer;
import com.android.nice.code.model.AnnouncersContainer;
import com.android.nice.code.webservice.DownloadAnnouncers;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Loading the announcers: the splash loader, the background loader and the bundled XML. */
@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

	/**
	 * Number of announcers the bundled XML yields. Every fallback case expects exactly this size.
	 */
	private static final int BUNDLED = 19;
	private static final String BUNDLED_FIRST = "Musée des Arts du Rivage";

	/**
	 * Server of the current test, or null when a test serves nothing. tearDown stops it so it does
	 * not outlive the test.
	 */
	private HttpServer server;

	@Before
	public void setUp() {
		AppDriver.resetAppState();
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop(0);
		}
	}

	/**
	 * Builds one JSON object with every field the loader reads. descriptionEn, address2 and
	 * phoneNumber are always empty strings, so tests can check how blanks are stored. For example,
	 * entry("0901", "Vieux Meubles", "0", "9") gives latitude "0" and theme "9".
	 */
	private static String entry(String id, String name, String lat, String theme) {
		return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"descriptionFr\":\"Une description\","
				+ "\"descriptionEn\":\"\",\"address1\":\"1 rue Haute\",\"address2\":\"\",\"latitude\":\"" + lat
				+ "\",\"longitude\":\"7.27\",\"phoneNumber\":\"\",\"theme\":\"" + theme + "\"}";
	}

	/**
	 * JSON array of count distinct entries with ids 5000, 5001 and onward, all in theme 2, so
	 * every one is expected in baladesArray.
	 */
	private static String entries(int count) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			list.add(entry(String.format("%04d", 5000 + i), "Annonceur " + i, "43.70", "2"));
		}
		return "[" + String.join(",", list) + "]";
	}

	/** Runs the second splash screen until it opens the tab host. */
	private static void runSplashLoader() throws Exception {
		Robolectric.buildActivity(SplashscreenActivity_Second.class).setup();
		// The started intent must name the tab host. The lists are read only after this check.
		Intent next = AppDriver.nextStartedActivity();
		assertEquals(MyTabActivity.class.getName(), next.getComponent().getClassName());
	}

	private static void runBackgroundLoader() throws Exception {
		// The task runs off the test thread. The loop polls the static loadFinished flag and idles
		// the main looper each pass so results posted there are delivered. It gives up after 20
		// seconds, so a hung load fails the assertion instead of blocking the run.
		new DownloadAnnouncers(RuntimeEnvironment.getApplication()).execute();
		long end = System.currentTimeMillis() + 20000;
		while (!DownloadAnnouncers.loadFinished && System.currentTimeMillis() < end) {
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertTrue(DownloadAnnouncers.loadFinished);
	}

	@Test
	public void splashLoaderTurnsServedJsonIntoAnnouncers() throws Exception {
		// Two entries: the first has latitude "0" and theme 9, the second an empty name and theme
		// 5. The assertions fix the mapping: empty strings read back as null, latitude "0" also
		// becomes null, and the theme number picks the list, 9 for antiquaires and 5 for
		// restaurants.
		server = AppDriver.startServices("[" + entry("0901", "Vieux Meubles", "0", "9") + ","
				+ entry("0902", "", "43.69", "5") + "]");
		runSplashLoader();

		List<Announcer> loaded = AnnouncersContainer.getLoudArray();
		assertEquals(2, loaded.size());
		Announcer first = loaded.get(0);
		assertEquals("0901", first.getId());
		assertEquals("Vieux Meubles", first.getName());
		assertEquals("Une description", first.getDescription_fr());
		assertNull(first.getDescription_en());
		assertNull(first.getAddress2());
		assertNull(first.getPhone());
		assertNull(first.getLatitude());
		assertEquals("7.27", first.getLongitude());
		assertEquals(9, first.getTheme());
		assertNull(loaded.get(1).getName());
		assertEquals("43.69", loaded.get(1).getLatitude());
		assertEquals(Arrays.asList(first), AnnouncersContainer.antiquairesArray);
		assertEquals(Arrays.asList(loaded.get(1)), AnnouncersContainer.restaurantsArray);
	}

	@Test
	public void splashLoaderFallsBackToTheBundledXml() throws Exception {
		AppDriver.serveNothing();
		runSplashLoader();
		assertEquals(BUNDLED, AnnouncersContainer.getLoudArray().size());

		// Three bad answers that must each end on the bundled XML: a non-JSON page, an empty array
		// and an entry whose theme is not a number. The answer doubles as the assertion message,
		// so a failure names its case.
		for (String answer : new String[] {"<html>Not found</html>", "[]",
				"[" + entry("0001", "Sans Theme", "43.7", "trois") + "]"}) {
			AppDriver.resetAppState();
			server = AppDriver.startServices(answer);
			runSplashLoader();
			// Stopped inside the loop because the field is reassigned on the next pass, and
			// tearDown only reaches the last server.
			server.stop(0);
			assertEquals(answer, BUNDLED, AnnouncersContainer.getLoudArray().size());
			assertEquals(BUNDLED_FIRST, AnnouncersContainer.getLoudArray().get(0).getName());
		}
	}

	@Test
	public void backgroundLoaderKeepsOnlyDownloadsOfMoreThan100Entries() throws Exception {
		// 101 entries is the smallest download kept. 100 entries and no answer both leave the
		// bundled set.
		server = AppDriver.startServices(entries(101));
		runBackgroundLoader();
		assertEquals(101, AnnouncersContainer.getLoudArray().size());
		assertEquals(101, AnnouncersContainer.baladesArray.size());
		server.stop(0);

		AppDriver.resetAppState();
		server = AppDriver.startServices(entries(100));
		runBackgroundLoader();
		assertEquals(BUNDLED, AnnouncersContainer.getLoudArray().size());

		AppDriver.resetAppState();
		AppDriver.serveNothing();
		runBackgroundLoader();
		assertEquals(BUNDLED, AnnouncersContainer.getLoudArray().size());
	}

	@Test
	public void bundledXmlFillsTheAnnouncersAndEveryThemeList() {
		AnnouncersContainer.setLoudArrayFromXML_local(RuntimeEnvironment.getApplication());

		List<Announcer> loaded = AnnouncersContainer.getLoudArray();
		assertEquals(BUNDLED, loaded.size());
		Announcer first = loaded.get(0);
		assertEquals("0101", first.getId());
		assertEquals(BUNDLED_FIRST, first.getName());
		assertEquals("06000 Nice", first.getAddress2());
		assertEquals("43.6950", first.getLatitude());
		assertEquals(1, first.getTheme());

		// Theme lists in theme-number order, so index theme - 1 gives the list for that theme.
		List<List<Announcer>> themes = Arrays.<List<Announcer>>asList(AnnouncersContainer.museesArray,
				AnnouncersContainer.baladesArray, AnnouncersContainer.histoireArray, AnnouncersContainer.dormirArray,
				AnnouncersContainer.restaurantsArray, AnnouncersContainer.gourmandisesArray,
				AnnouncersContainer.plagesArray, AnnouncersContainer.barsArray, AnnouncersContainer.antiquairesArray,
				AnnouncersContainer.decorationsArray, AnnouncersContainer.galeriesArray,
				AnnouncersContainer.artisansArray, AnnouncersContainer.shoppingArray,
				AnnouncersContainer.bienetreArray, AnnouncersContainer.vegetauxArray, AnnouncersContainer.sortirArray);
		// Each theme list must be non-empty and hold only its own theme. Their sizes must add up
		// to the full count, so the lists together account for exactly the bundled entries.
		int listed = 0;
		for (int theme = 1; theme <= 16; theme++) {
			List<Announcer> list = themes.get(theme - 1);
			assertFalse("theme " + theme, list.isEmpty());
			for (Announcer announcer : list) {
				assertEquals(theme, announcer.getTheme());
			}
			listed += list.size();
		}
		assertEquals(BUNDLED, listed);

		// The first walk entry has no latitude, phone or second address, and each of these reads
		// back as null.
		Announcer walk = AnnouncersContainer.baladesArray.get(0);
		assertNull(walk.getLatitude());
		assertNull(walk.getPhone());
		assertNull(walk.getAddress2());
	}
}
