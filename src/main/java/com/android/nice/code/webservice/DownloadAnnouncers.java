/*
 * Downloads the announcer list on a background thread as a JSON array, builds Announcer objects,
 * and installs them in AnnouncersContainer. When there is no response, any exception, or 100 or
 * fewer entries, it loads the bundled XML through setLoudArrayFromXML_local instead.
 * doInBackground returns true on every return path. Completion is signalled through the static
 * loadFinished flag, which onPostExecute sets.
 */
package com.android.nice.code.webservice;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.nice.code.model.Announcer;
import com.android.nice.code.model.AnnouncersContainer;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadAnnouncers extends AsyncTask<Void, Integer, Boolean> {

	// JSON Node names
	private static final String TAG_id = "id";
	private static final String TAG_name = "name";
	private static final String TAG_descriptionFr = "descriptionFr";
	private static final String TAG_descriptionEn = "descriptionEn";
	private static final String TAG_address1 = "address1";
	private static final String TAG_address2 = "address2";
	private static final String TAG_theme = "theme";
	private static final String TAG_latitude = "latitude";
	private static final String TAG_longitude = "longitude";
	private static final String TAG_phoneNumber = "phoneNumber";

	Context context;

	/**
	 * Reassigned on every doInBackground run.
	 */
	private static String url = null;
	/**
	 * Shared by all instances. It is set to true when any task finishes and is never reset here,
	 * so a later run cannot be told apart from an earlier one through it.
	 */
	public static Boolean loadFinished = false;

	public DownloadAnnouncers(Context ctx){
		context = ctx;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Entries are collected in a local list, so AnnouncersContainer is changed only once, at the
	 * end or in a fallback. A partly parsed response never reaches it.
	 */
	@Override
	protected Boolean doInBackground(Void... params) {

		ArrayList<Announcer> loudArray = new ArrayList<Announcer>();

		JSONParser jParser = new JSONParser(); 

		url = "http://dev.announcers.example/NiceCode/API/V1/GetAnnouncers.php";

			try {
				// Getting JSON from URL
				JSONArray json = jParser.getJSONArrayFromUrl(url);
				// No answer: fall back to the bundled XML
				if (json==null) {
					AnnouncersContainer.setLoudArrayFromXML_local(context);
					return true;
				}

				// Parsing de la reponse et remplissage de la structure et des tableaux statiques

				for(int i =0; i < json.length(); i++){					

					// getJSONObject and getString throw JSONException on a missing key. One bad
					// entry therefore sends the whole download to the XML fallback instead of
					// skipping that entry.
					JSONObject jObject = json.getJSONObject(i);

					Announcer contentEntry = new Announcer();
					
					// Manip Id
					String id = jObject.getString(TAG_id);
					contentEntry.setId(id);

					// Manip Name
					String name = jObject.getString(TAG_name);
					// Empty text is stored as null. The same rule applies to the descriptions,
					// addresses and phone below.
					if(name.equals("")){ 
						contentEntry.setName(null);	
					}else{
						contentEntry.setName(name);
					}

					// Manip Description Fr
					String description_fr = jObject.getString(TAG_descriptionFr);
					if(description_fr.equals("")){ 
						contentEntry.setDescription_fr(null);
					}else{
						contentEntry.setDescription_fr(description_fr);
					}

					// Manip Description En
					String description_en = jObject.getString(TAG_descriptionEn);
					if(description_en.equals("")){ 
						contentEntry.setDescription_en(null);
					}else{
						contentEntry.setDescription_en(description_en);
					}

					// Manip Address 1
					String address1 = jObject.getString(TAG_address1);
					if(address1.equals("")){ 
						contentEntry.setAddress1(null);
					}else{
						contentEntry.setAddress1(address1);
					}

					// Manip Address 2
					String address2 = jObject.getString(TAG_address2);
					if(address2.equals("")){ 
						contentEntry.setAddress2(null);
					}else{
						contentEntry.setAddress2(address2);
					}

					// Manip latitude
					String latitude = jObject.getString(TAG_latitude);
					// Coordinates treat the exact string "0" as absent: "0" becomes null, while
					// "0.0" is kept as given.
					if(latitude.equalsIgnoreCase("0")){ 	
						contentEntry.setLatitude(null);

					}else{
						contentEntry.setLatitude(latitude);
					}

					// Manip longitude
					String longitude = jObject.getString(TAG_longitude);
					if(longitude.equalsIgnoreCase("0")){ 	
						contentEntry.setLongitude(null);
					}else{
						contentEntry.setLongitude(longitude);
					}

					// Manip phone
					String phone = jObject.getString(TAG_phoneNumber);
					if(phone.equals("")){ 
						contentEntry.setPhone(null);
					}else{
						contentEntry.setPhone(phone);
					}

					// Manip theme
					String theme = jObject.getString(TAG_theme);
					// A non-numeric theme such as "5a" makes parseInt throw NumberFormatException.
					// The generic Exception branch catches it and falls back to the XML. The
					// parsed number later picks the theme list in setAllArray.
					contentEntry.setTheme(Integer.parseInt(theme));

					loudArray.add(contentEntry);
					}

			} catch (JSONException e) {	
				AnnouncersContainer.setLoudArrayFromXML_local(context);
				Log.w(this.getClass().getSimpleName(), "exception json");
				e.printStackTrace();
				return true;
			} catch (IOException e) {
				AnnouncersContainer.setLoudArrayFromXML_local(context);
				Log.w(this.getClass().getSimpleName(), "execption ioe");
				e.printStackTrace();
				return true;
			} catch (Exception e) {
				AnnouncersContainer.setLoudArrayFromXML_local(context);
				Log.w(this.getClass().getSimpleName(), "other exception");
				e.printStackTrace();
				return true;
			}

		 // In effect the condition is size greater than 100. With 100 parsed entries the XML is
		 // used instead; with 101 the downloaded list is kept.
		 if(!loudArray.isEmpty() && loudArray.size()>100 && loudArray != null){
			AnnouncersContainer.setLoudArrayFromArray(loudArray);
		}else{
			AnnouncersContainer.setLoudArrayFromXML_local(context);
		}
		return true;
	}	

	/**
	 * Runs on the UI thread after doInBackground. The flag is set whether the data came from the
	 * download or from the XML.
	 */
	@Override
	protected void onPostExecute(Boolean downloadedArray) {
		super.onPostExecute(downloadedArray);	
		loadFinished = true;
	}
}
