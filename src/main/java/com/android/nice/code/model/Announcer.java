/*
 * A plain mutable bean holding one announcer's data. It has an empty constructor, a constructor
 * taking every field, and one getter and one setter per field that store and return values
 * unchanged, with no checks.
 */
package com.android.nice.code.model;

/**
 * One announcer of the guide: every field is a String but the theme (1 to 16).
 */
public class Announcer {

	private String id;
	private String name;
	/**
	 * There is one description per language, and the tests expect screens to show description_fr
	 * or description_en according to the stored "lang" preference.
	 */
	private String description_fr;
	private String description_en;
	private String address1;
	private String address2;
	/**
	 * Coordinates are kept as text and passed on as is, for example as the map screen's x and y
	 * extras; a walk without coordinates stores empty strings here.
	 */
	private String latitude;
	private String longitude;
	private String phone;
	/**
	 * This is the only non-String field; setTheme stores any int without checking the range given
	 * in the class comment.
	 */
	private int theme;

	/**
	 * Leaves every String null and theme 0, for callers that fill the fields through the setters.
	 */
	public Announcer(){}

	public Announcer(String id, String name, String description_fr, String description_en, String address1,
			String address2, String latitude, String longitude, String phone, int theme) {
		this.id = id;
		this.name = name;
		this.description_fr = description_fr;
		this.description_en = description_en;
		this.address1 = address1;
		this.address2 = address2;
		this.latitude = latitude;
		this.longitude = longitude;
		this.phone = phone;
		this.theme = theme;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription_fr() {
		return description_fr;
	}
	public void setDescription_fr(String description_fr) {
		this.description_fr = description_fr;
	}
	public String getDescription_en() {
		return description_en;
	}
	public void setDescription_en(String description_en) {
		this.description_en = description_en;
	}
	public String getAddress1() {
		return address1;
	}
	public void setAddress1(String address1) {
		this.address1 = address1;
	}
	public String getAddress2() {
		return address2;
	}
	public void setAddress2(String address2) {
		this.address2 = address2;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public int getTheme() {
		return theme;
	}
	public void setTheme(int theme) {
		this.theme = theme;
	}
}
