package com.android.nice.code.model;

/**
 * One segment of an itinerary: WALK, or a ride (BUS, TRAM, ...) with its line, stops and times.
 * For a walk the direction holds the walking instruction.
 */
public class TripSegmentObj {

	/**
	 * The fields are package-private, so classes in this package can read them without the
	 * getters. Nothing here changes them after construction.
	 */
	String kind;
	String line;
	String departure;
	String arrival;
	String direction;
	/**
	 * Times stay as the text they came in. Nothing here parses or compares them.
	 */
	String departureTime;
	String arrivalTime;

	public TripSegmentObj(String kind, String line, String departure, String arrival, String direction,
			String departureTime, String arrivalTime) {
		this.kind = kind;
		this.line = line;
		this.departure = departure;
		this.arrival = arrival;
		this.direction = direction;
		this.departureTime = departureTime;
		this.arrivalTime = arrivalTime;
	}

	public String getKind() {
		return kind;
	}
	public String getLine() {
		return line;
	}
	public String getDeparture() {
		return departure;
	}
	public String getArrival() {
		return arrival;
	}
	public String getDirection() {
		return direction;
	}
	public String getDepartureTime() {
		return departureTime;
	}
	public String getArrivalTime() {
		return arrivalTime;
	}
}
