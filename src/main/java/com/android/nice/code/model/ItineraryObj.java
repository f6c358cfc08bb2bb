/*
 * Holds one itinerary: date, departure and arrival times, duration and interchange, all kept as
 * strings exactly as given, plus an ordered list of TripSegmentObj. It is filled either by the
 * full constructor or by the empty constructor followed by setters. showItineraryObj prints
 * everything to standard output for inspection.
 */
package com.android.nice.code.model;

import java.util.ArrayList;

public class ItineraryObj {

	/**
	 * Package-private, so other classes in the model package can read and write these fields
	 * directly.
	 */
	String date;
	String departureTime;
	String arrivalTime;
	String duration;
	String interchange;
	/**
	 * Null after the empty constructor until setTripSegmentsArray is called. The list is stored by
	 * reference, not copied.
	 */
	ArrayList <TripSegmentObj> tripSegmentsArray;

	/**
	 * Leaves every field null.
	 */
	public ItineraryObj(){}

	public ItineraryObj(String date, String departureTime, String arrivalTime, String duration, String interchange, ArrayList<TripSegmentObj> tripSegmentsArray) {
		this.date = date;
		this.departureTime = departureTime;
		this.arrivalTime = arrivalTime;
		this.duration = duration;
		this.interchange = interchange;
		this.tripSegmentsArray = tripSegmentsArray;
	}


	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDepartureTime() {
		return departureTime;
	}
	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}
	public String getArrivalTime() {
		return arrivalTime;
	}
	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getInterchange() {
		return interchange;
	}
	public void setInterchange(String interchange) {
		this.interchange = interchange;
	}
	public ArrayList<TripSegmentObj> getTripSegmentsArray() {
		return tripSegmentsArray;
	}
	public void setTripSegmentsArray(ArrayList<TripSegmentObj> tripSegmentsArray) {
		this.tripSegmentsArray = tripSegmentsArray;
	}


	/**
	 * Prints the header fields first, then each segment in list order. A null segment list throws
	 * NullPointerException at the size call; an empty list prints only the header block.
	 */
	public void showItineraryObj(){


		System.out.println("------------------ ITINERARY OBJECT --------------------------\n");
		System.out.println("Taille Trip Segment Object : " + tripSegmentsArray.size());
		System.out.println("arrival time : " + arrivalTime + "\n");
		System.out.println("date : " + date + "\n");
		System.out.println("departure time : " + departureTime + "\n");
		System.out.println("duration : " + duration + "\n");
		System.out.println("interchange : " + interchange + "\n");
		System.out.println("------------------/ ITINERARY OBJECT --------------------------\n");

		// The printed segment number is the zero-based index, so the first segment shows as
		// "Numero 0".
		for(int i =0; tripSegmentsArray.size()>i;i++){
			System.out.println(">>>>>>>>>>> Trip Segment Numero " + i +" >>>>>>>\n");
			System.out.println("arrival : " + tripSegmentsArray.get(i).getArrival() + "\n");
			System.out.println("arrival time : " + tripSegmentsArray.get(i).getArrivalTime() + "\n");

			System.out.println("departure : " + tripSegmentsArray.get(i).getDeparture() + "\n");
			System.out.println("departure time : " + tripSegmentsArray.get(i).getDepartureTime() + "\n");

			System.out.println("direction : " + tripSegmentsArray.get(i).getDirection() + "\n");

			System.out.println("kind : " + tripSegmentsArray.get(i).getKind() + "\n");

			System.out.println("line : " + tripSegmentsArray.get(i).getLine() + "\n");
			System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
		}
	}

}
