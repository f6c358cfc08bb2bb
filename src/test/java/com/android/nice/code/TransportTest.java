/*
 * Follows the public transport path: the detail screen's transport row starts BlankTransports,
 * which fetches a trip and then starts MySingleItemTransportsPublics to show it. setUp loads the
 * bundled announcers, switches to French through BrowseTest and starts the local services. With
 * the device at the museum's own coordinates, the fetch yields no trip. From 43.71, 7.29 it yields
 * a five-segment trip, read back from ItineraryObjContainer. The screens are then checked for
 * their rows, their toasts and the removal of their location listeners.
 */
package com.android.nice.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.nice.code.model.AnnouncersContainer;
import com.android.nice.code.model.ItineraryObjContainer;
import com.android.nice.code.model.TripSegmentObj;
import com.quaronia.code.R;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Public transport: from the detail screen's transport row through BlankTransports to the trip shown. */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {

	private static final String MUSEUM = "Musée des Arts du Rivage";
	/**
	 * French message the trip screen shows by toast when no trip is available.
	 */
	private static final String NO_TRIP = "Un problème est survenu, merci de réessayer ultérieurement.";

	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		AppDriver.resetAppState();
		AnnouncersContainer.setLoudArrayFromXML_local(RuntimeEnvironment.getApplication());
		BrowseTest.setLanguage("fr");
		// Every test runs with the services up. tearDown stops them.
		server = AppDriver.startServices("[]");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Extras given as strings: lat and lon are the museum's coordinates, and the name and address
	 * are shown on the trip screen.
	 */
	private static Intent transportIntent() {
		return new Intent(RuntimeEnvironment.getApplication(), BlankTransports.class).putExtra("lat", "43.6950")
				.putExtra("lon", "7.2650").putExtra("company_name", MUSEUM)
				.putExtra("company_address", "10 promenade du Rivage");
	}

	/** Runs BlankTransports until it opens the trip screen, and opens that. */
	private static Activity fetchTrip(Intent transport) throws Exception {
		// The next started intent must be the trip screen, and that intent is then opened as a new
		// activity.
		AppDriver.open(transport);
		Intent trip = AppDriver.nextStartedActivity();
		assertEquals(MySingleItemTransportsPublics.class.getName(), trip.getComponent().getClassName());
		return AppDriver.open(trip);
	}

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void transportRowFetchesTheTripAndShowsItsWalkAndRideRows() throws Exception {
		// Device placed away from the museum so the fetch yields a trip with walk and ride
		// segments.
		MapTest.placeDevice(43.71, 7.29);
		Activity detail = AppDriver.open(BrowseTest.detailIntent(MySingleItem.class, "musees", MUSEUM));
		LocationManager location = (LocationManager) detail.getSystemService(Context.LOCATION_SERVICE);
		// GPS enabled on the detail screen's location manager before the transport row is clicked.
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		detail.findViewById(R.id.announcer_transportspublics).performClick();
		Intent transport = AppDriver.nextStartedActivity();

		// System.out is captured around the fetch to check that the printed trace reaches "Trip
		// Segment Numero 4". It is restored in finally so a failing fetch does not leave output
		// redirected.
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// UTF-8 on both sides, so accented text printed during the fetch decodes unchanged.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		Activity trip;
		try {
			trip = fetchTrip(transport);
		} finally {
			System.setOut(console);
		}
		assertTrue(printed.toString("UTF-8").contains("Trip Segment Numero 4"));

		List<String> kinds = new ArrayList<String>();
		for (TripSegmentObj segment : ItineraryObjContainer.getItineraryObj().getTripSegmentsArray()) {
			kinds.add(segment.getKind());
		}
		assertEquals(Arrays.asList("WALK", "TRAM", "WALK", "BUS", "WALK"), kinds);

		assertEquals(MUSEUM, BrowseTest.text(trip, R.id.transports_announcer_name));
		assertTrue(BrowseTest.text(trip, R.id.transports_departuretime).matches("\\d\\d:\\d\\d"));
		assertTrue(BrowseTest.text(trip, R.id.transports_traveltime).matches("\\d+min"));
		// One change, between the tram and the bus.
		assertEquals("1", BrowseTest.text(trip, R.id.transports_change));

		ListView rows = (ListView) trip.findViewById(R.id.transports_list);
		assertEquals(5, rows.getAdapter().getCount());
		// Row positions follow the segments: 0 walk, 1 tram, 2 walk, 3 bus, 4 walk. Row 2 is the
		// connecting walk, and its text names the stop where the tram segment ends.
		View connection = rows.getAdapter().getView(2, null, rows);
		String changeStop = ItineraryObjContainer.getItineraryObj().getTripSegmentsArray().get(1).getArrival();
		assertEquals("Marchez jusqu'à l'arrêt " + changeStop, rowText(connection, R.id.transports_walk_desc));
		View tram = rows.getAdapter().getView(1, null, rows);
		assertEquals("T1", rowText(tram, R.id.transports_bustram_title));
		// In the tram row, arrival and direction both show that change stop, and the bus row at
		// position 3 departs from the same stop.
		assertEquals(changeStop, rowText(tram, R.id.transports_bustram_arrival));
		assertEquals(changeStop, rowText(tram, R.id.transports_bustram_direction));
		assertTrue(rowText(tram, R.id.transports_bustram_departuretime).matches("\\d\\d:\\d\\d"));
		assertEquals(R.drawable.tram_picto,
				BrowseTest.drawableOf((ImageView) tram.findViewById(R.id.transports_bustram_picto)));
		View bus = rows.getAdapter().getView(3, null, rows);
		assertEquals("Bus 12", rowText(bus, R.id.transports_bustram_title));
		assertEquals(changeStop, rowText(bus, R.id.transports_bustram_departure));
		assertEquals(R.drawable.bus_picto_transports,
				BrowseTest.drawableOf((ImageView) bus.findViewById(R.id.transports_bustram_picto)));
	}

	@Test
	public void errorAnswerAndNoAnswerEndOnTheScreensToast() throws Exception {
		MapTest.placeDevice(43.6950, 7.2650);
		Activity trip = fetchTrip(transportIntent());
		// With no trip, the segment list stays null, the screen still shows the announcer name,
		// and the error comes only through the toast.
		assertNull(ItineraryObjContainer.getItineraryObj().getTripSegmentsArray());
		assertEquals(MUSEUM, BrowseTest.text(trip, R.id.transports_announcer_name));
		assertEquals(NO_TRIP, ShadowToast.getTextOfLatestToast());

		MapTest.placeDevice(43.71, 7.29);
		// Second case: a start that gives a trip when the services answer, but now with no answer
		// at all.
		AppDriver.serveNothing();
		// Cleared so the toast read below comes from this run and not from the first case.
		ShadowToast.reset();
		fetchTrip(transportIntent());
		assertNull(ItineraryObjContainer.getItineraryObj().getTripSegmentsArray());
		assertEquals(NO_TRIP, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bothDetailScreensOpenTheTripOnWifiAloneAndStopTheirGpsRequestWhenClosed() throws Exception {
		MapTest.placeDevice(43.71, 7.29);
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile network absent and only Wi-Fi connected: the transport row must still start
		// BlankTransports.
		shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Both detail screens must behave alike. After the click each one is a location listener,
		// and it must be removed by the time the screen is destroyed.
		for (Class<? extends Activity> screen : Arrays.asList(MySingleItem.class, MySingleItemFavoris.class)) {
			ActivityController<? extends Activity> detail = Robolectric
					.buildActivity(screen, BrowseTest.detailIntent(screen, "musees", MUSEUM)).setup();
			LocationManager location = (LocationManager) detail.get().getSystemService(Context.LOCATION_SERVICE);
			shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
			detail.get().findViewById(R.id.announcer_transportspublics).performClick();
			assertEquals(BlankTransports.class.getName(),
					AppDriver.nextStartedActivity().getComponent().getClassName());
			assertTrue(shadowOf(location).getLocationUpdateListeners().contains(detail.get()));
			detail.pause().stop().destroy();
			assertFalse(shadowOf(location).getLocationUpdateListeners().contains(detail.get()));
		}
	}

	@Test
	public void tripIsFetchedOnceAcrossAPauseAndWithoutAPositionTheScreenCloses() throws Exception {
		MapTest.placeDevice(43.71, 7.29);
		// A pause and resume straight after setup must not start a second fetch.
		Robolectric.buildActivity(BlankTransports.class, transportIntent()).setup().pause().resume();
		AppDriver.nextStartedActivity();
		// Queues a marker task on the serial executor AsyncTask uses. Once it runs, any task
		// queued there before it has finished.
		CountDownLatch fetchesDone = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(fetchesDone::countDown);
		assertTrue(fetchesDone.await(20, TimeUnit.SECONDS));
		// Idling the main looper lets any follow-up posted by a second fetch start its activity.
		// None must be found.
		shadowOf(Looper.getMainLooper()).idle();
		// The first fetch's intent was already taken above, so any started activity here would
		// come from a second fetch.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// With no position at all, BlankTransports must finish itself and show the position error.
		MapTest.placeNowhere();
		Activity transport = AppDriver.open(transportIntent());
		assertTrue(transport.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Impossible de récupérer votre position"));
	}
}
