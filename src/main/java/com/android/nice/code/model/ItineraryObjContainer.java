/*
 * Holds one shared current itinerary in a static field, stored by reference and null until first
 * set.
 */
package com.android.nice.code.model;

public class ItineraryObjContainer {

	public static ItineraryObj currentItineraryObj;

	public static void setItineraryObjFromItineraryObj(ItineraryObj itineraryObj){
		currentItineraryObj = itineraryObj;
	}

	public static ItineraryObj getItineraryObj(){
		return currentItineraryObj;
	}
}
