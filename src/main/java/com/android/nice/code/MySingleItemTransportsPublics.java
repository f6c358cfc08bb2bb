package com.android.nice.code;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.nice.code.model.ItineraryObj;
import com.android.nice.code.model.ItineraryObjContainer;
import com.android.nice.code.model.TripSegmentObj;
import com.quaronia.code.R;

import java.util.ArrayList;

public class MySingleItemTransportsPublics extends Activity {

	private TextView name,departureTime,arrivalTime,travelTime,change;
	private ListView transportsList;
	private ItineraryObj itineraryObj;
	
	private String announcerName;
	private String announcerAddress;
	
	private String langue;
	private SharedPreferences pref;
	
	private MyAdapter myAdapter;
	
	ArrayAdapter<TripSegmentObj> arrayAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_transports);

		Intent myIntent = getIntent();
		announcerName = myIntent.getStringExtra("company_name");
		announcerAddress = myIntent.getStringExtra("company_address");
		
		// Reads the shared itinerary; one without segments (error answer or no answer) ends on
		// the error toast in onResume.
		itineraryObj = ItineraryObjContainer.getItineraryObj();
		
		name = (TextView) findViewById(R.id.transports_announcer_name);
		departureTime = (TextView) findViewById(R.id.transports_departuretime);
		arrivalTime = (TextView) findViewById(R.id.transports_arrivaltime);
		travelTime = (TextView) findViewById(R.id.transports_traveltime);
		change = (TextView) findViewById(R.id.transports_change);
		transportsList = (ListView) findViewById(R.id.transports_list);
		
		// Get Shared Preferences
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		langue = pref.getString("lang", "fr");
		
		// Without segments no adapter is created, and onResume shows an error toast instead of
		// binding.
		if(itineraryObj.getTripSegmentsArray() != null){
			myAdapter = new MyAdapter(this, R.id.transports_list,itineraryObj.getTripSegmentsArray());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		name.setText(announcerName);
		if(itineraryObj.getTripSegmentsArray() != null){
			departureTime.setText(itineraryObj.getDepartureTime());
			arrivalTime.setText(itineraryObj.getArrivalTime());
			travelTime.setText(itineraryObj.getDuration() + "min");
			change.setText(itineraryObj.getInterchange()); //string
			transportsList.setAdapter(myAdapter);
		}else{
			
			// Any language other than "en" gets the French message.
			if(langue.equalsIgnoreCase("en"))
				Toast.makeText(this, "Cannot retrieve data, please try again later.", Toast.LENGTH_LONG).show();
			else
				Toast.makeText(this, "Un problème est survenu, merci de réessayer ultérieurement.", Toast.LENGTH_LONG).show();
		}
		
	}
	
	//------------ class adapter ----------------------------//
	class MyAdapter extends ArrayAdapter<TripSegmentObj> {
		
		LayoutInflater inflat;
		private ArrayList<TripSegmentObj> items;
		
		public MyAdapter(Context context, int textViewResourceId, ArrayList<TripSegmentObj> objects) {
			super(context, textViewResourceId, objects);
			inflat = LayoutInflater.from(context);
			items = objects;
		}
		
		@Override
		public int getItemViewType(int position) {
			int itemViewType;
			TripSegmentObj it = items.get(position);
			// A kind other than WALK, such as BUS or TRAM, uses type 1; a null kind throws.
			if(it.getKind().equalsIgnoreCase("WALK")){
				//WALK row
				itemViewType = 0; // Index into my list
			}else{
				//BUS or TRAM row
				itemViewType = 1; // And into my list
			}
			// Return either type... over-ride this method
			// to support more than 2 list row types
			return itemViewType;
		}
		
		@Override
		public int getViewTypeCount() {
			// Count is 2 in our case, but change this to
			// support more list row types
			return 2;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int theType = getItemViewType(position); // Get the type
			ViewHolder holder;
			
			// A recycled view always has the same type as this position, because the framework
			// groups recycling by getItemViewType, so its holder has the right fields.
			if(convertView == null) { // Otherwise re-use the converted view
				holder = new ViewHolder();
				int LayoutID;
				
				if(theType == 0 ){ // theType determines which list row file to use
					// Use res/layout/tab_tranports_walk.xml
					LayoutID = R.layout.tab_tranports_walk;
					convertView = inflat.inflate(LayoutID,null);
					holder.walk_desc = (TextView) convertView.findViewById(R.id.transports_walk_desc);
				}
				else if(theType == 1){
					// Use res/layout/tab_transports_bustram.xml
					LayoutID = R.layout.tab_transports_bustram;
					convertView = inflat.inflate(LayoutID,null);
					holder.transports_bustram_picto = (ImageView) convertView.findViewById(R.id.transports_bustram_picto);
					holder.busTram_title = (TextView) convertView.findViewById(R.id.transports_bustram_title);
					holder.busTram_departure = (TextView) convertView.findViewById(R.id.transports_bustram_departure);
					holder.busTram_departureTime = (TextView) convertView.findViewById(R.id.transports_bustram_departuretime);
					holder.busTram_arrival = (TextView) convertView.findViewById(R.id.transports_bustram_arrival);
					holder.busTram_arrivalTime = (TextView) convertView.findViewById(R.id.transports_bustram_arrivaltime);
					holder.busTram_direction = (TextView) convertView.findViewById(R.id.transports_bustram_direction);
				}
				convertView.setTag(holder);
			} else {
				// Re-use the view by fetching our ViewHolder
				// which contains references to your widgets.
				holder = (ViewHolder) convertView.getTag();
			}
			//Bind data
			TripSegmentObj it = items.get(position);
			if (it != null) { // Good practice to check it != null
				if(theType == 0){ // For theType == 0 bind as needed
					holder.walk_desc.setText(it.getDirection());
				}
				else if(theType == 1){ //Do the same for theType == 1
					// For kinds other than BUS or TRAM the icon is not reset and may keep a
					// recycled row's picture.
					if(it.getKind().equalsIgnoreCase("BUS")){
						//BUS ~> picto
						Drawable myIcon = getResources().getDrawable( R.drawable.bus_picto_transports );
						holder.transports_bustram_picto.setImageDrawable(myIcon);
					}
					else if(it.getKind().equalsIgnoreCase("TRAM")){
						//TRAM ~> picto
						Drawable myIcon = getResources().getDrawable( R.drawable.tram_picto );
						holder.transports_bustram_picto.setImageDrawable(myIcon);
					}
					
					holder.busTram_title.setText(it.getLine());
					holder.busTram_departure.setText(it.getDeparture());
					holder.busTram_departureTime.setText(it.getDepartureTime());
					holder.busTram_arrival.setText(it.getArrival());
					holder.busTram_arrivalTime.setText(it.getArrivalTime());
					holder.busTram_direction.setText(it.getDirection());
				}
			}
			return convertView;
		}
		
		@Override
		public TripSegmentObj getItem(int position) {
			return items.get(position);
		}
		
		/**
		 * 
		 * This is my separately designed ViewHolder for row data
		 * 
		 */
		private class ViewHolder {
			/* For row 0 in my list */
			TextView walk_desc;
			/* For row 1 in my list */
			TextView busTram_title;
			TextView busTram_departure;
			TextView busTram_departureTime;
			TextView busTram_arrival;
			TextView busTram_arrivalTime;
			TextView busTram_direction;
			ImageView transports_bustram_picto;
			@Override
			public String toString() {
				return "-";
			}
		}
	}
}
