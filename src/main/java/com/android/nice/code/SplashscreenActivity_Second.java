/*
 * Second splash screen. It shows a background chosen by the saved language, then downloads the
 * announcer list in a background task. Each JSON element becomes an Announcer stored in
 * AnnouncersContainer. A null answer, an empty list or any exception makes the task load the local
 * XML list instead. Either way the task then opens MyTabActivity and closes the splash, so the app
 * always proceeds with some announcer data.
 */
package com.android.nice.code;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.LinearLayout;

import com.android.nice.code.model.Announcer;
import com.android.nice.code.model.AnnouncersContainer;
import com.android.nice.code.webservice.JSONParser;
import com.quaronia.code.R;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashscreenActivity_Second extends Activity {
	
	private SharedPreferences pref;
	private String langue;
	LinearLayout ll;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen_second);
        
        ll = (LinearLayout) findViewById(R.id.linearLayoutSplash2);
        
      		
      		pref = PreferenceManager.getDefaultSharedPreferences(SplashscreenActivity_Second.this);
      		// Defaults to "fr" when no language has been saved.
      		langue = pref.getString("lang", "fr");
      		
      		// Only the exact value "en" picks the English background; any other value gets the
      		// default one.
      		if(langue.equals("en")){
      			ll.setBackgroundDrawable(SplashscreenActivity_Second.this.getResources().getDrawable(R.drawable.splashscreen_second_en));
      		}else
      			ll.setBackgroundDrawable(SplashscreenActivity_Second.this.getResources().getDrawable(R.drawable.splashscreen_second));
      		
            // The task finishes this activity itself in onPostExecute, so nothing else ends the
            // splash.
            new DownloadAnnouncersIn(SplashscreenActivity_Second.this).execute();   
    }
	
	public final boolean isInternetOn() {
		boolean result = false;
		  ConnectivityManager connec =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		   // The result is true only when the mobile or the Wi-Fi network is connected or
		   // connecting.
		   if ( connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
		    connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING ||
		    connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING ||
		    connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED ) {

		   System.out.println("connected");
		   result = true;
		   
		   } else if (
		    connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.DISCONNECTED ||
		    connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.DISCONNECTED  ) {

		   System.out.println("Not Connected");

		   }
		   return result;
		  }
	
	/**
	 * Runs the download off the UI thread and moves on to the tab screen in onPostExecute. Every
	 * return in doInBackground yields true, so the result never changes what happens next.
	 */
	private class DownloadAnnouncersIn extends AsyncTask<Void, Integer, Boolean> {
		
		// Recursos
		Context context;
		
		@SuppressWarnings("unused")
		public DownloadAnnouncersIn(Context context) {
			// The context is handed to AnnouncersContainer for the local XML fallback.
			this.context = context;
		}
						
		// Declare JSON Node names
	    private static final String TAG_id = "id";
	    private static final String TAG_name = "name";
	    private static final String TAG_descriptionFr = "descriptionFr";
	    private static final String TAG_descriptionEn = "descriptionEn";
	    private static final String TAG_address1 = "address1";
	    private static final String TAG_address2 = "address2";
	    private static final String TAG_latitude = "latitude";
	    private static final String TAG_longitude = "longitude";
	    private static final String TAG_phoneNumber = "phoneNumber";
	    private static final String TAG_theme = "theme";
				    
	    private String url = null;
		 
	    protected void onPreExecute() {
	        super.onPreExecute();
	    }
	 
	    protected Boolean doInBackground(Void... unused) {
	    	
	    	ArrayList<Announcer> loudArray = new ArrayList<Announcer>();
	    	JSONParser jParser = new JSONParser(); 
	    	JSONArray json = null;
	    	Boolean b;
	    	
	    	url = "http://dev.appserver.example/NiceCode/API/V1/GetAnnouncers.php";
	    	
	    	try{
	    		json = jParser.getJSONArrayFromUrl(url);
	    		
	    		// A null answer skips parsing and falls back to the local list.
	    		if(json == null){
	    			// set API XML so that Announcers data are displayed
					AnnouncersContainer.setLoudArrayFromXML_local(context);
					return true;
				}
	    		// The list is added to the container only after every element has parsed. A
	    		// failure on any element goes to a catch block, which drops the partial list and
	    		// loads the local XML.
	    		for(int i = 0; i < json.length(); i++){
					JSONObject child = json.getJSONObject(i);
					
					// craete an object from each JSON object
					Announcer announcer = new Announcer();
					
						// getString throws JSONException when a key is missing, which sends the
						// whole download to the local fallback.
						String id = child.getString(TAG_id);
						announcer.setId(id);

						String name = child.getString(TAG_name);
						// Empty strings are stored as null, so readers of the announcer fields
						// must handle null.
						if (name.equals("")){
							announcer.setName(null); // Faire gaffe si contient null
						}else{
							announcer.setName(name);
						}
						
						String descFR = child.getString(TAG_descriptionFr);
						if (descFR.equals("")){
							announcer.setDescription_fr(null);
						}else{
							announcer.setDescription_fr(descFR);
						}
						
						String descEN = child.getString(TAG_descriptionEn);
						if (descEN.equals("")) announcer.setDescription_en(null);
						else announcer.setDescription_en(descEN);
						
						String address1 = child.getString(TAG_address1);
						if (address1.equals("")){
							announcer.setAddress1(null);
						}else{
							announcer.setAddress1(address1);
						}
						
						String address2 = child.getString(TAG_address2);
						if (address2.equals("")){
							announcer.setAddress2(null);
						}else{
							announcer.setAddress2(address2);
						}
						
						String latitude = child.getString(TAG_latitude);
						// A coordinate of "0" becomes null, and the map screen then skips that
						// announcer.
						if (latitude.equalsIgnoreCase("0")){
							 announcer.setLatitude(null);
						}else{
							announcer.setLatitude(latitude);
						}
						
						String longitude = child.getString(TAG_longitude);
						if (longitude.equalsIgnoreCase("0")){
							announcer.setLongitude(null);
						}else{
							announcer.setLongitude(longitude);
						}
						
						String phone = child.getString(TAG_phoneNumber);
						if (phone.equals("")){
							announcer.setPhone(null);
						}else{
							announcer.setPhone(phone);
						}
						
						String theme = child.getString(TAG_theme);
						// A theme that is not an integer throws NumberFormatException, caught by
						// the last catch block, which loads the local list.
						announcer.setTheme(Integer.parseInt(theme));
						
						
					loudArray.add(announcer);
				}
	    	}catch(JSONException je){
	    		// set API XML so that Announcers data are displayed
				AnnouncersContainer.setLoudArrayFromXML_local(context);
	    		Log.w(getClass().getSimpleName(),"exception json");
	            je.printStackTrace();
	            return true;
	    	}catch (IOException ioe ) {
	    		AnnouncersContainer.setLoudArrayFromXML_local(context);
	    		Log.w(getClass().getSimpleName(),"execption ioe");
	            ioe.printStackTrace();
	            return true;
	    	}catch (Exception e) {
	    		AnnouncersContainer.setLoudArrayFromXML_local(context);
	    		Log.w(getClass().getSimpleName(),"other exception");
	            e.printStackTrace();
	            return true;
	    	}
	    	
	    	// A parsed but empty list also falls back to the local XML, so the container is never
	    	// left empty by a successful but empty download.
	    	if(!loudArray.isEmpty() && loudArray != null){
	    		// set API DB so that Announcers data are diplayed
	    		AnnouncersContainer.setLoudArrayFromArray(loudArray);	
	    		b = true;
	    	}else{
	    		// set API XML so that Announcers data are displayed
	    		AnnouncersContainer.setLoudArrayFromXML_local(context);
	    		b = true;    
	    	}
	    	return b;
		}
	
	  
		@Override
		protected void onPostExecute(Boolean downloadedArray) {
			super.onPostExecute(downloadedArray);	
			
			// Runs on the UI thread after doInBackground. Finishing the splash keeps it out of the
			// back stack.
			Intent intent_to_tabhost = new Intent(SplashscreenActivity_Second.this,MyTabActivity.class);
	   		SplashscreenActivity_Second.this.startActivity(intent_to_tabhost);
	   		SplashscreenActivity_Second.this.finish();
	    
		}		
	}
}
