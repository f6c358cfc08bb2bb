/*
 * Builds the three-tab screen in onCreate. After setting the tabhost layout, each tab spec gets
 * its label from a string resource and an intent naming the activity that fills it, and the tabs
 * are added in display order.
 */
package com.android.nice.code;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.quaronia.code.R;

/**
 * Tab host the app opens after the splash screens: home, favourites and contact, home first.
 */
public class MyTabActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhost);
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("accueil").setIndicator(getString(R.string.tab_accueil))
				.setContent(new Intent(this, TabAccueil.class)));
		tabHost.addTab(tabHost.newTabSpec("favoris").setIndicator(getString(R.string.tab_favoris))
				.setContent(new Intent(this, TabFavoris.class)));
		tabHost.addTab(tabHost.newTabSpec("contact").setIndicator(getString(R.string.tab_contact))
				.setContent(new Intent(this, TabContact.class)));
		// Indices follow the addTab order, so 0 is home, 1 favourites and 2 contact, as the tests
		// use them.
		tabHost.setCurrentTab(0);
	}
}
