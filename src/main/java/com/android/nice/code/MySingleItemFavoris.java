/*
 * Shows the detail screen of one announcer, found by the name passed in the launching intent
 * within the shared list from AnnouncersContainer, and wires each row to an action: map, call,
 * favourite toggle, share, directions, photos, taxi call and public transport. onCreate resolves
 * currentAnnouncer and attaches the listeners, then onResume calls setLabels, which fills the
 * texts, hides rows whose data is missing and syncs the favourite checkbox with the
 * AnnouncerFavorisBDD store. All listeners and setLabels share currentAnnouncer, which stays null
 * when the list is empty or no name matches. The language preference, read once in onCreate, picks
 * English or French text and the phone format.
 */
package com.android.nice.code;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.nice.code.SQLite.AnnouncerFavorisBDD;
import com.android.nice.code.model.Announcer;
import com.android.nice.code.model.AnnouncersContainer;
import com.quaronia.code.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements LocationListener only so the activity can be passed to requestLocationUpdates in the
 * transport handler; all four callbacks at the end are empty.
 */
public class MySingleItemFavoris extends Activity implements
		android.location.LocationListener {

	/**
	 * Resolved once in onCreate by name; null when the list is empty or no name matches, and read
	 * by every click handler and by setLabels.
	 */
	private Announcer currentAnnouncer;
	/**
	 * The list from AnnouncersContainer.getLoudArray taken at creation; getAnnouncerInArray walks
	 * it.
	 */
	private ArrayList<Announcer> loudArray = null;

	private TextView announcer_name;
	private TextView announcer_description;
	private ImageView announcer_pic;
	private Button pics_button;
	private TextView announcer_address1;
	private TextView announcer_address2;
	private TextView announcer_linktomap;
	private TextView announcer_phone;
	private ImageView line_afterphone;
	private CheckBox announcer_favoris;
	private TextView announcer_share;
	private TextView readmore;
	private TextView announcer_itineraire;
	private ImageView line_afteraddress;
	private ImageView line_aftermap;
	private ImageView line_afteritineraire;
	private TextView announcer_taxi;

	private TextView announcer_transportspublics;
	private ImageView line_aftertransportspublics;

	/**
	 * Language code stored under the preference key "lang", defaulting to "fr"; any value other
	 * than "en" (case-insensitive) selects French text and the local phone format.
	 */
	private String langue;
	/**
	 * First 180 characters of the current description, written by setLabels and by the collapse
	 * branch of the read-more toggle.
	 */
	private String shortDesc;
	private SharedPreferences pref;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_list_single_item);
		pref = PreferenceManager.getDefaultSharedPreferences(MySingleItemFavoris.this);
		langue = pref.getString("lang", "fr");
		
		Intent in = getIntent();

		// This local shadows the announcer_name field, which is why the field is assigned below
		// through "this.".
		String announcer_name = in.getStringExtra("announcer_name");
		
		loudArray = AnnouncersContainer.getLoudArray();
		
		// The lookup runs only with a non-empty list; otherwise currentAnnouncer keeps its null
		// default.
		if (loudArray != null && loudArray.size() > 0 && !loudArray.isEmpty()) {
			currentAnnouncer = this.getAnnouncerInArray(announcer_name);
		}

		this.announcer_name = (TextView) findViewById(R.id.announcer_name);
		announcer_description = (TextView) findViewById(R.id.announcer_description);

		pics_button = (Button) findViewById(R.id.pics_button);
		
		announcer_address1 = (TextView) findViewById(R.id.announcer_address1);
		announcer_address2 = (TextView) findViewById(R.id.announcer_address2);
		announcer_linktomap = (TextView) findViewById(R.id.announcer_linktomap);
		announcer_phone = (TextView) findViewById(R.id.announcer_phone);
		line_afterphone = (ImageView) findViewById(R.id.line_afterphone);
		announcer_favoris = (CheckBox) findViewById(R.id.star);
		announcer_share = (TextView) findViewById(R.id.announcer_share);
		line_afteraddress = (ImageView) findViewById(R.id.line_afteraddress);
		line_aftermap = (ImageView) findViewById(R.id.line_aftermap);
		line_afteritineraire = (ImageView) findViewById(R.id.line_afteritineraire);
		readmore = (TextView) findViewById(R.id.readmore);
		announcer_itineraire = (TextView) findViewById(R.id.announcer_itineraire);
		announcer_pic = (ImageView) findViewById(R.id.announcer_pic);

		announcer_transportspublics = (TextView) findViewById(R.id.announcer_transportspublics);
		line_aftertransportspublics = (ImageView) findViewById(R.id.line_aftertransportspublics);
		announcer_taxi = (TextView) findViewById(R.id.announcer_taxi);

		announcer_linktomap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes longitude as "x" and latitude as "y", together with the name and first
				// address line, to MySingleItemMap.
				Intent intent_to_map = new Intent(MySingleItemFavoris.this,
						MySingleItemMap.class);
				intent_to_map.putExtra("x", currentAnnouncer.getLongitude());
				intent_to_map.putExtra("y", currentAnnouncer.getLatitude());
				intent_to_map.putExtra("company_name",
						currentAnnouncer.getName());
				intent_to_map.putExtra("company_address",
						currentAnnouncer.getAddress1());
				startActivity(intent_to_map);
			}
		});

		announcer_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// ACTION_CALL starts the call directly instead of opening the dialer.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				// English users dial the number in international format
				if (langue != null && langue.equalsIgnoreCase("en")) {
					String phone_init = currentAnnouncer.getPhone();
					// Drops the first character of the stored number before prefixing "+33", so
					// "0123456789" becomes "tel:+33123456789".
					String phone = phone_init.substring(1,phone_init.length());
					callIntent.setData(Uri.parse("tel:"+"+33"+ phone));
					
					try {
						startActivity(callIntent);
					} catch (ActivityNotFoundException activityException) {
							Toast toast = Toast.makeText(
								MySingleItemFavoris.this,
								"Call process cannot be done."+
								"Please check your cellular network.",
								Toast.LENGTH_SHORT);
								toast.show();
						
					}
				} else {
					// Other languages dial the stored number unchanged.
					callIntent.setData(Uri.parse("tel:"
							+ currentAnnouncer.getPhone()));
					try {
						startActivity(callIntent);
					} catch (ActivityNotFoundException activityException) {
							Toast toast = Toast.makeText(
								MySingleItemFavoris.this,
								"Impossible d'effectuer l'appel."+
								"\nVeuillez vérifier votre connexion au réseau mobile.",
								Toast.LENGTH_SHORT);
								toast.show();
						
					
					}
				}
			}
		});

		// The checkbox has already flipped when onClick runs, so isChecked gives the new state.
		// Checked stores the announcer and unchecked removes it. Each branch opens its own
		// AnnouncerFavorisBDD and closes it afterwards, and the label switches to the opposite
		// action.
		announcer_favoris.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean checked = ((CheckBox) v).isChecked();
				if (checked) {
					AnnouncerFavorisBDD announcerbdd = new AnnouncerFavorisBDD(
							MySingleItemFavoris.this);
					announcerbdd.open();
					String s = getString(R.string.supprimerfav);
					announcer_favoris.setText(s);
					// The existence check keeps a repeated check from storing the same id twice.
					if (!(announcerbdd.existAnnouncerFavoris(currentAnnouncer
							.getId()))) {
						announcerbdd.insertAnnouncerFavoris(currentAnnouncer);
					}
					announcerbdd.close();
				} else {
					AnnouncerFavorisBDD announcerbdd = new AnnouncerFavorisBDD(
							MySingleItemFavoris.this);
					announcerbdd.open();
					String s = getString(R.string.ajouterfav);
					announcer_favoris.setText(s);
					announcerbdd.removeAnnouncerFavoris(currentAnnouncer);
					announcerbdd.close();
				}
			}
		});

		announcer_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends a fixed French text, with no detail of the announcer, through the system
				// chooser.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT,
						"L'application mobile Nice Code m'à fait découvrir un lieu exceptionnel.."
								+ "\nRejoingnez vite la communauté!");
				startActivity(Intent.createChooser(intent, "Partagez avec.."));
			}
		});

		// Chooses the direction by comparing the button's current text with the two string
		// resources. "Read more" shows the full description in the current language and switches
		// to the collapse arrow. "Reduce" cuts back to 180 characters plus ".." and restores the
		// expand arrow. Text matching neither label changes nothing.
		readmore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String lireplus = getString(R.string.lireplus);
				String reduire = getString(R.string.reduire);
				if (readmore.getText().equals(lireplus)) {
					if (langue.equalsIgnoreCase("en")) {
						announcer_description.setText((currentAnnouncer
								.getDescription_en()));
					} else {
						announcer_description.setText((currentAnnouncer
								.getDescription_fr()));
					}
					readmore.setText(reduire);
					readmore
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									0,
									R.drawable.arrow_collapse,
									0);
				} else if (readmore.getText().equals(reduire)) {
					if (langue
							.equalsIgnoreCase("en")) {
						shortDesc = currentAnnouncer
								.getDescription_en().substring(
										0, 180);
					} else {
						shortDesc = currentAnnouncer
								.getDescription_fr().substring(
										0, 180);
					}
					announcer_description.setTextColor(Color.BLACK);
					announcer_description.setText((shortDesc) + "..");
					readmore.setText(lireplus);
					readmore
							.setCompoundDrawablesWithIntrinsicBounds(
									0, 0, R.drawable.arrow_expand, 0);
				}
			}
		});

		// Launches Blank with the announcer id under "id".
		pics_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
				Intent intent = new Intent(MySingleItemFavoris.this, Blank.class);
				intent.putExtra("id", currentAnnouncer.getId());
				startActivity(intent);
			}
		});

		pics_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MySingleItemFavoris.this, Blank.class);
				intent.putExtra("id", currentAnnouncer.getId());
				startActivity(intent);
			}
		});

		announcer_itineraire.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Builds a directions URL with the announcer's latitude and longitude as
					// destination and pins it to the Maps activity component. If that component is
					// absent, startActivity throws, and the catch shows a French toast asking the
					// user to install the app.
					Intent intent = new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("http://maps.google.com/maps?f=d&daddr="
									+ currentAnnouncer.getLatitude() + ","
									+ currentAnnouncer.getLongitude()));
					intent.setComponent(new ComponentName(
							"com.google.android.apps.maps",
							"com.google.android.maps.MapsActivity"));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					Toast toast = Toast.makeText(MySingleItemFavoris.this,
							"L'itinéraire requiert l'application"
									+ " Google Map pour fonctionner correctement.\n"
									+ "Merci de la télécharger sur le Google Play.",
							Toast.LENGTH_SHORT);
					toast.show();

				}
			}
		});

		announcer_taxi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the same dialling scheme as the phone row but with the fixed literal. In
				// English the first character is dropped and "+33" prefixed, giving "tel:+334 93
				// 13 78 78" with the spaces kept.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				if (langue != null && langue.equalsIgnoreCase("en")) {
					String phone_init = "04 93 13 78 78";
					String phone = phone_init.substring(1,phone_init.length());
					callIntent.setData(Uri.parse("tel:"+"+33"+ phone));
					
					try {
						startActivity(callIntent);
					} catch (ActivityNotFoundException activityException) {
							Toast toast = Toast.makeText(
								MySingleItemFavoris.this,
								"Call process cannot be done."+
								"Please check your cellular network.",
								Toast.LENGTH_SHORT);
								toast.show();
						
					}
				} else {
					// Other languages dial the literal as written.
					callIntent.setData(Uri.parse("tel:" + "04 93 13 78 78"));
					try {
						startActivity(callIntent);
					} catch (ActivityNotFoundException activityException) {
							Toast toast = Toast.makeText(
								MySingleItemFavoris.this,
								"Impossible d'effectuer l'appel."+
								"\nVeuillez vérifier votre connexion au réseau mobile.",
								Toast.LENGTH_SHORT);
								toast.show();
						
				
					}
				}
			}
		});

		// Continues to BlankTransports only when the GPS provider is enabled and isInternetOn
		// reports mobile or Wi-Fi as connected or connecting; otherwise a long toast shows the
		// gpsinternetoff string. The intent carries "lon", "lat", the name and the first address
		// line.
		announcer_transportspublics
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						LocationManager locationManager = (LocationManager) MySingleItemFavoris.this
								.getSystemService(Context.LOCATION_SERVICE);
						// Starts GPS updates at most once per second and every metre of movement,
						// with this activity as listener, until onDestroy. The callbacks below ignore
						// the fixes, so this only powers up the provider before its enabled state is
						// checked.
						locationManager.requestLocationUpdates(
								LocationManager.GPS_PROVIDER, 1000, 1, MySingleItemFavoris.this);
						boolean isGPS = locationManager
								.isProviderEnabled(LocationManager.GPS_PROVIDER);
						boolean isInternet = isInternetOn();
						if (isGPS && isInternet) {
							try {
								Intent intent = new Intent(MySingleItemFavoris.this,
										BlankTransports.class);
								intent.putExtra("lon", currentAnnouncer
										.getLongitude());
								intent.putExtra("lat", currentAnnouncer
										.getLatitude());
								intent.putExtra("company_name", currentAnnouncer
										.getName());
								intent.putExtra("company_address",
										currentAnnouncer.getAddress1());
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Toast toast = Toast.makeText(
									MySingleItemFavoris.this, getString(R.string.gpsinternetoff),
									Toast.LENGTH_LONG);
							toast.show();
						}
					}
				});

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Labels are refreshed on every resume, so coming back from another screen re-reads the
		// favourite state from the database.
		setLabels();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The GPS updates asked for by the transport row end with this screen.
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	}

	/**
	 * Returns true only when an active network exists and reports connected. Unlike isInternetOn,
	 * a connecting state counts as offline here.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Fills the views from currentAnnouncer, hides rows whose data is missing and sets the
	 * favourite checkbox from the database. With a null announcer the layout is left untouched,
	 * but the database is still opened and closed.
	 */
	private void setLabels() {
		AnnouncerFavorisBDD announcerbdd = new AnnouncerFavorisBDD(MySingleItemFavoris.this);
		announcerbdd.open();

		if (currentAnnouncer != null) {
			// The description is cut again below, so the toggle goes back to "read more".
			readmore.setText(getString(R.string.lireplus));
			readmore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_expand, 0);
			if (currentAnnouncer.getName() != null)
				announcer_name.setText(currentAnnouncer.getName());
			else
				announcer_name.setVisibility(View.GONE);
			if (langue.equalsIgnoreCase("en")) {
				if (currentAnnouncer.getDescription_en() != null) {
					// Descriptions under 180 characters are shown whole with a trailing newline,
					// and the toggle is hidden. Longer ones are cut to 180 characters plus "...",
					// so a 200-character text shows only its first 180.
					if (currentAnnouncer.getDescription_en().length() < 180) {
						announcer_description.setText((currentAnnouncer
								.getDescription_en()) + "\n");
						readmore.setVisibility(View.GONE);
					} else {
						shortDesc = currentAnnouncer
								.getDescription_en().substring(0, 180);
						announcer_description.setText(shortDesc + "...");
					}
				} else
					announcer_description.setVisibility(View.GONE);
			} else {
				if (currentAnnouncer.getDescription_fr() != null)
					if (currentAnnouncer.getDescription_fr().length() < 180) {
						announcer_description.setText((currentAnnouncer
								.getDescription_fr()) + "\n");
						readmore.setVisibility(View.GONE);
					} else {
						shortDesc = currentAnnouncer
								.getDescription_fr().substring(0, 180);
						announcer_description.setText(shortDesc + "...");
					}
				else
					announcer_description.setVisibility(View.GONE);
			}
			if (currentAnnouncer.getAddress1() != null)
				announcer_address1.setText(currentAnnouncer.getAddress1());
			else {
				announcer_address1.setVisibility(View.GONE);
			}
			if (currentAnnouncer.getAddress2() != null)
				announcer_address2.setText(currentAnnouncer.getAddress2());
			else {
				line_afteraddress.setVisibility(View.GONE);
				announcer_address2.setVisibility(View.GONE);
			}
			// A null latitude or the string "0" counts as no position. The map, directions,
			// transport and taxi rows and their separators are hidden, along with the separator
			// after the phone.
			if (currentAnnouncer.getLatitude() == null
					|| currentAnnouncer.getLatitude().equalsIgnoreCase("0")) {
				announcer_linktomap.setVisibility(View.GONE);
				line_aftermap.setVisibility(View.GONE);
				announcer_itineraire.setVisibility(View.GONE);
				line_afteritineraire.setVisibility(View.GONE);
				line_aftertransportspublics.setVisibility(View.GONE);

				announcer_transportspublics.setVisibility(View.GONE);
				announcer_taxi.setVisibility(View.GONE);

				line_afterphone.setVisibility(View.GONE);
			}
			// A null phone or a single space hides the phone row and its separator. In English the
			// first character is replaced by "+33 ", so "0123456789" shows as "+33 123456789".
			if (currentAnnouncer.getPhone() != null
					&& !(currentAnnouncer.getPhone().equalsIgnoreCase(" ")))
				if (langue.equalsIgnoreCase("en"))
					announcer_phone.setText("+33 "+currentAnnouncer.getPhone()
							.substring(1, currentAnnouncer.getPhone().length()));
				else
					announcer_phone.setText(currentAnnouncer.getPhone());
			else {
				announcer_phone.setVisibility(View.GONE);
				line_afterphone.setVisibility(View.GONE);
			}
			// The checked state and label follow the stored favourites, so the next click's
			// isChecked reflects the real new state.
			if (!announcerbdd.existAnnouncerFavoris(currentAnnouncer.getId())) {
				announcer_favoris.setChecked(false);
				announcer_favoris.setText(R.string.ajouterfav);
			} else {
				announcer_favoris.setChecked(true);
				announcer_favoris.setText(R.string.supprimerfav);
			}
			try {
				// Looks up a drawable named "n" + id + "_01"; for example, id 12 gives
				// "drawable/n12_01". getIdentifier returns 0 when no such resource exists,
				// getDrawable then throws, and the empty catch keeps the layout's own image.
				String uri = "drawable/" + "n" + currentAnnouncer.getId()
						+ "_01";
				int imageResource = getResources().getIdentifier(uri, null,
						getPackageName());
				Drawable image = getResources().getDrawable(imageResource);
				announcer_pic.setImageDrawable(image);
			} catch (Exception e) {

			}
		}
		announcerbdd.close();
	}

	/**
	 * Returns the first announcer whose name equals the given one, ignoring case, or null when
	 * none does.
	 */
	private Announcer getAnnouncerInArray(String announcer_name) {

		if (loudArray.size() > 0 && loudArray != null && !loudArray.isEmpty()) {
			Iterator<Announcer> iterator = loudArray.iterator();
			while (iterator.hasNext()) {
				Announcer ar = iterator.next();
				{
					if (ar.getName().equalsIgnoreCase(announcer_name))
						return ar;
				}
			}
		}
		return null;
	}

	public final boolean isInternetOn() {
		boolean flag = false;
		// A type the device lacks (null info) is skipped.
		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// The mobile network is checked first, then Wi-Fi; either one CONNECTED or CONNECTING
		// yields true. The last branch only logs, and the result stays false.
		if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
				|| connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING)) {
			flag = true;
			System.out.println("connected");
		} else if (connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && (connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING
				|| connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {
			flag = true;
			System.out.println("connected");
		} else if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.DISCONNECTED
				|| connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.DISCONNECTED) {
			System.out.println("Not Connected");
		}
		// Stays false for every other state of mobile or Wi-Fi, such as suspended or unknown, and
		// also when both types are missing.
		return flag;
	}

	/**
	 * Location fixes are not used; these callbacks exist only to satisfy the listener registered
	 * in the transport handler.
	 */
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
}
