/*
 * Drives the browsing screens under Robolectric the way the app launches them. Each test opens a
 * screen through AppDriver, clicks its views, and checks texts, drawables and the intents it
 * starts. setUp clears static app state, reloads the bundled announcers and stores French, so
 * every test starts from the same data. tearDown restores the JVM default locale, which some tests
 * change. The static helpers are shared with ContactTest and FavouritesTest.
 */
package com.android.nice.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.nice.code.model.AnnouncersContainer;
import com.quaronia.code.R;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Browsing: home tiles, a theme's list, the picture splash, the detail screen and the pictures,
 * each opened as the app opens it, on the bundled announcers.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	/**
	 * First museum of the bundled data; the tests expect its id 0101 and its picture n0101_01.
	 */
	private static final String MUSEUM = "Musée des Arts du Rivage";
	/**
	 * Captured when the test object is built, before any test changes the default, so tearDown can
	 * put it back; Locale.setDefault is JVM-wide and would otherwise carry into later tests.
	 */
	private final Locale phoneLocale = Locale.getDefault();

	@Before
	public void setUp() {
		// Clears static state first, so the reload below starts from nothing left over by an
		// earlier test.
		AppDriver.resetAppState();
		AnnouncersContainer.setLoudArrayFromXML_local(RuntimeEnvironment.getApplication());
		setLanguage("fr");
	}

	@After
	public void tearDown() {
		Locale.setDefault(phoneLocale);
	}

	static void setLanguage(String lang) {
		// commit writes synchronously, so a screen opened right after reads the new value;
		// putString with null removes the key, which is how a test simulates no stored language.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("lang", lang).commit();
	}

	static String storedLanguage() {
		// Returns null when no language is stored.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString("lang", null);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the resource id the shown drawable was created from, so tests compare pictures by id
	 * rather than by pixels.
	 */
	static int drawableOf(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Builds the extras the list and favourites screens pass on: the theme's array name and the
	 * announcer's display name, which the next screen uses to find the announcer.
	 */
	static Intent detailIntent(Class<?> screen, String theme, String name) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("array_name", theme)
				.putExtra("announcer_name", name);
	}

	@Test
	public void homeTabShowsTheTilesAndOpensAThemeAndTheLanguageScreen() throws Exception {
		Locale.setDefault(Locale.FRANCE);
		MyTabActivity tabs = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MyTabActivity.class));
		// This is the home activity, because MyTabActivity selects tab 0 on create.
		Activity home = tabs.getCurrentActivity();
		assertEquals("Musées", text(home, R.id.musees));
		assertEquals("Végétaux", text(home, R.id.vegetaux));

		// A tile click should start MyListActivity with the theme's array name in name_array; the
		// intent is only captured, not opened.
		home.findViewById(R.id.ll_plages).performClick();
		Intent list = AppDriver.nextStartedActivity();
		assertEquals(MyListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("plages", list.getStringExtra("name_array"));

		shadowOf(home).clickMenuItem(R.id.menu_accueil);
		assertEquals(LangPrefs.class.getName(), AppDriver.nextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeFollowsTheStoredLanguageAndANonFrenchPhoneStoresEnglish() throws Exception {
		// With no stored language and a US default locale, home is expected to show English and to
		// store "en" for the later screens.
		Locale.setDefault(Locale.US);
		setLanguage(null);
		MyTabActivity tabs = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MyTabActivity.class));
		assertEquals("Museums", text(tabs.getCurrentActivity(), R.id.musees));
		assertEquals("en", storedLanguage());
	}

	@Test
	public void themeListShowsRowsFiltersByWordPrefixAndOpensThePictureSplash() throws Exception {
		MyListActivity list = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MyListActivity.class)
				.putExtra("name_array", "musees"));
		ListView rows = list.getListView();
		// The bundled data has two museums: the first with a long description, the second with a
		// short one.
		assertEquals(2, rows.getAdapter().getCount());
		View first = rows.getAdapter().getView(0, null, rows);
		String description = AnnouncersContainer.museesArray.get(0).getDescription_fr();
		assertEquals(MUSEUM, ((TextView) first.findViewById(R.id.list_announcer_name)).getText().toString());
		// A long description is cut to its first 80 characters plus two dots, while the second
		// row's short description is shown whole with no dots.
		assertEquals(description.substring(0, 80) + "..",
				((TextView) first.findViewById(R.id.list_announcer_desc)).getText().toString());
		assertEquals(R.drawable.n0101_01, drawableOf((ImageView) first.findViewById(R.id.list_current_img)));
		View second = rows.getAdapter().getView(1, null, rows);
		assertEquals("Maquettes de bateaux et cartes anciennes du port.",
				((TextView) second.findViewById(R.id.list_announcer_desc)).getText().toString());
		// A museum without its own drawable shows the default n0302_01.
		assertEquals(R.drawable.n0302_01, drawableOf((ImageView) second.findViewById(R.id.list_current_img)));

		EditText search = (EditText) list.findViewById(R.id.inputSearch);
		search.performClick();
		assertEquals("", search.getHint().toString());
		// The filter ignores case and matches the start of any word in the name: MARI matches
		// Marine, arine matches no word start, and mus matches both museums.
		search.setText("MARI");
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("Petit Musée de la Marine", AnnouncersContainer.museesArray.get(1).getName());
		assertEquals(AnnouncersContainer.museesArray.get(1), rows.getAdapter().getItem(0));
		search.setText("arine");
		assertEquals(0, rows.getAdapter().getCount());
		search.setText("mus");
		assertEquals(2, rows.getAdapter().getCount());

		// The adapter is read again after the filter is back to both rows, so position 0 is the
		// first museum.
		ListAdapter adapter = rows.getAdapter();
		rows.performItemClick(adapter.getView(0, null, rows), 0, 0);
		// A row click starts the picture splash, not the detail screen, carrying the announcer's
		// name and theme.
		Intent pic = AppDriver.nextStartedActivity();
		assertEquals(MyListActivityPic.class.getName(), pic.getComponent().getClassName());
		assertEquals(MUSEUM, pic.getStringExtra("announcer_name"));
		assertEquals("musees", pic.getStringExtra("array_name"));
	}

	@Test
	public void pictureSplashShowsThePictureThenOpensTheDetail() throws Exception {
		MyListActivityPic splash = AppDriver.open(detailIntent(MyListActivityPic.class, "musees", MUSEUM));
		SquareImageView pic = (SquareImageView) splash.findViewById(R.id.pic);
		assertEquals(R.drawable.n0101_01, drawableOf(pic));
		assertFalse(pic.isSquare);

		// The splash moves on to the detail by itself; nextStartedActivity runs the main looper
		// until that start happens.
		Intent detail = AppDriver.nextStartedActivity();
		assertEquals(MySingleItem.class.getName(), detail.getComponent().getClassName());
		assertEquals(MUSEUM, detail.getStringExtra("announcer_name"));
		assertEquals("musees", detail.getStringExtra("array_name"));

		MyListActivityPic square = AppDriver.open(
				detailIntent(MyListActivityPic.class, "histoire", "Tour de la Vieille Ville"));
		pic = (SquareImageView) square.findViewById(R.id.pic);
		assertTrue(pic.isSquare);
		// The view is measured exactly 200 wide and 120 high; with isSquare set, onMeasure
		// replaces the height with the width, so the height reads 200 instead of 120.
		pic.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
		assertEquals(200, pic.getMeasuredHeight());
		// Checks that the square splash also moves on to a next screen.
		AppDriver.nextStartedActivity();
	}

	@Test
	public void pictureSplashOfAnAnnouncerNotInItsListShowsTheDefaultPictureAndGoesOn() throws Exception {
		// An unknown name in a known theme is expected to show the default picture and still start
		// the detail screen.
		MyListActivityPic splash = AppDriver.open(detailIntent(MyListActivityPic.class, "musees", "Musée inconnu"));
		assertEquals(R.drawable.n0302_01, drawableOf((ImageView) splash.findViewById(R.id.pic)));
		assertEquals(MySingleItem.class.getName(), AppDriver.nextStartedActivity().getComponent().getClassName());

		// With the theme's array cleared, even a known name is expected to get the default picture
		// and to go on rather than fail.
		AnnouncersContainer.museesArray = null;
		splash = AppDriver.open(detailIntent(MyListActivityPic.class, "musees", MUSEUM));
		assertEquals(R.drawable.n0302_01, drawableOf((ImageView) splash.findViewById(R.id.pic)));
		AppDriver.openNext();
	}

	@Test
	public void detailShowsTheAnnouncerAndSendsItsActions() throws Exception {
		Activity detail = AppDriver.open(detailIntent(MySingleItem.class, "musees", MUSEUM));
		String description = AnnouncersContainer.museesArray.get(0).getDescription_fr();
		assertEquals(MUSEUM, text(detail, R.id.announcer_name));
		assertEquals(description.substring(0, 180) + "...", text(detail, R.id.announcer_description));
		assertEquals("10 promenade du Rivage", text(detail, R.id.announcer_address1));
		assertEquals("04 93 00 01 01", text(detail, R.id.announcer_phone));
		assertEquals(R.drawable.n0101_01, drawableOf((ImageView) detail.findViewById(R.id.announcer_pic)));

		// The description starts at 180 characters plus three dots. readmore toggles between the
		// full text and 180 characters plus two dots, and its label between reduire and lireplus.
		TextView readmore = (TextView) detail.findViewById(R.id.readmore);
		readmore.performClick();
		assertEquals(description, text(detail, R.id.announcer_description));
		assertEquals(detail.getString(R.string.reduire), readmore.getText().toString());
		readmore.performClick();
		assertEquals(description.substring(0, 180) + "..", text(detail, R.id.announcer_description));
		assertEquals(detail.getString(R.string.lireplus), readmore.getText().toString());

		// The phone, taxi and share buttons each start an intent: a direct call to the shown
		// number, a call, and a chooser wrapping the share text.
		detail.findViewById(R.id.announcer_phone).performClick();
		Intent call = AppDriver.nextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:04 93 00 01 01", call.getDataString());
		detail.findViewById(R.id.announcer_taxi).performClick();
		assertEquals(Intent.ACTION_CALL, AppDriver.nextStartedActivity().getAction());
		detail.findViewById(R.id.announcer_share).performClick();
		Intent share = AppDriver.nextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(detail.getString(R.string.fbsharing),
				((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		// The route intent is pinned to the maps app package, with the destination given as
		// latitude,longitude.
		detail.findViewById(R.id.announcer_itineraire).performClick();
		Intent route = AppDriver.nextStartedActivity();
		assertEquals("http://maps.google.com/maps?f=d&daddr=43.6950,7.2650", route.getDataString());
		assertEquals("com.google.android.apps.maps", route.getComponent().getPackageName());

		// The map screen receives longitude as x and latitude as y.
		detail.findViewById(R.id.announcer_linktomap).performClick();
		Intent map = AppDriver.nextStartedActivity();
		assertEquals(MySingleItemMap.class.getName(), map.getComponent().getClassName());
		assertEquals("7.2650", map.getStringExtra("x"));
		assertEquals("43.6950", map.getStringExtra("y"));
		assertEquals(MUSEUM, map.getStringExtra("company_name"));
		// Pictures go through the Blank screen first, carrying the announcer id.
		detail.findViewById(R.id.pics_button).performClick();
		Intent pictures = AppDriver.nextStartedActivity();
		assertEquals(Blank.class.getName(), pictures.getComponent().getClassName());
		assertEquals("0101", pictures.getStringExtra("id"));

		// Public transport needs GPS: with the provider off, only the gpsinternetoff toast is
		// checked; with it on, BlankTransports gets the coordinates as lat and lon.
		LocationManager location = (LocationManager) detail.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		detail.findViewById(R.id.announcer_transportspublics).performClick();
		assertEquals(detail.getString(R.string.gpsinternetoff), ShadowToast.getTextOfLatestToast());
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		detail.findViewById(R.id.announcer_transportspublics).performClick();
		Intent transport = AppDriver.nextStartedActivity();
		assertEquals(BlankTransports.class.getName(), transport.getComponent().getClassName());
		assertEquals("43.6950", transport.getStringExtra("lat"));
		assertEquals("7.2650", transport.getStringExtra("lon"));
	}

	@Test
	public void detailHidesTheRowsOfMissingDataAndShowsTheEnglishPhoneForm() throws Exception {
		// This walk has no second address, phone or coordinates, so every row and separator tied
		// to that data is expected hidden, along with readmore.
		Activity walk = AppDriver.open(detailIntent(MySingleItem.class, "balades", "Sentier des Oliviers"));
		for (int row : new int[] {R.id.readmore, R.id.announcer_address2, R.id.line_afteraddress,
				R.id.announcer_phone, R.id.line_afterphone, R.id.announcer_linktomap, R.id.line_aftermap,
				R.id.announcer_itineraire, R.id.line_afteritineraire, R.id.announcer_transportspublics,
				R.id.line_aftertransportspublics, R.id.announcer_taxi}) {
			assertEquals(View.GONE, walk.findViewById(row).getVisibility());
		}
		assertEquals(View.VISIBLE, walk.findViewById(R.id.announcer_description).getVisibility());

		// With English stored, the phone is shown in international form and the description
		// appears whole with a trailing newline; the dial string drops the space after the country
		// code.
		setLanguage("en");
		Activity museum = AppDriver.open(detailIntent(MySingleItem.class, "musees", "Petit Musée de la Marine"));
		assertEquals("+33 4 93 00 01 02", text(museum, R.id.announcer_phone));
		assertEquals("Ship models and old maps of the harbour.\n", text(museum, R.id.announcer_description));
		museum.findViewById(R.id.announcer_phone).performClick();
		assertEquals("tel:+334 93 00 01 02", AppDriver.nextStartedActivity().getDataString());
	}

	@Test
	public void picturesArePagedAfterTheBlankStep() throws Exception {
		// Blank only forwards, starting the pager with the same id extra.
		AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), Blank.class).putExtra("id", "0101"));
		Intent next = AppDriver.nextStartedActivity();
		assertEquals("0101", next.getStringExtra("id"));
		Activity pager = AppDriver.open(next);
		// Id 0101 has two numbered drawables, so two pages; 0701 has none and gets the single
		// default page.
		assertEquals(2, ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount());

		pager = AppDriver.open(new Intent(next).putExtra("id", "0701"));
		assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount());
	}

	@Test
	public void singlePictureShowsTheIdsPictureElseTheDefault() throws Exception {
		// Covers three cases: an id with a picture, an id without one, and no id extra at all; the
		// last two show the default.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MySingleItemPic.class);
		Activity own = AppDriver.open(new Intent(intent).putExtra("id", "0101"));
		assertEquals(R.drawable.n0101_01, drawableOf((ImageView) own.findViewById(R.id.pic)));
		Activity unknown = AppDriver.open(new Intent(intent).putExtra("id", "0701"));
		assertEquals(R.drawable.n0302_01, drawableOf((ImageView) unknown.findViewById(R.id.pic)));
		Activity none = AppDriver.open(intent);
		assertEquals(R.drawable.n0302_01, drawableOf((ImageView) none.findViewById(R.id.pic)));
	}
}
