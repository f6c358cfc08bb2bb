/*
 * Finds a public transport route from the user's position to an announcer and hands it to the
 * transport screen. onCreate reads the destination coordinates, name and address from the intent
 * and registers for location updates. onResume takes the start point from the last known fix and
 * starts one DownloadDataTransport, which builds the trip planner URL, parses the JSON reply into
 * an ItineraryObj and stores it in ItineraryObjContainer. onPostExecute then opens
 * MySingleItemTransportsPublics with the announcer's name and address and closes this screen.
 */
package com.android.nice.code;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.android.nice.code.model.ItineraryObj;
import com.android.nice.code.model.ItineraryObjContainer;
import com.android.nice.code.model.TripSegmentObj;
import com.android.nice.code.webservice.JSONParser;
import com.google.android.gms.maps.LocationSource;
import com.quaronia.code.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlankTransports extends Activity implements
		LocationListener, LocationSource {

	/**
	 * Location manager shared by onCreate (registers updates), onResume (reads the cached fix) and
	 * onPause (removes updates).
	 */
	private LocationManager lm;
	private String provider;
	private Location currentLocation;
	private TextView name;
	private String currentDate;

	private String url = "http://%openservice.cityway.fr/api/tripplanner/v1/detailedtrip/json?key=YOUR_CITYWAY_KEY&depLat=%f&depLon=%f&depType=7&arrLat=%f&arrLon=%f&arrType=7&mode=transit&departureTime=%@&optimize=fastest";
	/**
	 * Start coordinates come from the cached fix in onResume. The announcer coordinates are parsed
	 * from the "lat" and "lon" extras.
	 */
	double currentLatitude;
	double currentLongitude;
	double announcerLatitude;
	double announcerLongitude;
	private String announcerName;
	private String announcerAddress;
	/**
	 * Stays null until the first onResume, which is how later resumes know the request was already
	 * started.
	 */
	private DownloadDataTransport downloadDataTransport;
    /**
     * Year-month-day, an underscore, then hour-minute on a 24-hour clock. getDateString formats
     * the departure time with it, and the time is sent in the request URL.
     */
    public static final String DATE_FORMAT_NOW = "yyyy-MM-dd_HH-mm";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blank_transports);
		Intent myIntent = getIntent(); // gets the previously created intent
		// The "lat" and "lon" extras are required and must be numeric. Double.parseDouble throws
		// on null or unparsable text, which stops the activity here.
		announcerLatitude = Double.parseDouble(myIntent.getStringExtra("lat"));
		announcerLongitude = Double.parseDouble(myIntent.getStringExtra("lon"));
		announcerName = myIntent.getStringExtra("company_name");
		announcerAddress = myIntent.getStringExtra("company_address");

		lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Network updates are requested even when GPS is off. Both use a 10000 ms minimum interval
		// and 0 m distance. They are removed in onPause and are not requested again in onResume.
		if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) { // To request
																	// locations
																	// when
																	// provider
																	// is
																	// enabled.
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 0,
					this);
		}
		// for network
		lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000,
				0, this);
	}
	

	@Override
	protected void onResume() {
		super.onResume();

		Criteria criteria = new Criteria();
		// With empty Criteria and enabledOnly set to false, any provider can be returned,
		// including a disabled one, whose cached fix may be missing.
		provider = lm.getBestProvider(criteria, false);
		// The start point is taken only from this cached fix. onLocationChanged ignores the live
		// updates. Without a cached fix there is no start point: the screen says so and closes.
		currentLocation = lm.getLastKnownLocation(provider);
		if (currentLocation == null) {
			Toast.makeText(this, "Impossible de récupérer votre position.\nVeuillez activer les données de géolocalisation par données sans fil.", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		currentLatitude = currentLocation.getLatitude();
		currentLongitude = currentLocation.getLongitude();

		// Recomputed on every resume, but the task reads it only once, on the first resume that
		// gets this far.
		currentDate = getDateString();
		// The request is started on the first resume only, and when it ends it opens the next
		// screen.
		if (downloadDataTransport == null) {
			downloadDataTransport = new DownloadDataTransport();
			downloadDataTransport.execute();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		lm.removeUpdates(this);
	}

	/**
	 * Calendar.getInstance uses the device's default time zone and locale, so the time sent is
	 * local device time.
	 */
	public static String getDateString() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
		return sdf.format(cal.getTime());
	}
	
	/**
	 * Required by LocationSource. No map listener is stored, so this activity never pushes
	 * locations to a map.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		
		
	}

	@Override
	public void deactivate() {
		
		
	}

	@Override
	public void onLocationChanged(Location location) {
		
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
		
	}
	
	
	// download json from cityway api
	private class DownloadDataTransport extends
			AsyncTask<Void, Integer, Boolean> {

		/**
		 * Created with the task and handed to the container in onPostExecute whether or not
		 * parsing filled it in.
		 */
		private ItineraryObj itineraryObj = new ItineraryObj();

		/**
		 * Shadows the activity's own url field; only this one is used for the request.
		 */
		private String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Boolean doInBackground(Void... params) {

			JSONParser jParser = new JSONParser();
			// Coordinates are joined with Double's default string form, for example a latitude of
			// 43.7 gives "depLat=43.7". departureTime uses the DATE_FORMAT_NOW pattern. Both
			// points use depType and arrType 7.
			url = "http://openservice.cityway.fr/api/tripplanner/v1/detailedtrip/json?key=YOUR_CITYWAY_KEY"
					+ "&depLat="
					+ currentLatitude
					+ "&"
					+ "depLon="
					+ currentLongitude
					+ "&depType=7&arrLat="
					+ announcerLatitude
					+ "&arrLon="
					+ announcerLongitude
					+ "&arrType=7&mode=transit&departureTime="
					+ currentDate
					+ "&optimize=fastest";

			// Every exception is caught and logged and the method always returns true, so
			// onPostExecute opens the next screen even after a network or parse failure.
			try {
				// Getting JSON string from URL
				String jsonString = jParser.getJsonString(url);

				// Expected shape: root.ItineraryObj holds Status.code, tripSegments.tripSegment
				// (an array) and the trip-level fields read after the loop. A missing key throws
				// JSONException, which skips the rest of the parse.
				JSONObject jsonMainObject = new JSONObject(jsonString);
				// get ItineraryObj
				JSONObject jsonItineraryObj = jsonMainObject
						.getJSONObject("ItineraryObj");
				// get status code
				JSONObject jsonStatusObj = jsonItineraryObj
						.getJSONObject("Status");
				String statusCode = jsonStatusObj.getString("code");
				// Status code "-6" is the only code treated as failure. In that case itineraryObj
				// keeps no segments, and the next screen shows its own error toast.
				if (!statusCode.equalsIgnoreCase("-6")) {
					ArrayList<TripSegmentObj> tripsegmentsArray = new ArrayList<TripSegmentObj>();
					// get tripSegments
					JSONObject jsonTripsegmentsObj = jsonItineraryObj
							.getJSONObject("tripSegments");

					// get tripSegment
					JSONArray jsonTripsegmentsArray = jsonTripsegmentsObj
							.getJSONArray("tripSegment");
					// Segments are added in the order the array lists them. Types other than WALK,
					// CONNECTION, TRANSPORT and TRANSIT (compared case-insensitively) are skipped.
					for (int i = 0; jsonTripsegmentsArray.length() > i; i++) {

						if (jsonTripsegmentsArray.getJSONObject(i)
								.getString("type").equalsIgnoreCase("WALK")
								|| jsonTripsegmentsArray.getJSONObject(i)
										.getString("type")
										.equalsIgnoreCase("CONNECTION")) {

							String type, comment;
							// WALKING segment doesn't contain line,
							// departurePoint and arrivalPoint objects
							String transportLine = null, transportDeparturePointName = null,
									transportArrivalPointName = null;

							// "comment" is read even for CONNECTION segments, so it must be
							// present there too before being replaced below.
							comment = jsonTripsegmentsArray.getJSONObject(i)
									.getString("comment");
							if (jsonTripsegmentsArray.getJSONObject(i)
									.getString("type")
									.equalsIgnoreCase("CONNECTION")) {
								JSONObject jsonTripsegmentsArrivalPointObj = jsonTripsegmentsArray
										.getJSONObject(i).getJSONObject(
												"arrivalPoint");
								// For a connection, the comment becomes a French instruction to
								// walk to the arrival point's name.
								comment = "Marchez jusqu'à l'arrêt "
										+ jsonTripsegmentsArrivalPointObj
												.getString("name");
							}
							// WALK and CONNECTION segments are both stored with type "WALK", and
							// line, stop names and times left null.
							type = "WALK";
							String transportComment, transportDepartureTime, transportArrivalTime;
							transportComment = comment;
							// walking segment doesn't contain departureTime
							// and
							// arrivalTime
							transportDepartureTime = null;
							transportArrivalTime = null;
							TripSegmentObj tripSegmentObj = new TripSegmentObj(
									type, transportLine,
									transportDeparturePointName,
									transportArrivalPointName,
									transportComment, transportDepartureTime,
									transportArrivalTime);

							tripsegmentsArray.add(tripSegmentObj);
						} else if (jsonTripsegmentsArray.getJSONObject(i)
								.getString("type")
								.equalsIgnoreCase("TRANSPORT")
								|| jsonTripsegmentsArray.getJSONObject(i)
										.getString("type")
										.equalsIgnoreCase("TRANSIT")) {
							String mode;
							// For transport segments, the stored type is the transportMode value,
							// not the segment's "type".
							mode = jsonTripsegmentsArray.getJSONObject(i)
									.getString("transportMode");
							JSONObject jsonTripsegmentsLineObject = jsonTripsegmentsArray
									.getJSONObject(i).getJSONObject("line");

							String transportLine = jsonTripsegmentsLineObject
									.getString("name");
							JSONObject jsonTripsegmentsDeparturePointObj = jsonTripsegmentsArray
									.getJSONObject(i).getJSONObject(
											"departurePoint");

							String transportDeparturePointName = jsonTripsegmentsDeparturePointObj
									.getString("name");
							JSONObject jsonTripsegmentsArrivalPointObj = jsonTripsegmentsArray
									.getJSONObject(i).getJSONObject(
											"arrivalPoint");

							String transportArrivalPointName = jsonTripsegmentsArrivalPointObj
									.getString("name");

							// The direction name is stored in the comment slot of TripSegmentObj.
							String transportComment = jsonTripsegmentsArray
									.getJSONObject(i).getString("directionName");
							String transportDepartureTime = jsonTripsegmentsArray
									.getJSONObject(i)
									.getString("departureTime");

							String transportArrivalTime = jsonTripsegmentsArray
									.getJSONObject(i).getString("arrivalTime");

							TripSegmentObj tripSegmentObj = new TripSegmentObj(
									mode, transportLine,
									transportDeparturePointName,
									transportArrivalPointName,
									transportComment, transportDepartureTime,
									transportArrivalTime);

							tripsegmentsArray.add(tripSegmentObj);
						}

					}

					// main object set values
					itineraryObj.setArrivalTime(jsonItineraryObj
							.getString("travellerArrivalTime"));
					itineraryObj.setDate(jsonItineraryObj.getString("tripDate"));
					itineraryObj.setDepartureTime(jsonItineraryObj
							.getString("travellerDepartureTime"));
					itineraryObj.setDuration(jsonItineraryObj
							.getString("tripDuration"));
					itineraryObj.setInterchange(jsonItineraryObj
							.getString("interchangeNumber"));

					itineraryObj.setTripSegmentsArray(tripsegmentsArray);
					itineraryObj.showItineraryObj();
				} else {
					System.out.println("error code");
				}
			} catch (IOException e) {
				Log.w(getClass().getSimpleName(), "execption ioe");
				e.printStackTrace();
			} catch (Exception e) {
				Log.w(getClass().getSimpleName(), "other exception");
				e.printStackTrace();
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean downloadedTransport) {
			super.onPostExecute(downloadedTransport);
			// Runs on the UI thread. The result reaches the next screen through this static
			// holder, not through the intent.
			ItineraryObjContainer.setItineraryObjFromItineraryObj(itineraryObj);

			Intent intent_to_transports = new Intent(BlankTransports.this,
					MySingleItemTransportsPublics.class);
			intent_to_transports.putExtra("company_name", announcerName);
			intent_to_transports.putExtra("company_address", announcerAddress);
			startActivity(intent_to_transports);
			// Closing here keeps Back from returning to this screen and starting the flow again.
			finish();
		}

	}

}
