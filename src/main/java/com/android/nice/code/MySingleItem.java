/*
 * Shows the detail screen for one announcer, picked by the intent extras "array_name" and
 * "announcer_name". onCreate maps the category name to one of the static lists in
 * AnnouncersContainer, finds the announcer by name in it, binds the views and attaches the click
 * handlers. onResume then calls setLabels, which fills or hides each row from the announcer's
 * fields and reads the favourite state from AnnouncerFavorisBDD. The handlers read
 * currentAnnouncer, the shared shortDesc and the language chosen once in onCreate. GPS updates
 * asked for by the transport row are removed in onDestroy.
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
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * Implements LocationListener only so the activity can be passed to requestLocationUpdates; all
 * four callbacks at the end are empty.
 */
public class MySingleItem extends Activity implements LocationListener{

	/**
	 * Set once in onCreate. It stays null when the category is unknown or empty, or when no name
	 * matches, and setLabels then fills no views.
	 */
	private Announcer currentAnnouncer = null;
	/**
	 * After setCurrentArray this refers to one of AnnouncersContainer's static lists, not a copy
	 * of it.
	 */
	private ArrayList<Announcer> currentArray=null;
	private TextView announcer_name;
	private TextView announcer_description;
	private TextView announcer_address1;
	private TextView announcer_address2;
	private TextView announcer_phone;
	private CheckBox announcer_favoris;
	private TextView announcer_share;
	private TextView announcer_linktomap;
	private ImageView announcer_pic;
	private TextView announcer_itineraire;
	private ImageView line_afteritineraire;
	private TextView announcer_taxi;
	private Button pics_button;
	private SharedPreferences pref;
	/**
	 * Language code from the "lang" preference, "fr" when unset. Any value other than "en"
	 * (ignoring case) gets the French description and the stored local phone form.
	 */
	private String langue;
	private TextView readmore;
	private ImageView line_afterphone;
	private ImageView line_afteraddress;
	private ImageView line_aftermap;
	private ImageView line_aftertransportspublics;
	private TextView announcer_transportspublics;
	/**
	 * First 180 characters of the description in the chosen language. Both setLabels and the
	 * collapse branch of the read-more toggle write it.
	 */
	private String shortDesc;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_list_single_item);

		pref = PreferenceManager.getDefaultSharedPreferences(MySingleItem.this);
		langue = pref.getString("lang", "fr");
		String announcer_name = getIntent().getStringExtra("announcer_name");
		String array_name  = getIntent().getStringExtra("array_name");

		currentArray=new ArrayList<Announcer>();
		// An array_name that matches none of the known categories leaves the empty list made just
		// above, so the lookup below is skipped.
		setCurrentArray(array_name);
		if(currentArray!=null && currentArray.size()>0 && !currentArray.isEmpty()){
			currentAnnouncer = getAnnouncerInArray(announcer_name);
		}

		this.announcer_name = (TextView) findViewById(R.id.announcer_name);
		this.announcer_description = (TextView) findViewById(R.id.announcer_description);
		this.pics_button = (Button) findViewById(R.id.pics_button);
		this.announcer_address1 = (TextView) findViewById(R.id.announcer_address1);
		this.announcer_address2 = (TextView) findViewById(R.id.announcer_address2);
		this.announcer_linktomap = (TextView) findViewById(R.id.announcer_linktomap);
		this.announcer_phone = (TextView) findViewById(R.id.announcer_phone);
		this.line_afterphone = (ImageView) findViewById(R.id.line_afterphone);
		this.announcer_favoris = (CheckBox) findViewById(R.id.star);
		this.announcer_share = (TextView) findViewById(R.id.announcer_share);
		this.line_afteraddress = (ImageView) findViewById(R.id.line_afteraddress);
		this.line_aftermap = (ImageView) findViewById(R.id.line_aftermap);
		this.readmore = (TextView) findViewById(R.id.readmore);
		this.announcer_itineraire = (TextView) findViewById(R.id.announcer_itineraire);
		this.line_afteritineraire = (ImageView) findViewById(R.id.line_afteritineraire);
		this.announcer_pic = (ImageView) findViewById(R.id.announcer_pic);
		this.announcer_transportspublics = (TextView) findViewById(R.id.announcer_transportspublics);
		this.line_aftertransportspublics = (ImageView) findViewById(R.id.line_aftertransportspublics);
		this.announcer_taxi = (TextView) findViewById(R.id.announcer_taxi);

		// Passes longitude as "x", latitude as "y", the name and the first address line to
		// MySingleItemMap.
		announcer_linktomap.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent_to_map = new Intent(MySingleItem.this, MySingleItemMap.class);
				intent_to_map.putExtra("x", currentAnnouncer.getLongitude());
				intent_to_map.putExtra("y", currentAnnouncer.getLatitude());
				intent_to_map.putExtra("company_name", currentAnnouncer.getName());
				intent_to_map.putExtra("company_address", currentAnnouncer.getAddress1());
				startActivity(intent_to_map);
			}
		});

		announcer_phone.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// In English the first character of the stored number is dropped and "+33" is put
				// in front. For example "01 23 45 67 89" dials "tel:+331 23 45 67 89". Otherwise
				// the stored number is dialled as is. ACTION_CALL places the call directly rather
				// than opening the dialer, and a missing handler ends in a toast.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				if(langue!=null && langue.equalsIgnoreCase("en")){
					String phone_init=currentAnnouncer.getPhone();
					String phone = phone_init.substring(1, phone_init.length());
					callIntent.setData(Uri.parse("tel:"+"+33"+phone));
					try{
						startActivity(callIntent);
					}catch (ActivityNotFoundException activityException) {
						Toast.makeText(MySingleItem.this, "Call process cannot be done.Please check your cellular network.", Toast.LENGTH_SHORT).show();
					}
				}else{
					callIntent.setData(Uri.parse("tel:"+currentAnnouncer.getPhone()));
					try{
						startActivity(callIntent);
					}catch (ActivityNotFoundException activityException) {
						Toast.makeText(MySingleItem.this, "Impossible d'effectuer l'appel.\nVeuillez vérifier votre connexion au réseau mobile.", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});


		announcer_favoris.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The checkbox has already flipped when onClick runs, so checked means the user
				// just asked to add. The existence check keeps one stored row per announcer id,
				// and the label switches to the remove text.
				if(((CheckBox) v).isChecked()){
					AnnouncerFavorisBDD announcerbdd = new AnnouncerFavorisBDD(MySingleItem.this);
					announcerbdd.open();
					String s = getString(R.string.supprimerfav);
					announcer_favoris. setText(s);
					boolean isExists  = announcerbdd.existAnnouncerFavoris(currentAnnouncer.getId());
					if(!isExists){
						announcerbdd.insertAnnouncerFavoris(currentAnnouncer);
					}
					announcerbdd.close();

				}else{
					// Unchecking removes the announcer from the database and puts the add text
					// back on the label.
					AnnouncerFavorisBDD announcerbdd = new AnnouncerFavorisBDD(MySingleItem.this);
					announcerbdd.open();
					String s = getString(R.string.ajouterfav);
					announcer_favoris. setText(s);
					announcerbdd.removeAnnouncerFavoris(currentAnnouncer);
					announcerbdd.close();

				}
			}
		});
		announcer_share.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Shares only the fixed text from R.string.fbsharing, nothing about this
				// announcer, through the system chooser.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.fbsharing));
				startActivity(Intent.createChooser(intent, "Partagez avec.."));
			}
		});

		readmore.setOnClickListener(new OnClickListener(){
			public void onClick(View v)
			{
				String lireplus = getString(R.string.lireplus);
				String reduire = getString(R.string.reduire);
				// The toggle state is read from the view's own label: showing the read-more text
				// means the description is collapsed. Expanding shows the full description in the
				// chosen language and switches the label and arrow to collapse.
				if (readmore.getText().equals(lireplus))
				{

					if(langue.equalsIgnoreCase("en")){
						announcer_description.setText(currentAnnouncer.getDescription_en());
					}else{
						announcer_description.setText(currentAnnouncer.getDescription_fr());
					}
					readmore.setText(reduire);
					readmore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_collapse, 0);
				}

				else if(readmore.getText().equals(reduire))
				{
					// Collapsing cuts the text back to 180 characters and adds "..", two dots
					// where setLabels uses three. It also forces the text colour to black. It is
					// only reachable for descriptions of at least 180 characters, because
					// setLabels hides the toggle for shorter ones.
					if(langue.equalsIgnoreCase("en")){
						shortDesc = currentAnnouncer.getDescription_en().substring(0, 180);
					}else{
						shortDesc = currentAnnouncer.getDescription_fr().substring(0, 180);
					}
					announcer_description.setTextColor(Color.BLACK);
					announcer_description.setText(shortDesc+"..");
					readmore.setText(lireplus);
					readmore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_expand, 0);
				}
			}
		});

		pics_button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Opens Blank with the announcer id as the "id" extra.
				Intent intent = new Intent(MySingleItem.this,
						Blank.class);
				intent.putExtra("id", currentAnnouncer.getId());
				startActivity(intent);
			}
		});

		announcer_itineraire.setOnClickListener(new OnClickListener(){
			public void onClick(View v)
			{
				// Builds a directions URL with the announcer's latitude and longitude as
				// destination and pins the intent to the maps component named below. Any
				// exception, such as that app not being installed, ends in a toast instead.
				try{
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
							Uri.parse("http://maps.google.com/maps?f=d&daddr="+currentAnnouncer.getLatitude() +","+currentAnnouncer.getLongitude()));
					intent.setComponent(new ComponentName("com.google.android.apps.maps",
							"com.google.android.maps.MapsActivity"));
					startActivity(intent);
				}catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(MySingleItem.this, getString(R.string.googlemaprequire),Toast.LENGTH_SHORT).show();
				}
			}
		});


		announcer_taxi.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Same dialling logic as the phone row, but with a fixed number in place of the
				// announcer's. In English it is reformatted the same way.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				if(langue!=null && langue.equalsIgnoreCase("en")){
					String phone_init = "04 00 00 00 00";
					String phone = phone_init.substring(1, phone_init.length());
					callIntent.setData(Uri.parse("tel:"+"+33"+phone));
					try{
						startActivity(callIntent);
					}catch (ActivityNotFoundException activityException) {
						Toast.makeText(MySingleItem.this, "Call process cannot be done.Please check your cellular network.", Toast.LENGTH_SHORT).show();
					}
				}else{
					callIntent.setData(Uri.parse("tel:04 00 00 00 00"));
					try{
						startActivity(callIntent);
					}catch (ActivityNotFoundException activityException) {
						Toast.makeText(MySingleItem.this, "Impossible d'effectuer l'appel.\nVeuillez vérifier votre connexion au réseau mobile.", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		announcer_transportspublics.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
				// Registers this activity for GPS updates at most every 1000 ms or every 1 m
				// moved, until onDestroy. The listener callbacks below do nothing. Only the enabled
				// check that follows decides whether the transport screen opens.
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, MySingleItem.this);
				boolean isGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

				// The transport screen opens only when GPS is enabled and isInternetOn holds.
				// Otherwise one long toast covers both cases. Unlike the map screen, it gets the
				// coordinates as "lon" and "lat".
				if(isGPS && isInternetOn()){
					try{
						Intent intent = new Intent(MySingleItem.this, BlankTransports.class);
						intent.putExtra("lon", currentAnnouncer.getLongitude());
						intent.putExtra("lat", currentAnnouncer.getLatitude());
						intent.putExtra("company_name", currentAnnouncer.getName());
						intent.putExtra("company_address", currentAnnouncer.getAddress1());
						startActivity(intent);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(MySingleItem.this, getString(R.string.gpsinternetoff), Toast.LENGTH_LONG).show();
				}				
			}
		});	

	}

	@Override
	protected void onResume(){
		super.onResume();
		// Runs on every resume, so labels and the favourite checkbox are re-read from the
		// announcer and the database each time the screen comes back.
		setLabels();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// The GPS updates asked for by the transport row end with this screen.
		((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
	}
	

	private void setLabels(){
		// The database is opened even when currentAnnouncer is null, and it is closed at the end
		// in both cases.
		AnnouncerFavorisBDD announcerbdd = new AnnouncerFavorisBDD(MySingleItem.this);
		announcerbdd.open();
		if(currentAnnouncer!=null){
			// The description is cut again below, so the toggle goes back to "read more".
			readmore.setText(getString(R.string.lireplus));
			readmore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_expand, 0);
			// A missing field hides its view. Nothing here sets a view back to visible.
			if(currentAnnouncer.getName()!=null){
				announcer_name.setText(currentAnnouncer.getName());
			}else{
				announcer_name.setVisibility(View.GONE);
			}
			// Descriptions under 180 characters are shown whole with a trailing newline, and the
			// toggle is hidden. Longer ones show the first 180 characters plus "...". For a
			// 250-character text, 180 are shown and the toggle reveals the other 70. A null
			// description hides the text view.
			if(langue.equalsIgnoreCase("en")){
				if(currentAnnouncer.getDescription_en() != null){
					if(currentAnnouncer.getDescription_en().length()<180){
						announcer_description.setText(currentAnnouncer.getDescription_en()+"\n");
						readmore.setVisibility(View.GONE);
					}else{
						shortDesc = currentAnnouncer.getDescription_en().substring(0, 180);
						announcer_description.setText(shortDesc+"...");
					}
				}else{
					announcer_description.setVisibility(View.GONE);
				}
			}else{
				if(currentAnnouncer.getDescription_fr() != null){
					if(currentAnnouncer.getDescription_fr().length()<180){
						announcer_description.setText(currentAnnouncer.getDescription_fr()+"\n");
						readmore.setVisibility(View.GONE);
					}else{
						shortDesc = currentAnnouncer.getDescription_fr().substring(0, 180);
						announcer_description.setText(shortDesc+"...");
					}
				}else{
					announcer_description.setVisibility(View.GONE);
				}
			}
			if(currentAnnouncer.getAddress1()!=null){
				announcer_address1.setText(currentAnnouncer.getAddress1());
			}else{
				announcer_address1.setVisibility(View.GONE);
			}
			if(currentAnnouncer.getAddress2()!= null){
				announcer_address2.setText(currentAnnouncer.getAddress2());
			}else{
				line_afteraddress.setVisibility(View.GONE);
				announcer_address2.setVisibility(View.GONE);
			}
			// A null latitude or the string "0" means there is no usable position. The map,
			// itinerary, transport and taxi rows and their separators are hidden, and so is the
			// line after the phone.
			if(currentAnnouncer.getLatitude()==null || currentAnnouncer.getLatitude().equalsIgnoreCase("0")){
				announcer_linktomap.setVisibility(View.GONE);
				line_aftermap.setVisibility(View.GONE);
				announcer_itineraire.setVisibility(View.GONE);
				line_afteritineraire.setVisibility(View.GONE);
				line_aftertransportspublics.setVisibility(View.GONE);
				announcer_transportspublics.setVisibility(View.GONE);
				announcer_taxi.setVisibility(View.GONE);
				line_afterphone.setVisibility(View.GONE);
			}
			// A phone of one space counts as missing. The English display form matches the dialled
			// form: the first character is replaced by "+33 ", so "01 23" shows as "+33 1 23".
			if(currentAnnouncer.getPhone()!= null && !currentAnnouncer.getPhone().equalsIgnoreCase(" ")){
				if(langue.equalsIgnoreCase("en")){
					announcer_phone.setText("+33 "+currentAnnouncer.getPhone().substring(1,currentAnnouncer.getPhone().length()));
				}else{
					announcer_phone.setText(currentAnnouncer.getPhone());
				}
			}else{
				announcer_phone.setVisibility(View.GONE);
				line_afterphone.setVisibility(View.GONE);
			}
			// The checkbox and its label come from the database, not from the previous view state,
			// so they match what the click handler stored.
			if(!announcerbdd.existAnnouncerFavoris(currentAnnouncer.getId())){
				announcer_favoris.setChecked(false);
				announcer_favoris.setText(R.string.ajouterfav);
			}else{
				announcer_favoris.setChecked(true);
				announcer_favoris.setText(R.string.supprimerfav);
			}
			try{
				// The picture resource is named from the id: id 12 looks up drawable n12_01. When
				// no such resource exists, getIdentifier returns 0 and getDrawable throws. The
				// empty catch swallows that and leaves the layout's image in place.
				String uri = "drawable/n"+currentAnnouncer.getId()+"_01";
				int imageResource = getResources().getIdentifier(uri, null, getPackageName());
				Drawable image = getResources().getDrawable(imageResource);
				announcer_pic.setImageDrawable(image);
			}catch(Exception e){
			}
		}		
		announcerbdd.close();
	}





	/**
	 * Returns the first announcer whose name equals the given one, ignoring case, or null when
	 * none does. Every announcer in the list is expected to have a non-null name.
	 */
	private Announcer getAnnouncerInArray(String announcer_name){
		for (Announcer announcer : currentArray) {
			if (announcer.getName().equalsIgnoreCase(announcer_name)) {
				return announcer;
			}
		}
		return null;
	}

	/**
	 * Maps a category name, ignoring case, to the matching static list in AnnouncersContainer. A
	 * name not in the chain leaves currentArray unchanged.
	 */
	private void setCurrentArray(String name_array){
		if(currentArray==null){
			currentArray=new ArrayList<Announcer>();
		}
		if(name_array.equalsIgnoreCase("musees")){
			currentArray=AnnouncersContainer.museesArray;

		}else if(name_array.equalsIgnoreCase("balades")){
			currentArray=AnnouncersContainer.baladesArray;

		}else if(name_array.equalsIgnoreCase("histoire")){
			currentArray=AnnouncersContainer.histoireArray;

		}else if(name_array.equalsIgnoreCase("dormir")){
			currentArray=AnnouncersContainer.dormirArray;


		}else if(name_array.equalsIgnoreCase("restaurants")){
			currentArray=AnnouncersContainer.restaurantsArray;

		}else if(name_array.equalsIgnoreCase("gourmandises")){
			currentArray=AnnouncersContainer.gourmandisesArray;

		}else if(name_array.equalsIgnoreCase("plages")){
			currentArray=AnnouncersContainer.plagesArray;

		}else if(name_array.equalsIgnoreCase("bars")){
			currentArray=AnnouncersContainer.barsArray;

		}else if(name_array.equalsIgnoreCase("antiquaires")){
			currentArray=AnnouncersContainer.antiquairesArray;

		}else if(name_array.equalsIgnoreCase("decorations")){
			currentArray=AnnouncersContainer.decorationsArray;

		}else if(name_array.equalsIgnoreCase("galeries")){
			currentArray=AnnouncersContainer.galeriesArray;

		}else if(name_array.equalsIgnoreCase("artisans")){
			currentArray=AnnouncersContainer.artisansArray;

		}else if(name_array.equalsIgnoreCase("shopping")){
			currentArray=AnnouncersContainer.shoppingArray;

		}else if(name_array.equalsIgnoreCase("bienetre")){
			currentArray=AnnouncersContainer.bienetreArray;

		}else if(name_array.equalsIgnoreCase("vegetaux")){
			currentArray=AnnouncersContainer.vegetauxArray;

		}else if(name_array.equalsIgnoreCase("sortir")){
			currentArray=AnnouncersContainer.sortirArray;
		}
	}

	/**
	 * A connecting state already counts as online; a type the device lacks (null info) counts as
	 * offline.
	 */
	public final boolean isInternetOn() {

		boolean returnResult = false;
		// Each network type is queried by getNetworkInfo, which is null for a type the device
		// lacks. The null checks keep those types from being read.
		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Mobile Network State

		if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == android.net.NetworkInfo.State.CONNECTED || 
				connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == android.net.NetworkInfo.State.CONNECTING ||

				connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == android.net.NetworkInfo.State.CONNECTING ||

				// Wi-Fi State

				connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == android.net.NetworkInfo.State.CONNECTED) {

			System.out.println("connected");

			returnResult = true;

		} else if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == android.net.NetworkInfo.State.DISCONNECTED ||

				connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == android.net.NetworkInfo.State.DISCONNECTED) {

			// The disconnected branch only logs. The result stays false here, just as it does for
			// any other state that is neither connected nor connecting.
			System.out.println("Not Connected");
		}

		return returnResult;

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


}
