/*
 * Contact screen with four buttons: about, language settings, a phone call and an e-mail composer,
 * labelled and behaving according to the "lang" preference. All layout and listener setup happens
 * in onResume, which re-inflates the view and re-reads the preference, so texts follow a language
 * changed in LangPrefs; onCreate only calls super. The langue field set there is also read by
 * onPrepareOptionsMenu, which retitles the first menu item, and the menu_contact item opens the
 * about screen.
 */
package com.android.nice.code;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.quaronia.code.R;

public class TabContact extends Activity{
	private SharedPreferences pref;
	private String langue;
	private Button phone_button;
	private Button mail_button;
		
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Calling setContentView here rather than in onCreate gives fresh buttons on every resume,
		// and the listeners below are attached again to the new views.
		setContentView(R.layout.tab_contact);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
        langue = pref.getString("lang", "fr");
		phone_button = (Button) findViewById(R.id.contact_phone);
		mail_button = (Button) findViewById(R.id.contact_mail);
		
		Button btnAbout = (Button) findViewById(R.id.contact_about);
		if(langue.equalsIgnoreCase("en")){
			btnAbout.setText("About");
		} else {
			btnAbout.setText("À propos");
		}
        btnAbout.setOnClickListener(new View.OnClickListener() {
      		public void onClick(View view) {
    			Intent intent_to_apropos = new Intent(TabContact.this, TabContact_apropos.class);  
    			startActivity(intent_to_apropos);
      		}
        });
        
        Button btnLang = (Button) findViewById(R.id.contact_lang);
		if(langue.equalsIgnoreCase("en")){
			btnLang.setText("Change application language");
		} else {
			btnLang.setText("Changer la langue de l'application");
		}
        btnLang.setOnClickListener(new View.OnClickListener() {
      		public void onClick(View view) {
    			Intent intent_to_langprefs = new Intent(TabContact.this, LangPrefs.class);  
    			startActivity(intent_to_langprefs);
      		}
        });
        
        phone_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ACTION_CALL starts the call directly, without a dialer step. The number format
				// depends on the language: international for English, national otherwise.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				if(langue.equalsIgnoreCase("en")){
					callIntent.setData(Uri.parse("tel:+334 00 00 00 00"));
				} else {
					callIntent.setData(Uri.parse("tel:04 00 00 00 00"));
				}
				try {
					startActivity(callIntent);
				} catch(android.content.ActivityNotFoundException ex){
					if(langue.equalsIgnoreCase("en")){
		            	Toast.makeText(TabContact.this
								, "Call process cannot be done.Please check your cellular network."
								, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(TabContact.this
								, "Impossible d'effectuer l'appel."+
								"\nVeuillez v\u00e9rifier votre connexion au r\u00e9seau mobile."
								, Toast.LENGTH_SHORT).show();
					}
            }
			}
		});
        

        mail_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			    // ACTION_SEND carries only a subject, with no recipient or body. The chooser lets
			    // the user pick the mail app, and its title and the failure toast are in French
			    // whatever langue holds.
			    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);  
			    emailIntent.setType("plain/text");  
			    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "[Nice Code] Contact");  
			    try {
			        startActivity(Intent.createChooser(emailIntent, "Contacter l'\u00e9quipe Exemple.."));
			    } catch (android.content.ActivityNotFoundException ex) {
			        Toast.makeText(TabContact.this
			        		, "Aucuns clients email trouv\u00e9s sur votre t\u00e9l\u00e9phone."+
								"\nVeuillez en installer un."
							, Toast.LENGTH_SHORT).show();
			    }
			}
		});
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// langue is set in onResume, which runs before the menu can be prepared.
		if(langue.equalsIgnoreCase("en")){
			menu.getItem(0).setTitle("About");
		} else {
			menu.getItem(0).setTitle("\u00c0 propos");
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.tabcontact, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnOption = false;
		switch (item.getItemId()) {
		   case R.id.menu_contact:
		      Intent intent_to_apropos = new Intent(this, TabContact_apropos.class);
		      startActivity(intent_to_apropos);
		      returnOption = true;
		      break;
		}
		return returnOption;
	}
}
