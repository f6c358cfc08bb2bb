/*
 * Shows one announcer's picture for a short time, then opens its details screen. The
 * announcer_name and array_name extras select one of the AnnouncersContainer lists by name and
 * then an announcer in it by case-insensitive name. The announcer's id becomes a drawable resource
 * name, with a fixed fallback picture when lookup fails. A background thread waits, then starts
 * MySingleItem with the same two extras and finishes this activity.
 */
package com.android.nice.code;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import com.android.nice.code.model.Announcer;
import com.android.nice.code.model.AnnouncersContainer;
import com.quaronia.code.R;

import java.util.ArrayList;

public class MyListActivityPic extends Activity {

	private SquareImageView img;
	private String id;
	private Announcer currentAnnouncer;
	/**
	 * After setCurrentArray this refers to the same list object held in AnnouncersContainer, so
	 * any change made through it would alter that shared list.
	 */
	private ArrayList<Announcer> currentArray = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_singleitem_pic);
		
		final String announcer_name = getIntent().getStringExtra("announcer_name");
		final String array_name = getIntent().getStringExtra("array_name");

		currentArray = new ArrayList<Announcer>();
		setCurrentArray(array_name);
		if(null!=currentArray && currentArray.size()>0 && !currentArray.isEmpty()) {
			// Stays null when no name matches, which leads to the fallback picture.
			currentAnnouncer = getAnnouncerInArray(announcer_name);
		}
		img = (SquareImageView) findViewById(R.id.pic);



		// An announcer that is not found has no id, so the fallback picture below is shown.
		id = (currentAnnouncer != null) ? currentAnnouncer.getId() : null;

		// For example, an id of "12" gives "drawable/n12_01", and a null id gives
		// "drawable/nnull_01".
		String uri = "drawable/n" + id + "_01";
		try
		{ 
			// getIdentifier returns 0 when no such resource exists, so getDrawable then throws and
			// control moves to the catch block.
			int imageResource = getResources().getIdentifier(uri, null, getPackageName()); 
			Drawable image = getResources().getDrawable(imageResource); 
			// Only a picture whose intrinsic height equals its width sets the flag, and
			// requestLayout asks for a new measure pass after it changes.
			img.isSquare = image.getIntrinsicHeight()==image.getIntrinsicWidth();
			Log.d("square"," : "+img.isSquare+" "+image.getIntrinsicHeight()+" "+image.getIntrinsicWidth());
			img.requestLayout();
			img.setImageDrawable(image); 
		} catch (Exception e) {
			// Fall back to a default picture when the announcer has none
			String new_uri = "drawable/n0302_01";  
			int imageResource = getResources().getIdentifier(new_uri, null, getPackageName()); 
			Drawable image = getResources().getDrawable(imageResource); 
			img.setImageDrawable(image);
			e.printStackTrace(); 
		}
		
		// Show the picture briefly, then open the item details
		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					// waited rises by 100 per 50 ms sleep, so the loop runs 30 times, about 1.5
					// seconds in all.
					while (waited < 3000) {
						sleep(50);
						waited += 100;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					
					// This sits in finally, so the details screen opens even when the sleep is
					// interrupted, but not once the user has left this screen with Back.
					if (isFinishing()) return;
					Intent newIntent = new Intent(MyListActivityPic.this,
							MySingleItem.class);
					newIntent.putExtra("announcer_name", announcer_name);
					newIntent.putExtra("array_name", array_name);

					startActivity(newIntent);
					finish();
				}
			}
		};
		splashThread.start();
	}
	
	/**
	 * Returns the first announcer whose name matches ignoring case, or null if none matches.
	 */
	private Announcer getAnnouncerInArray(String announcer_name) {
		for(Announcer a : currentArray) {
			if((a.getName().equalsIgnoreCase(announcer_name))) {
				return a;
			}
		}
		return null;
	}

	/**
	 * name_array must not be null, since equalsIgnoreCase is called on it. An unknown name leaves
	 * the empty list set in onCreate, so no announcer can be found.
	 */
	private void setCurrentArray(String name_array) {
		if(null == currentArray){
			currentArray = new ArrayList<Announcer>();
		}
		if(name_array.equalsIgnoreCase("musees")){
			currentArray = AnnouncersContainer.museesArray;
		}else if(name_array.equalsIgnoreCase("balades")){
			currentArray = AnnouncersContainer.baladesArray;
		}else if(name_array.equalsIgnoreCase("histoire")){
			currentArray = AnnouncersContainer.histoireArray;
		}else if(name_array.equalsIgnoreCase("dormir")){
			currentArray = AnnouncersContainer.dormirArray;
		}else if(name_array.equalsIgnoreCase("restaurants")){
			currentArray = AnnouncersContainer.restaurantsArray;
		}else if(name_array.equalsIgnoreCase("gourmandises")){
			currentArray = AnnouncersContainer.gourmandisesArray;
		}else if(name_array.equalsIgnoreCase("plages")){
			currentArray = AnnouncersContainer.plagesArray;
		}else if(name_array.equalsIgnoreCase("bars")){
			currentArray = AnnouncersContainer.barsArray;
		}else if(name_array.equalsIgnoreCase("antiquaires")){
			currentArray = AnnouncersContainer.antiquairesArray;
		}else if(name_array.equalsIgnoreCase("decorations")){
			currentArray = AnnouncersContainer.decorationsArray;
		}else if(name_array.equalsIgnoreCase("galeries")){
			currentArray = AnnouncersContainer.galeriesArray;
		}else if(name_array.equalsIgnoreCase("artisans")){
			currentArray = AnnouncersContainer.artisansArray;
		}else if(name_array.equalsIgnoreCase("shopping")){
			currentArray = AnnouncersContainer.shoppingArray;
		}else if(name_array.equalsIgnoreCase("bienetre")){   
			currentArray = AnnouncersContainer.bienetreArray;
		}else if(name_array.equalsIgnoreCase("vegetaux")){
			currentArray = AnnouncersContainer.vegetauxArray;
		}else if(name_array.equalsIgnoreCase("sortir")) {
			currentArray = AnnouncersContainer.sortirArray;
		}
	}
}
