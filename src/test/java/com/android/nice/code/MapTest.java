/*
 * Opens MySingleItemMap with the extras that the detail screen's map row passes, then inspects the
 * GoogleMap through its public markers, cameraTarget and cameraZoom fields. installMapsApp
 * registers the Maps package with the shadow package manager, and placeDevice or placeNowhere set
 * the last known location of every provider. The tests cover which announcers get a marker
 * relative to the device, the network fallback when GPS is off, listener removal on pause, and the
 * install prompt when the Maps package is absent.
 */
package com.android.nice.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.support.v4.app.Fragment;

import com.android.nice.code.model.Announcer;
import com.android.nice.code.model.AnnouncersContainer;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quaronia.code.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The map screen, opened as the detail screen's map row opens it, on the Google Maps stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

	/**
	 * Package the screen looks for. Without it installed, the screen shows the install dialog.
	 */
	private static final String MAPS_APP = "com.google.android.apps.maps";
	private static final String MUSEUM = "Musée des Arts du Rivage";

	@Before
	public void setUp() {
		AppDriver.resetAppState();
		// Every test needs the bundled announcers, because openMap reads the first museum and
		// markers are chosen from the loaded list.
		AnnouncersContainer.setLoudArrayFromXML_local(RuntimeEnvironment.getApplication());
	}

	private static void installMapsApp() {
		// A PackageInfo with a matching ApplicationInfo is enough for the shadow package manager
		// to report the package as installed.
		PackageInfo maps = new PackageInfo();
		maps.packageName = MAPS_APP;
		maps.applicationInfo = new ApplicationInfo();
		maps.applicationInfo.packageName = MAPS_APP;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
	}

	/**
	 * Sets the same fix on every provider the manager lists, so whichever provider the screen
	 * queries returns this position. It is package-private so TransportTest can reuse it.
	 */
	static void placeDevice(double latitude, double longitude) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : manager.getAllProviders()) {
			Location here = new Location(provider);
			here.setLatitude(latitude);
			here.setLongitude(longitude);
			shadowOf(manager).setLastKnownLocation(provider, here);
		}
	}

	static void placeNowhere() {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : manager.getAllProviders()) {
			shadowOf(manager).setLastKnownLocation(provider, null);
		}
	}

	/** Opens the map screen with the extras that MySingleItem's map row gives for the museum. */
	private static ActivityController<MySingleItemMap> openMap() {
		// x carries the longitude and y the latitude.
		Announcer museum = AnnouncersContainer.museesArray.get(0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MySingleItemMap.class)
				.putExtra("x", museum.getLongitude()).putExtra("y", museum.getLatitude())
				.putExtra("company_name", museum.getName()).putExtra("company_address", museum.getAddress1());
		// setup() runs create, start and resume, so the map has been configured when the
		// controller returns.
		return Robolectric.buildActivity(MySingleItemMap.class, intent).setup();
	}

	private static GoogleMap mapOf(MySingleItemMap screen) {
		// getMap returns the map object the screen's fragment R.id.map was given, so its recorded
		// fields can be read.
		Fragment fragment = screen.getSupportFragmentManager().findFragmentById(R.id.map);
		return ((SupportMapFragment) fragment).getMap();
	}

	private static List<String> markerTitles(GoogleMap map) {
		List<String> titles = new ArrayList<String>();
		for (MarkerOptions marker : map.markers) {
			titles.add(marker.getTitle());
		}
		return titles;
	}

	@Test
	public void mapCentresOnTheAnnouncerAndMarksTheAnnouncersNearTheDevice() {
		installMapsApp();
		placeDevice(43.70, 7.27);
		// An announcer on the far side of the world checks that distant entries get no marker.
		AnnouncersContainer.loudArray.add(new Announcer("9001", "Comptoir de Tokyo", null, null, "1 Ginza", null,
				"35.68", "139.69", null, 13));
		ActivityController<MySingleItemMap> controller = openMap();
		GoogleMap map = mapOf(controller.get());

		assertEquals(43.6950, map.cameraTarget.latitude, 1e-4);
		assertEquals(7.2650, map.cameraTarget.longitude, 1e-4);
		assertEquals(19f, map.cameraZoom, 0f);
		List<String> titles = markerTitles(map);
		// The bundled 19 plus the added one make 20. Only two are left out: the added one and
		// Sentier des Oliviers, as the next assertions check.
		assertEquals(18, titles.size());
		assertTrue(titles.contains(MUSEUM));
		assertFalse(titles.contains("Sentier des Oliviers"));
		assertFalse(titles.contains("Comptoir de Tokyo"));
		// Each marker carries the announcer's name as its title and its first address line as its
		// snippet.
		MarkerOptions museum = map.markers.get(titles.indexOf(MUSEUM));
		assertEquals("10 promenade du Rivage", museum.getSnippet());
		assertEquals(43.6950, museum.getPosition().latitude, 1e-4);
		assertEquals(7.2650, museum.getPosition().longitude, 1e-4);

		// Status changes are reported by toast, with text formatted from provider_new_status using
		// the provider name and the status word.
		controller.get().onStatusChanged(LocationManager.GPS_PROVIDER, LocationProvider.AVAILABLE, null);
		assertEquals(controller.get().getString(R.string.provider_new_status, "gps", "AVAILABLE"),
				ShadowToast.getTextOfLatestToast());

		LocationManager manager = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
		// The screen is a location listener while resumed and must be removed on pause, or updates
		// would keep reaching a paused screen.
		assertTrue(shadowOf(manager).getLocationUpdateListeners().contains(controller.get()));
		controller.pause();
		assertFalse(shadowOf(manager).getLocationUpdateListeners().contains(controller.get()));
	}

	@Test
	public void noMarkerWhenTheDeviceIsFarOrHasNoPosition() {
		installMapsApp();
		placeDevice(40.71, -74.00);
		assertTrue(mapOf(openMap().get()).markers.isEmpty());

		// With no provider reporting a position, the map stays empty and a toast reports the
		// failure.
		placeNowhere();
		GoogleMap map = mapOf(openMap().get());
		assertTrue(map.markers.isEmpty());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Impossible de récupérer votre position"));
	}

	@Test
	public void withGpsOffTheNetworkPositionPlacesTheMarkers() {
		installMapsApp();
		placeDevice(43.70, 7.27);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// GPS is disabled and has no fix. The network provider keeps the position set above, and
		// the same 18 markers must appear.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		assertEquals(18, mapOf(openMap().get()).markers.size());
	}

	@Test
	public void withoutTheMapsAppTheScreenOffersItsStorePageAndCloses() throws Exception {
		placeDevice(43.70, 7.27);
		MySingleItemMap screen = openMap().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Please install Google Maps", shadowOf(dialog).getMessage().toString());

		// Accepting the dialog must start a VIEW intent on the market details URI of the Maps
		// package and finish the screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent store = AppDriver.nextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + MAPS_APP, store.getDataString());
		assertTrue(screen.isFinishing());
	}
}
