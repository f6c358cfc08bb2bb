/*
 * Shows a favourite announcer's picture briefly, then hands over to MySingleItemFavoris. onCreate
 * takes the "announcer_name" extra, searches the shared AnnouncersContainer array for it, and
 * loads the drawable named after the announcer's id, falling back to a fixed drawable. A
 * background thread then waits, starts the detail screen with the same name and finishes this one.
 */
package com.android.nice.code;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.android.nice.code.model.Announcer;
import com.android.nice.code.model.AnnouncersContainer;
import com.quaronia.code.R;

import java.util.ArrayList;
import java.util.Iterator;

public class TabFavorisPic extends Activity {
	private ImageView img;
	private Announcer currentAnnouncer;
	private ArrayList<Announcer> currentArray = null;
	private String id;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.tab_singleitem_pic);
		
	  //Get announcer
        final String announcer_name = getIntent().getStringExtra("announcer_name");
        
        currentArray = AnnouncersContainer.getLoudArray();
        
        if(currentArray != null && currentArray.size() > 0 && !currentArray.isEmpty()){
        	currentAnnouncer = getAnnouncerInArray(announcer_name);
        }
        //Get announcer picture
	    img = (ImageView) findViewById(R.id.pic);
        // An announcer that is not found has no id, so the default picture below is shown.
        id = (currentAnnouncer != null) ? currentAnnouncer.getId() : null;
        // Example: an id of "0123" gives "drawable/n0123_01". If no such drawable exists,
        // getIdentifier returns 0, getDrawable throws, and the catch block shows the fixed
        // fallback picture.
        String uri = "drawable/n"+ id  + "_01";
        try{
	        int imageResource = TabFavorisPic.this.getResources().getIdentifier(uri, null, TabFavorisPic.this.getPackageName());
	        Drawable image = TabFavorisPic.this.getResources().getDrawable(imageResource);
	        img.setImageDrawable(image);
        } catch(Exception e){
        	String uri1 = "drawable/n0302_01";
	        int imageResource = TabFavorisPic.this.getResources().getIdentifier(uri1, null, TabFavorisPic.this.getPackageName());
	        Drawable image = TabFavorisPic.this.getResources().getDrawable(imageResource);
	        img.setImageDrawable(image);
        	 e.printStackTrace();
        }
	    // thread for displaying the SplashScreen
	    Thread splashThread = new Thread() {
	        @Override
	        public void run() {
	            try {
	                // waited grows by 100 for each 50 ms sleep, so the loop runs 30 times, about
	                // 1.5 s in total, before the detail screen opens.
	                int waited = 0;
	                while(waited < 3000) {
	                    sleep(50);
	                    waited += 100;
	                }
	            } catch (InterruptedException e) {
	                e.printStackTrace();
	            } finally {
	                // Once the user has left this screen with Back, the detail screen is not opened.
	                if (isFinishing()) return;
	                Intent intent = new Intent(TabFavorisPic.this, MySingleItemFavoris.class);
	                intent.putExtra("announcer_name", announcer_name);
	                startActivity(intent);
	                // finish removes the picture screen, so Back from the detail screen does not
	                // return to it.
	                TabFavorisPic.this.finish();
	            }
	        }
	    };
	    splashThread.start();
	}
	
	  /**
	   * Linear, case-insensitive name search that returns the first match, or null if no announcer
	   * matches; it needs currentArray to be non-null, which onCreate checks before calling it.
	   */
	  private Announcer getAnnouncerInArray(String announcer_name){
			Announcer announcerfound = null;
			Iterator<Announcer> it = currentArray.iterator();
			while(it.hasNext()){
				Announcer ann = it.next();
				if(ann.getName().equalsIgnoreCase(announcer_name)){
					announcerfound = ann;
					return announcerfound;
				}
			}
			return announcerfound;
			
		}

}
