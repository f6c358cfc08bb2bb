/*
 * Keeps a process-wide static list of announcers and sixteen per-theme lists split from it. The
 * full list comes either from the bundled raw XML resource, parsed with SAX through
 * ParserXMLHandler, or from a list a caller hands in. Both setters end by calling setAllArray, so
 * the theme lists are rebuilt after each replacement. The theme lists match loudArray only while
 * it is changed through those setters.
 */
package com.android.nice.code.model;

import android.content.Context;

import com.android.nice.code.xmlreader.ParserXMLHandler;
import com.quaronia.code.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AnnouncersContainer {

	/**
	 * Full list. It is null until one of the setters runs, so getLoudArray returns null before
	 * then.
	 */
	public static ArrayList<Announcer> loudArray;
	/**
	 * Per-theme lists, rebuilt by setAllArray from loudArray each time one of the setters replaces
	 * it.
	 */
	public static ArrayList<Announcer> museesArray, baladesArray, histoireArray, dormirArray, restaurantsArray, gourmandisesArray, plagesArray, barsArray, antiquairesArray, decorationsArray, galeriesArray, artisansArray, shoppingArray, bienetreArray, vegetauxArray, sortirArray;

	/**
	 * loudArray is reset to an empty list before parsing. After a caught SAXException or
	 * IOException, the list and every theme list therefore end up empty rather than keeping the
	 * previous contents.
	 */
	public static void setLoudArrayFromXML_local(Context ctx){
		SAXParser parseur = null;
		SAXParserFactory fabrique = SAXParserFactory.newInstance();
		// ParserXMLHandler matches localName, which only a namespace-aware parser fills.
		fabrique.setNamespaceAware(true);
		loudArray = new ArrayList<Announcer>();

		try {
			parseur = fabrique.newSAXParser();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		DefaultHandler gestionnaire = new ParserXMLHandler();
		InputStream input = null;

		try {
			input = ctx.getResources().openRawResource(R.raw.announcers);
			parseur.parse(input, gestionnaire);
			// The handler's list replaces the empty one only when parse returns normally.
			loudArray = ((ParserXMLHandler) gestionnaire).getData();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The opened stream is closed whether the parse succeeds or fails.
			try {
				if (input != null) input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Runs on success and after a caught failure; after a failure it runs over the empty list.
		setAllArray();
	}
	
	/**
	 * The list is stored by reference. A null argument makes setAllArray throw
	 * NullPointerException in its loop.
	 */
	public static void setLoudArrayFromArray(ArrayList<Announcer> array){
		loudArray = array;
		setAllArray();
	}
	
	public static ArrayList<Announcer> getLoudArray(){
		return loudArray;

	}

	/**
	 * Fresh lists are created on each call instead of clearing the old ones, so references taken
	 * earlier keep the old contents. Each announcer lands in at most one list, chosen by its theme
	 * number: theme 5 goes to restaurantsArray. A theme of 0 or 17 matches no list, and the entry
	 * stays only in loudArray.
	 */
	public static void setAllArray(){

		museesArray 		= new ArrayList<Announcer>();
		baladesArray 		= new ArrayList<Announcer>();
		histoireArray 		= new ArrayList<Announcer>();
		dormirArray 		= new ArrayList<Announcer>();
		restaurantsArray 	= new ArrayList<Announcer>();
		gourmandisesArray 	= new ArrayList<Announcer>();
		plagesArray 		= new ArrayList<Announcer>();
		barsArray 			= new ArrayList<Announcer>();
		antiquairesArray 	= new ArrayList<Announcer>();
		decorationsArray 	= new ArrayList<Announcer>();
		galeriesArray 		= new ArrayList<Announcer>();
		artisansArray 		= new ArrayList<Announcer>();
		shoppingArray 		= new ArrayList<Announcer>();
		bienetreArray 		= new ArrayList<Announcer>();
		vegetauxArray 		= new ArrayList<Announcer>();
		sortirArray 		= new ArrayList<Announcer>();



		// loudArray must be non-null here, or the for-each throws.
		for (Announcer pubEntry : loudArray){
			if (pubEntry.getTheme() == 1){museesArray.add(pubEntry);} 		  		//1 Musees
			else if (pubEntry.getTheme() == 2){baladesArray.add(pubEntry);} 		//2 Balades
			else if (pubEntry.getTheme() == 3){histoireArray.add(pubEntry);} 		//3 Histoire
			else if (pubEntry.getTheme() == 4){dormirArray.add(pubEntry);} 			//4 Dormir
			else if (pubEntry.getTheme() == 5){restaurantsArray.add(pubEntry);} 	//5 Restaurants
			else if (pubEntry.getTheme() == 6){gourmandisesArray.add(pubEntry);} 	//6 Gourmandises
			else if (pubEntry.getTheme() == 7){plagesArray.add(pubEntry);} 			//7 Plages
			else if (pubEntry.getTheme() == 8){barsArray.add(pubEntry);} 		 	//8 Bars
			else if (pubEntry.getTheme() == 9){antiquairesArray.add(pubEntry);} 	//9 Antiquaires
			else if (pubEntry.getTheme() == 10){decorationsArray.add(pubEntry);} 	//10 Decorations
			else if (pubEntry.getTheme() == 11){galeriesArray.add(pubEntry);} 		//11 Galeries
			else if (pubEntry.getTheme() == 12){artisansArray.add(pubEntry);} 		//12 Artisans
			else if (pubEntry.getTheme() == 13){shoppingArray.add(pubEntry);} 		//13 Shopping
			else if (pubEntry.getTheme() == 14){bienetreArray.add(pubEntry);} 		//14 Bien Etre
			else if (pubEntry.getTheme() == 15){vegetauxArray.add(pubEntry);} 		//15 Vegetaux
			else if (pubEntry.getTheme() == 16){sortirArray.add(pubEntry);} 		//16 Sortir
		}
	}
}
