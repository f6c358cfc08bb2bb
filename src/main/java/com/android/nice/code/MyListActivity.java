/*
 * Lists the announcers of one category, named by the "name_array" extra, from
 * AnnouncersContainer's static lists. If that list is null, the lists are loaded from local XML
 * first. onResume rebuilds the adapter each time and installs the search box listeners. Each
 * keystroke filters by word prefix into arr_sort and swaps in a new adapter. Tapping a row opens
 * MyListActivityPic with the row's displayed name and the category name.
 */
package com.android.nice.code;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.nice.code.list.adapter.announcersListAdapter;
import com.android.nice.code.model.Announcer;
import com.android.nice.code.model.AnnouncersContainer;
import com.quaronia.code.R;

import java.util.ArrayList;

public class MyListActivity extends ListActivity {

	private announcersListAdapter list_adapter;
	private EditText inputSearch;
	/**
	 * Reset to an empty list in each onResume, then pointed at the category's shared static list
	 * by setCurrentArray.
	 */
	private ArrayList<Announcer> currentArray = null;
	private SharedPreferences pref;
	private String langue;
	String name_array;
	/**
	 * Length of the current search text, written on each keystroke.
	 */
	int textlength = 0;
	/**
	 * Filter results. The same list object is cleared and refilled on every keystroke and backs
	 * the adapter built at that time.
	 */
	private ArrayList<Announcer> arr_sort = new ArrayList<Announcer>();
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_list);
		Intent myIntent = getIntent(); // gets the previously created intent
		// Required: setCurrentArray and getCurrentArray call equalsIgnoreCase on it, so a missing
		// extra throws in onResume.
		name_array = myIntent.getStringExtra("name_array");
		ListView lv = getListView();
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The name is read from the tapped row's view, so it matches whatever adapter is
			// showing, filtered or not.
			String name_announcer =((TextView) view.findViewById(R.id.list_announcer_name) 		
							).getText().toString();
				Intent intent = new Intent(getApplicationContext(),  MyListActivityPic.class);
				intent.putExtra("announcer_name", name_announcer);
				intent.putExtra("array_name", name_array);
				
				startActivity(intent);
			}
		});
		
	}
	
	
	
	@Override
	protected void onResume() {
		
		super.onResume();
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		langue = pref.getString("lang", "fr");
		currentArray = new ArrayList<Announcer>();

		// The adapter keeps the list passed here. setCurrentArray then replaces the field, not
		// this list, and entries reach the adapter through add below.
		list_adapter = new announcersListAdapter(this,
				R.layout.tab_list_item, currentArray, langue);
		setListAdapter(list_adapter);
		
				
		// For an unknown category, currentArray stays the empty list from above. For a known
		// category whose static list is still null, currentArray becomes null and the XML branch
		// runs.
		setCurrentArray();
		if (currentArray != null) {

			list_adapter.notifyDataSetChanged();
			for (int i = 0; i < currentArray.size(); i++) {
				list_adapter.add(currentArray.get(i));
			}

			// refresh adapter view
			list_adapter.notifyDataSetChanged();

		} else {
			// load the arrays from the local XML
			AnnouncersContainer
					.setLoudArrayFromXML_local(getApplicationContext());
			// Reads the same static field again after the XML load.
			currentArray = getCurrentArray();
			if (!currentArray.isEmpty()) {
				if (currentArray.size() > 0) {
					if (currentArray != null) {

						list_adapter.notifyDataSetChanged();
						for (int i = 0; i < currentArray.size(); i++) {
							list_adapter.add(currentArray.get(i));
						}

						// refresh adapter view
						list_adapter.notifyDataSetChanged();
					}
				}

			}
		}
		
		
		
	// search edittext view
			inputSearch = (EditText) findViewById(R.id.inputSearch);
			
			
			// clear the search hint on click
			inputSearch.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				// The hint is cleared only while it still shows one of the two default texts,
				// French or English.
				if (inputSearch.getHint().toString().compareTo("Rechercher..")==0 | inputSearch.getHint().toString().compareTo("Search..")==0) {
						inputSearch.setHint("");
				}
				}
			});
			

			// Capture Text in EditText
			inputSearch.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence cs, int start, int before, int count) {

					// A name is kept if its length is at least the query's and any space-separated
					// word starts with the query, ignoring case. For "Blue Sea Bar" and query
					// "se", "Bl" fails and "Se" matches, so it is added once; break prevents
					// duplicates. An empty query matches every name.
					textlength = inputSearch.getText().length();
					String query = inputSearch.getText().toString();
					arr_sort.clear();
					for (int i = 0; i < currentArray.size(); i++) {
						
						if (textlength <= currentArray.get(i).getName().length()) {
							
							
							String [] wordArray =  currentArray.get(i).getName().split(" ");
							
							for(int j = 0; j < wordArray.length; j++) {
								if (query.equalsIgnoreCase(wordArray[j].substring(0, Math.min(wordArray[j].length(), textlength)))) {
									
									arr_sort.add(currentArray.get(i));
									break;
								}
								
							}
										}
						
						
						
					}
					// A new adapter is set on each change. arr_sort is reused, so the previous
					// adapter's list is the same object that was just refilled.
					list_adapter = new announcersListAdapter(MyListActivity.this, R.layout.tab_list_item, arr_sort, langue);
	    			setListAdapter(list_adapter);

					
					
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					

				}

				public void afterTextChanged(Editable s) {

				}
			});
			
			
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		

		
		}

	
	/**
	 * Maps the category name, ignoring case, to one of 16 static lists in AnnouncersContainer and
	 * stores a reference to it, not a copy.
	 */
	private void setCurrentArray() {
		if (currentArray == null) {
			currentArray = new ArrayList<Announcer>();
		}
		if (name_array.equalsIgnoreCase("musees")){
			currentArray = AnnouncersContainer.museesArray;
		} else if (name_array.equalsIgnoreCase("balades")){
			currentArray = AnnouncersContainer.baladesArray;
		} else if (name_array.equalsIgnoreCase("histoire")){
			currentArray = AnnouncersContainer.histoireArray;
		} else if (name_array.equalsIgnoreCase("dormir")){
			currentArray = AnnouncersContainer.dormirArray;
		} else if (name_array.equalsIgnoreCase("restaurants")){
			currentArray = AnnouncersContainer.restaurantsArray;
		} else if (name_array.equalsIgnoreCase("gourmandises")){
			currentArray = AnnouncersContainer.gourmandisesArray;
		} else if (name_array.equalsIgnoreCase("plages")){
			currentArray = AnnouncersContainer.plagesArray;
		} else if (name_array.equalsIgnoreCase("bars")){
			currentArray = AnnouncersContainer.barsArray;
		} else if (name_array.equalsIgnoreCase("antiquaires")){
			currentArray = AnnouncersContainer.antiquairesArray;
		} else if (name_array.equalsIgnoreCase("decorations")){
			currentArray = AnnouncersContainer.decorationsArray;
		} else if (name_array.equalsIgnoreCase("galeries")){
			currentArray = AnnouncersContainer.galeriesArray;
		} else if (name_array.equalsIgnoreCase("artisans")){
			currentArray = AnnouncersContainer.artisansArray;
		} else if (name_array.equalsIgnoreCase("shopping")){
			currentArray = AnnouncersContainer.shoppingArray;
		} else if (name_array.equalsIgnoreCase("bienetre")){
			currentArray = AnnouncersContainer.bienetreArray;
		} else if (name_array.equalsIgnoreCase("vegetaux")){
			currentArray = AnnouncersContainer.vegetauxArray;
		} else if (name_array.equalsIgnoreCase("sortir")){
			currentArray = AnnouncersContainer.sortirArray;
		}	
	}

	/**
	 * Same mapping as setCurrentArray, but returns a new empty list for an unknown name and leaves
	 * the field unchanged.
	 */
	private ArrayList<Announcer> getCurrentArray() {
		ArrayList<Announcer> array = new ArrayList<Announcer>();		
		if (name_array.equalsIgnoreCase("musees")){
			array = AnnouncersContainer.museesArray;
		} else if (name_array.equalsIgnoreCase("balades")){
			array = AnnouncersContainer.baladesArray;
		} else if (name_array.equalsIgnoreCase("histoire")){
			array = AnnouncersContainer.histoireArray;
		} else if (name_array.equalsIgnoreCase("dormir")){
			array = AnnouncersContainer.dormirArray;
		} else if (name_array.equalsIgnoreCase("restaurants")){
			array = AnnouncersContainer.restaurantsArray;
		} else if (name_array.equalsIgnoreCase("gourmandises")){
			array = AnnouncersContainer.gourmandisesArray;
		} else if (name_array.equalsIgnoreCase("plages")){
			array = AnnouncersContainer.plagesArray;
		} else if (name_array.equalsIgnoreCase("bars")){
			array = AnnouncersContainer.barsArray;
		} else if (name_array.equalsIgnoreCase("antiquaires")){
			array = AnnouncersContainer.antiquairesArray;
		} else if (name_array.equalsIgnoreCase("decorations")){
			array = AnnouncersContainer.decorationsArray;
		} else if (name_array.equalsIgnoreCase("galeries")){
			array = AnnouncersContainer.galeriesArray;
		} else if (name_array.equalsIgnoreCase("artisans")){
			array = AnnouncersContainer.artisansArray;
		} else if (name_array.equalsIgnoreCase("shopping")){
			array = AnnouncersContainer.shoppingArray;
		} else if (name_array.equalsIgnoreCase("bienetre")){
			array = AnnouncersContainer.bienetreArray;
		} else if (name_array.equalsIgnoreCase("vegetaux")){
			array = AnnouncersContainer.vegetauxArray;
		} else if (name_array.equalsIgnoreCase("sortir")){
			array = AnnouncersContainer.sortirArray;
		}	
		
		return array;
	}
}
