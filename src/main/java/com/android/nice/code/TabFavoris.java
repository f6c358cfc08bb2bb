/*
 * Lists the favourite announcers stored in the local favourites database and opens a picture
 * screen for a tapped one. onResume opens the database, reloads the favourites into
 * announcersFavorisAdapter with the current language, and closes it, so the rows are rebuilt on
 * each return to the tab. When there are none, a SimpleAdapter with a single placeholder row
 * replaces that adapter. Taps are handled once, in onCreate, and pass the row's displayed name to
 * TabFavorisPic.
 */
package com.android.nice.code;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.nice.code.SQLite.AnnouncerFavorisBDD;
import com.android.nice.code.list.adapter.announcersFavorisAdapter;
import com.android.nice.code.model.Announcer;
import com.quaronia.code.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TabFavoris extends ListActivity {
	
	private SharedPreferences pref;
	private String langue;
	
	private ArrayList<Announcer> m_announcers = null;
	private announcersFavorisAdapter favoris_adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_favoris);
		// A tap reads the name from the row's own text view and passes it as "announcer_name". The
		// shown text is the lookup key in TabFavorisPic. The "no favorites" row has no name and
		// opens nothing.
		final ListView lv = getListView();
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item_view,
				int position, long id) {
				String name_announcer;
				TextView tv_name_announcer = (TextView) item_view.findViewById(R.id.favoris_announcer_name);
				if (tv_name_announcer == null) return;
				name_announcer = tv_name_announcer.getText().toString();
				Intent intent = new Intent(getApplicationContext(), TabFavorisPic.class);
	            intent.putExtra("announcer_name", name_announcer);
	            startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onResume() {

		super.onResume();

		// A new helper is opened on each resume and closed at the end of this method, after the
		// favourites have been read into m_announcers.
		AnnouncerFavorisBDD favorisbdd = new AnnouncerFavorisBDD(this);
		favorisbdd.open();
		
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        langue = pref.getString("lang", "fr");
		m_announcers = new ArrayList<Announcer>();
	    // The list adapter is set first with an empty list, so the adapter from the previous
	    // resume is replaced before the data is read.
	    favoris_adapter = new announcersFavorisAdapter(this, R.layout.tab_favoris_listitem, m_announcers, langue);
	    setListAdapter(favoris_adapter);
	    
	    //Array to display when there are no favorites
		ArrayList<HashMap<String,String>> announcersFavoriteListEmpty = new ArrayList<HashMap<String,String>>();
        
		m_announcers = favorisbdd.getArrayAnnouncerFavoris();//Get favorites from DB
        if(m_announcers.isEmpty() || m_announcers.size() <= 0 || m_announcers == null){
        	HashMap<String,String> map;
        	map = new HashMap<String,String>();
        	// The placeholder text comes from the nofav string resource and is shown through the
        	// tab_empty layout.
        	map.put("title", this.getString(R.string.nofav));
        	announcersFavoriteListEmpty.add(map);
        	ListAdapter adapter = new SimpleAdapter(this,
	                announcersFavoriteListEmpty,
	                R.layout.tab_empty,
	                new String[] {"title"},
	                new int[] {R.id.tv_tab_favoris_empty});
			setListAdapter(adapter);
        } else {
			favoris_adapter.notifyDataSetChanged();
			// Favourites are added to the adapter one by one, and the notifyDataSetChanged after
			// the loop redraws the list with all of them.
			for(int i=0;i<m_announcers.size();i++)
			favoris_adapter.add(m_announcers.get(i));
			favoris_adapter.notifyDataSetChanged();
        }
        favorisbdd.close();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means this tab shows no options menu, so onOptionsItemSelected is not
		// reached through one.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean selected = false;
		return selected;
	}



}
