/*
 * Shows one announcer on a map. onCreate reads the announcer's coordinates from the intent and
 * gets the map; onResume starts location updates, draws markers and animates the camera onto the
 * announcer; onPause removes the updates. setUpMap stores the location manager before calling
 * putInterestPointsOnMap, which reads it, so that order must hold. Markers are drawn only for
 * entries of the shared announcer list that have both coordinates and lie within 5000 km of the
 * device's last known position. Without such a position only a toast is shown.
 */
package com.android.nice.code;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.android.nice.code.model.Announcer;
import com.android.nice.code.model.AnnouncersContainer;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quaronia.code.R;

import java.util.ArrayList;

public class MySingleItemMap extends FragmentActivity implements LocationListener, LocationSource {
	private GoogleMap mMap;
	private LocationManager lm;
	ArrayList<Announcer> announcersArray;
	
	/**
	 * x holds the announcer's longitude and y its latitude, both parsed from string extras, so map
	 * positions are built as (y, x).
	 */
	float x,y;
	String company_name,company_address;
	/**
	 * Set by getBestProvider on each marker refresh; null when no provider is enabled.
	 */
	String provider;
	private double latitude, longitude, altitude;
	private float accuracy;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_map_new);
		
		Intent myIntent = getIntent();
		// Both extras must be present and numeric: Float.parseFloat throws on null or malformed
		// text, and onCreate would stop there.
		x = Float.parseFloat(myIntent.getStringExtra("x")); //longitude
		y = Float.parseFloat(myIntent.getStringExtra("y")); //latitude
		company_name=myIntent.getStringExtra("company_name");
		company_address=myIntent.getStringExtra("company_address");
		
		// Called only here, so a map that could not be obtained is not retried on later resumes.
		setUpMapIfNeeded();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Without a map there is nothing to set up or move.
		if (mMap == null) return;
		// setUpMap runs on every resume and puts the markers afresh each time; requests registered
		// here are removed in onPause.
		setUpMap();
		
		//camera goes on the announcer location
		mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(y, x), 19));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// lm stays null until setUpMap has run, for example when no map was obtained. Removing the
		// listener here pairs with the requests that setUpMap makes on every resume.
		if (lm != null) lm.removeUpdates(this);
	}
	
	private void setUpMap() {
		//retrieve announcers
		announcersArray = AnnouncersContainer.loudArray;
		
		//to get back user position (gps)
		mMap.setMyLocationEnabled(true);
		// Kept in a field because putInterestPointsOnMap and onPause use the same manager.
		lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// GPS is requested only when it is enabled, while network updates are always requested.
		// Both deliver every 10000 ms with no minimum distance, to this activity as listener.
		if( lm.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
	        lm.requestLocationUpdates( LocationManager.GPS_PROVIDER, 10000, 0, this);
	    }
		lm.requestLocationUpdates( LocationManager.NETWORK_PROVIDER, 10000, 0, this);
		
		putInterestPointsOnMap();
	}

	private void putInterestPointsOnMap() {
		//retrieve last known location
		Criteria criteria = new Criteria();
		// With an empty Criteria and enabledOnly true, any enabled provider can be chosen; with
		// none enabled there is no provider and no location.
		provider = lm.getBestProvider(criteria, true);
		// An enabled provider with no cached fix also yields null, which leads to the toast below.
		Location myLoca = (provider != null) ? lm.getLastKnownLocation(provider) : null;
		// Markers of an earlier resume are removed before they are put again.
		mMap.clear();
		
		//to set points on the maps
		if (myLoca != null) {
			
			for (Announcer announcer : announcersArray) {
	
				// Entries lacking either coordinate are skipped; the splash download stores null
				// for a coordinate given as "0".
				if( (announcer.getLatitude() != null ) && (announcer.getLongitude() != null ) ){
					float x = Float.parseFloat(announcer.getLongitude());
					float y = Float.parseFloat(announcer.getLatitude());
					
					// Example: latitude "43.7" and longitude "7.26" give latLng (7.26, 43.7),
					// while the marker below is placed at (43.7, 7.26).
					LatLng latLng = new LatLng(x, y);
					
					if (checkCompanyisNear(myLoca, latLng)) {	
	
						mMap.addMarker(new MarkerOptions().position(new LatLng(y, x)).title(announcer.getName())
								.snippet(announcer.getAddress1()));
					}
				}
				
			}
			
		}
		// if user location is null :
		else {
			Toast.makeText(this, "Impossible de récupérer votre position.\nVeuillez activer les données de géolocalisation par données sans fil.", Toast.LENGTH_LONG).show();
		}
	}
	
	// dest holds the coordinates swapped (longitude, latitude)
	private Boolean checkCompanyisNear(Location here, LatLng dest) {
		
		Location locationDest = new Location("locationDest");
		double latitude = dest.latitude;
		double longitude = dest.longitude;
		// Swapping back gives the destination its real latitude and longitude before the distance
		// is measured.
		locationDest.setLatitude(longitude);
		locationDest.setLongitude(latitude);
				
		float dist = here.distanceTo(locationDest);
		
		// distanceTo returns metres, so the limit is 5000 km: a point 12 km away passes, one 6000
		// km away does not.
		return dist <= 5000000;
	}

	private void setUpMapIfNeeded(){
		if (mMap == null) {
			FragmentManager frmgrMgr = getSupportFragmentManager();
			// The layout must hold a SupportMapFragment with id map, or the cast below fails.
			Fragment frgMap = frmgrMgr.findFragmentById(R.id.map);
			// The map may stay null here when the map fragment could not provide it; the camera
			// move below and onResume check for that.
			mMap = ((SupportMapFragment) frgMap).getMap();
			
			// When the maps app is missing, the camera is not positioned and the dialog below is
			// shown instead, even if a map was obtained.
			if(isGoogleMapsInstalled()){
				
				// Fixed starting view at zoom 10, replaced in onResume by the animated move to the
				// announcer at zoom 19.
				if (mMap != null) {
					//initial camera position
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(43.300, 5.367), 10));
				}
			}else{
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
	            builder.setMessage("Please install Google Maps");
	            // Not cancelable, so the Install button is the only way to close the dialog.
	            builder.setCancelable(false);
	            builder.setPositiveButton("Install", getGoogleMapsListener());
	            AlertDialog dialog = builder.create();
	            dialog.show();
			}
		}
	}
	
	public boolean isGoogleMapsInstalled()
	{
	    try
	    {
	        // Only the NameNotFoundException decides the result.
	        getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0 );
	        // Reaching this line means the package manager found the maps app package.
	        return true;
	    } 
	    catch(PackageManager.NameNotFoundException e)
	    {
	        return false;
	    }
	}
	
	public DialogInterface.OnClickListener getGoogleMapsListener()
	{
	    return new DialogInterface.OnClickListener()
	    {

	        @Override
	        public void onClick( DialogInterface dialog, int which )
	        {
	            // Opens the store page of the maps app; finish then closes this map screen.
	            Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=com.google.android.apps.maps" ) );
	            startActivity( intent );
	            finish();
	        }
	    };
	}
	//----------------------------------------------------------
	// Interface LocationSource
	//----------------------------------------------------------
	@Override
	public void activate(OnLocationChangedListener listener) {}
	@Override
	public void deactivate() {}
	
	//----------------------------------------------------------
	// LocationListener
	//----------------------------------------------------------	
	@Override
	public void onLocationChanged(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		altitude = location.getAltitude();
		accuracy = location.getAccuracy();
	}
	@Override
	public void onProviderDisabled(String provider) {
		String fmtMsg = String.format(getResources().getString(R.string.provider_disabled), provider);
	}
	@Override
	public void onProviderEnabled(String provider) {
		String fmtMsg = String.format(getResources().getString(R.string.provider_enabled), provider);
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		String showStatus = "";
		// Status codes other than the three listed leave showStatus empty, and the toast is still
		// shown.
		switch (status) {
		case LocationProvider.AVAILABLE:
			showStatus = "AVAILABLE";
			break;
		case LocationProvider.OUT_OF_SERVICE:
			showStatus = "OUT_OF_SERVICE";
			break;
		case LocationProvider.TEMPORARILY_UNAVAILABLE:
			showStatus = "TEMPORARILY_UNAVAILABLE";
			break;
		}
		
		String fmtMsg = String.format(getResources().getString(R.string.provider_new_status), provider, showStatus);
		Toast.makeText(this, fmtMsg, Toast.LENGTH_SHORT).show();
	}
	
	
}
