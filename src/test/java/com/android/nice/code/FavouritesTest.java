/*
 * Checks favourites at three levels: the AnnouncerFavorisBDD store directly, the star checkbox on
 * MySingleItem, and the favourites tab down to MySingleItemFavoris. Each store access in the tests
 * opens and closes its own connection, so a read sees what the screens have written. setUp resets
 * static state, loads the bundled announcers and stores French before each test.
 */
package com.android.nice.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.nice.code.SQLite.AnnouncerFavorisBDD;
import com.android.nice.code.model.Announcer;
import com.android.nice.code.model.AnnouncersContainer;
import com.quaronia.code.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Favourites: the SQLite store, the star on the detail screens and the favourites tab. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	private static final String MUSEUM = "Musée des Arts du Rivage";

	@Before
	public void setUp() {
		AppDriver.resetAppState();
		AnnouncersContainer.setLoudArrayFromXML_local(RuntimeEnvironment.getApplication());
		BrowseTest.setLanguage("fr");
	}

	/**
	 * Opens a fresh connection, reads every stored favourite and closes it, so each call reflects
	 * the current table.
	 */
	private static List<Announcer> storedFavourites() {
		AnnouncerFavorisBDD store = new AnnouncerFavorisBDD(RuntimeEnvironment.getApplication());
		store.open();
		List<Announcer> stored = store.getArrayAnnouncerFavoris();
		store.close();
		return stored;
	}

	/**
	 * First walk of the bundled data, id 0201, with an empty second address, coordinates and
	 * phone.
	 */
	private static Announcer walk() {
		return AnnouncersContainer.baladesArray.get(0);
	}

	@Test
	public void storeInsertsFindsListsUpdatesAndRemovesOnTheRealTable() {
		AnnouncerFavorisBDD store = new AnnouncerFavorisBDD(RuntimeEnvironment.getApplication());
		store.open();
		// Robolectric gives each test a fresh database, so the table starts empty.
		assertTrue(store.getArrayAnnouncerFavoris().isEmpty());
		assertFalse(store.existAnnouncerFavoris("0201"));

		// A successful insert returns a positive row id.
		assertTrue(store.insertAnnouncerFavoris(walk()) > 0);
		assertTrue(store.insertAnnouncerFavoris(AnnouncersContainer.museesArray.get(0)) > 0);
		assertTrue(store.existAnnouncerFavoris("0201"));
		List<Announcer> stored = store.getArrayAnnouncerFavoris();
		assertEquals(2, stored.size());
		Announcer walk = stored.get(0);
		assertEquals("Sentier des Oliviers", walk.getName());
		assertEquals(walk().getDescription_en(), walk.getDescription_en());
		assertEquals("Colline de Cimiez", walk.getAddress1());
		// Empty strings come back as empty, not null.
		assertEquals("", walk.getAddress2());
		assertEquals("", walk.getLatitude());
		assertEquals("", walk.getLongitude());
		assertEquals("", walk.getPhone());
		assertEquals(2, walk.getTheme());

		walk.setName("Sentier des Pins");
		// A null phone is accepted on update, which returns the number of rows changed, here 1.
		walk.setPhone(null);
		assertEquals(1, store.updateAnnouncerFavoris(walk));
		assertEquals("Sentier des Pins", store.getArrayAnnouncerFavoris().get(0).getName());

		assertEquals(1, store.removeAnnouncerFavoris(walk));
		assertFalse(store.existAnnouncerFavoris("0201"));
		assertTrue(store.existAnnouncerFavoris("0101"));
		// Returns the number of rows deleted: the one museum left.
		assertEquals(1, store.removeAllContentAnnouncersFavoris());
		assertTrue(store.getArrayAnnouncerFavoris().isEmpty());
		store.close();
	}

	@Test
	public void starStoresTheAnnouncerOnceAndRemovesIt() throws Exception {
		ActivityController<MySingleItem> controller = Robolectric.buildActivity(MySingleItem.class,
				BrowseTest.detailIntent(MySingleItem.class, "musees", MUSEUM)).setup();
		CheckBox star = (CheckBox) controller.get().findViewById(R.id.star);
		assertFalse(star.isChecked());

		star.performClick();
		assertEquals(1, storedFavourites().size());
		assertEquals(MUSEUM, storedFavourites().get(0).getName());
		assertEquals(controller.get().getString(R.string.supprimerfav), star.getText().toString());
		// Unchecking in code and then clicking checks the star again; the store must still hold
		// one row, so a repeat add creates no duplicate.
		star.setChecked(false);
		star.performClick();
		assertEquals(1, storedFavourites().size());

		// After resume, the star still shows the stored favourite as checked.
		controller.pause().resume();
		assertTrue(star.isChecked());
		// Clicking a checked star removes the row and switches the label back to ajouterfav.
		star.performClick();
		assertTrue(storedFavourites().isEmpty());
		assertEquals(controller.get().getString(R.string.ajouterfav), star.getText().toString());
		controller.pause().resume();
		assertFalse(star.isChecked());
	}

	@Test
	public void favouritesTabListsTheStoredOnesAndOpensTheirDetail() throws Exception {
		MyTabActivity tabs = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MyTabActivity.class));
		tabs.getTabHost().setCurrentTab(1);
		TabFavoris favourites = (TabFavoris) tabs.getCurrentActivity();
		ListView rows = favourites.getListView();
		// With nothing stored, the list shows one placeholder row with the nofav text, and
		// clicking it starts nothing.
		View empty = rows.getAdapter().getView(0, null, rows);
		assertEquals(favourites.getString(R.string.nofav),
				((TextView) empty.findViewById(R.id.tv_tab_favoris_empty)).getText().toString());
		rows.performItemClick(empty, 0, 0);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		AnnouncerFavorisBDD store = new AnnouncerFavorisBDD(favourites);
		store.open();
		store.insertAnnouncerFavoris(AnnouncersContainer.museesArray.get(0));
		store.close();
		BrowseTest.setLanguage("en");
		// Switching away and back makes the tab read the store and the stored language again, now
		// English.
		tabs.getTabHost().setCurrentTab(0);
		tabs.getTabHost().setCurrentTab(1);
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals(MUSEUM, ((TextView) row.findViewById(R.id.favoris_announcer_name)).getText().toString());
		// The row shows the English description cut to 80 characters plus two dots.
		assertEquals(AnnouncersContainer.museesArray.get(0).getDescription_en().substring(0, 80) + "..",
				((TextView) row.findViewById(R.id.favoris_announcer_desc)).getText().toString());

		rows.performItemClick(row, 0, 0);
		Intent pic = AppDriver.nextStartedActivity();
		// Favourites use their own splash and detail screens, not the browsing ones.
		assertEquals(TabFavorisPic.class.getName(), pic.getComponent().getClassName());
		Activity splash = AppDriver.open(pic);
		assertEquals(R.drawable.n0101_01,
				BrowseTest.drawableOf((ImageView) splash.findViewById(R.id.pic)));
		Intent detailIntent = AppDriver.nextStartedActivity();
		assertEquals(MySingleItemFavoris.class.getName(), detailIntent.getComponent().getClassName());
		assertEquals(MUSEUM, detailIntent.getStringExtra("announcer_name"));

		Activity detail = AppDriver.open(detailIntent);
		assertEquals(MUSEUM, BrowseTest.text(detail, R.id.announcer_name));
		// The phone is in international form because English is stored.
		assertEquals("+33 4 93 00 01 01", BrowseTest.text(detail, R.id.announcer_phone));
		CheckBox star = (CheckBox) detail.findViewById(R.id.star);
		// Opened from favourites, the star starts checked; two clicks remove and then re-add the
		// row.
		assertTrue(star.isChecked());
		assertEquals(detail.getString(R.string.supprimerfav), star.getText().toString());
		star.performClick();
		assertTrue(storedFavourites().isEmpty());
		assertEquals(detail.getString(R.string.ajouterfav), star.getText().toString());
		star.performClick();
		assertEquals(1, storedFavourites().size());

		// After static state is cleared, the same splash intent is expected to show the default
		// picture and still start the next screen.
		AppDriver.resetAppState();
		splash = AppDriver.open(pic);
		assertEquals(R.drawable.n0302_01, BrowseTest.drawableOf((ImageView) splash.findViewById(R.id.pic)));
		AppDriver.openNext();
	}
}
