/*
 * Drives a cold start under Robolectric. It opens the package's launch intent through AppDriver,
 * moves through each following screen with openNext, and checks the class reached at each step. On
 * the tab host's home tab, it requires a non-empty announcer list, then reads and prints the label
 * of every home tile.
 */
package com.android.nice.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.android.nice.code.model.AnnouncersContainer;
import com.quaronia.code.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: plays the launcher from SplashscreenActivity_First through the second splash
 * to the home tab of MyTabActivity, then prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * Home tile view ids, in the same order as the sixteen theme lists that LoadingTest checks.
	 * Each id must resolve to a TextView in the home tab, or the cast in the loop fails.
	 */
	private static final int[] TILES = {R.id.musees, R.id.balades, R.id.histoire, R.id.dormir,
			R.id.restaurants, R.id.gourmandises, R.id.plages, R.id.bars, R.id.antiquaires,
			R.id.decorations, R.id.galeries, R.id.artisans, R.id.shopping, R.id.bienetre,
			R.id.vegetaux, R.id.sortir};

	@Before
	public void setUp() {
		AppDriver.resetAppState();
	}

	@Test
	public void launcherOpensTheHomeTabWithTheAnnouncersLoaded() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.quaronia.code");
		Activity first = AppDriver.open(launch);
		assertTrue(first instanceof SplashscreenActivity_First);

		Activity second = AppDriver.openNext();
		assertTrue(second instanceof SplashscreenActivity_Second);

		// openNext is generic, and its result is assigned to MyTabActivity here, so a wrong third
		// screen fails with a ClassCastException rather than an assertion.
		MyTabActivity tabs = AppDriver.openNext();
		Activity home = tabs.getCurrentActivity();
		assertTrue(home instanceof TabAccueil);
		assertFalse(AnnouncersContainer.getLoudArray().isEmpty());

		System.out.println("Home screen (" + AnnouncersContainer.getLoudArray().size() + " announcers loaded):");
		for (int tile : TILES) {
			String label = ((TextView) home.findViewById(tile)).getText().toString();
			assertFalse(label.isEmpty());
			System.out.println("  [" + label + "]");
		}
		// Guards the table itself: sixteen tiles, one per theme.
		assertEquals(16, TILES.length);
	}
}
