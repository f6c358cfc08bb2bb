/*
 * Home screen that maps each of sixteen category tiles to a list screen and labels the tiles in
 * English or French. onCreate settles the language preference, seeding it from the device locale
 * on first run, binds the label views, and gives every tile a listener that starts MyListActivity
 * with the category key in the "name_array" extra. onResume makes sure the shared announcer array
 * in AnnouncersContainer is loaded from local XML and then relabels the tiles, so a language
 * chosen in LangPrefs shows on return. The first options menu item is retitled per language, and
 * menu_accueil opens LangPrefs.
 */
package com.android.nice.code;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.nice.code.model.AnnouncersContainer;
import com.quaronia.code.R;

import java.util.Locale;

public class TabAccueil extends Activity {
	
	/**
	 * Default shared preferences; reassigned and re-read in several methods rather than cached, so
	 * each read sees the latest "lang" value.
	 */
	private SharedPreferences pref;
	/**
	 * Current language code: "en", or anything else, which is treated as French; defaults to "fr"
	 * when nothing is stored.
	 */
	private String langue;

	/**
	 * Label views whose text setLabelTitles rewrites; each sits inside a clickable ll_ container
	 * that gets its listener in onCreate.
	 */
	private TextView musees;
	private TextView balades;
	private TextView histoire;
	private TextView dormir;
	private TextView restaurants;
	private TextView gourmandises;
	private TextView plages;
	private TextView bars;
	private TextView antiquaires;
	private TextView decorations;
	private TextView galeries;
	private TextView artisans;
	private TextView shopping;
	private TextView bienetre;
	private TextView vegetaux;
	private TextView sortir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_accueil);
        
        // Only touches preferences; the labels themselves are set by setLabelTitles in onResume,
        // which runs after onCreate.
        checkLanguage();
        
        musees = (TextView) findViewById(R.id.musees);
        balades = (TextView) findViewById(R.id.balades);
        histoire = (TextView) findViewById(R.id.histoire);
        dormir = (TextView) findViewById(R.id.dormir);
        restaurants = (TextView) findViewById(R.id.restaurants);
        gourmandises = (TextView) findViewById(R.id.gourmandises);
        plages = (TextView) findViewById(R.id.plages);
        bars = (TextView) findViewById(R.id.bars);
        antiquaires = (TextView) findViewById(R.id.antiquaires);
        decorations = (TextView) findViewById(R.id.decorations);
        galeries = (TextView) findViewById(R.id.galeries);
        artisans = (TextView) findViewById(R.id.artisans);
        shopping = (TextView) findViewById(R.id.shopping);
        bienetre = (TextView) findViewById(R.id.bienetre);
        vegetaux = (TextView) findViewById(R.id.vegetaux);
        sortir = (TextView) findViewById(R.id.sortir);
        
        // One Intent is shared by all tile listeners: each click overwrites the "name_array" extra
        // just before startActivity, so the list screen receives only the key of the tile just
        // tapped, e.g. tapping ll_plages sends "plages".
        final Intent in = new Intent(this, MyListActivity.class);
        
        findViewById(R.id.ll_musees).setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
      			in.putExtra("name_array", "musees");
    			startActivity(in);
              }
        });
        
        findViewById(R.id.ll_balades).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
    			in.putExtra("name_array", "balades");
    			startActivity(in);
            }
      });
        
        findViewById(R.id.ll_histoire).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
    			in.putExtra("name_array", "histoire");
    			startActivity(in);
            }
        });
        
        findViewById(R.id.ll_dormir).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
    			in.putExtra("name_array", "dormir");
    			startActivity(in);
            }
        });
        
        findViewById(R.id.ll_restaurants).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
    			in.putExtra("name_array", "restaurants");
    			startActivity(in);
            }
        });
        
        findViewById(R.id.ll_gourmandises).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
    			in.putExtra("name_array", "gourmandises");
    			startActivity(in);
            }
        });
        
        findViewById(R.id.ll_plages).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
    			in.putExtra("name_array", "plages");
    			startActivity(in);
            }
        });
        
        findViewById(R.id.ll_bars).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
    			in.putExtra("name_array", "bars");
    			startActivity(in);
            }
        });
        
        findViewById(R.id.ll_antiquaires).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
    			in.putExtra("name_array", "antiquaires");
    			startActivity(in);
            }
        });
        
        findViewById(R.id.ll_decorations).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
    			in.putExtra("name_array", "decorations");
    			startActivity(in);
            }
        });
        
        findViewById(R.id.ll_galeries).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
    			in.putExtra("name_array", "galeries");
    			startActivity(in);
            }
        });
        
        findViewById(R.id.ll_artisans).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
    			in.putExtra("name_array", "artisans");
    			startActivity(in);
            }
        });
        
        findViewById(R.id.ll_shopping).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
    			in.putExtra("name_array", "shopping");
    			startActivity(in);
            }
        });
        
        findViewById(R.id.ll_bienetre).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
    			in.putExtra("name_array", "bienetre");
    			startActivity(in);
            }
        });
        
        findViewById(R.id.ll_vegetaux).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
    			in.putExtra("name_array", "vegetaux");
    			startActivity(in);
            }
        });
        
        findViewById(R.id.ll_sortir).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
    			in.putExtra("name_array", "sortir");
    			startActivity(in);
            }
        });
      }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// Reloads the shared announcer array when it is null or empty; TabFavorisPic searches this
    	// same array by name and shows a fallback picture when it is empty.
    	if(AnnouncersContainer.getLoudArray() == null || AnnouncersContainer.getLoudArray().isEmpty()){
    		AnnouncersContainer.setLoudArrayFromXML_local(this.getApplicationContext());
    	}
    	
    	// Relabelled on every resume so that a language changed in LangPrefs applies when the user
    	// comes back.
    	setLabelTitles();
    }
    
    /**
     * Seeds the "lang" preference on first run: if no "lang" key exists and the device language is
     * not French, "en" is stored. Example: with device locale "de" and no stored key, "en" is
     * stored; with locale "fr", nothing is stored and the default "fr" is used. Once any value is
     * stored, the device locale is no longer consulted.
     */
    private void checkLanguage(){
    	String phoneLang = Locale.getDefault().getLanguage();
    	//Get preferences (language)
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        langue = pref.getString("lang", "fr");
        
        //Force English if the phone language is not French and no language is stored yet
        if(!phoneLang.equalsIgnoreCase("fr") && !pref.contains("lang")){
        	SharedPreferences.Editor editor = pref.edit();
        	editor.putString("lang", "en");
			// commit writes synchronously, so the following getString and later screens see "en"
			// at once.
			editor.commit();
			langue = pref.getString("lang", "fr");
        }
    }
    
    /**
     * Any value other than "en", compared case-insensitively, gives the French labels, including
     * an unknown code. Reads the preference fresh because LangPrefs may have changed it since
     * onCreate.
     */
    private void setLabelTitles(){
    	pref = PreferenceManager.getDefaultSharedPreferences(this);
        langue = pref.getString("lang", "fr");
        
        if(langue.equalsIgnoreCase("en")){
        	musees.setText("Museums");
            balades.setText("Walks");
            histoire.setText("Stories");
            dormir.setText("Accommodation");
            restaurants.setText("Restaurants");
            gourmandises.setText("Delicacies");
            plages.setText("Beaches");
            bars.setText("Bars");
            antiquaires.setText("Antique dealers");
            decorations.setText("Decoration");
            galeries.setText("Galleries");
            artisans.setText("Craftsmanship");
            shopping.setText("Shopping");
            bienetre.setText("Well-being");
            vegetaux.setText("Plants");
            sortir.setText("Going out");
        } else {
        	musees.setText("Musées");
            balades.setText("Balades");
            histoire.setText("Histoires");
            dormir.setText("Dormir");
            restaurants.setText("Restaurants");
            gourmandises.setText("Gourmandises");
            plages.setText("Plages");
            bars.setText("Bars");
            antiquaires.setText("Antiquaires");
            decorations.setText("Décoration");
            galeries.setText("Galeries");
            artisans.setText("Artisans");
            shopping.setText("Shopping");
            bienetre.setText("Bien-être");
            vegetaux.setText("Végétaux");
            sortir.setText("Sortir");
        }
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
    	super.onOptionsMenuClosed(menu);
    }
    
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Called each time the menu is about to show, so the first item's title follows the
		// current language without recreating the menu.
		pref = PreferenceManager.getDefaultSharedPreferences(this);
        langue = pref.getString("lang", "fr");
		if(langue.equalsIgnoreCase("en")){
			menu.getItem(0).setTitle("Change application language");
		} else {
			menu.getItem(0).setTitle("Changer la langue de l'application");
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Returning true makes the inflated tabaccueil menu visible.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.tabaccueil, menu);

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only menu_accueil is handled here; any other id returns false and is left to the
		// framework's default handling.
		boolean returnOption = false;
		switch (item.getItemId()) {
		   case R.id.menu_accueil:
		      Intent intent_to_langprefs = new Intent(this, LangPrefs.class);  
		      startActivity(intent_to_langprefs);
		      returnOption = true;
		      break;
		}
		return returnOption;
	}

}
