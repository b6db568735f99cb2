/*
 * Data object for one saved waypoint. It offers getters and setters over the name, coordinates,
 * notes, accuracy, altitude, timestamp, satellite count, picture names and an optional Location.
 */
package com.dorvonia.waypointfinder;

import android.location.Location;

/**
 * Plain holder for one saved point. Defaults are empty strings, zero coordinates, accuracy and
 * altitude, satellites -1 and no Location.
 */
public class Waypoint {
	private String name;
	private double latitude;
	private double longitude;
	private String notes;
	private double accuracy;
	private double altitude;
	/**
	 * Kept as text; no date format is checked or enforced here.
	 */
	private String timeStamp;
	private int satellites;
	/**
	 * A single String rather than a list; any separator between the names is left to the callers.
	 */
	private String pictureNames;
	/**
	 * Set independently of latitude and longitude. setLocation leaves those doubles unchanged, so
	 * the two can disagree.
	 */
	private Location location;

	/**
	 * The name argument is assigned last and overrides the empty default, so passing null leaves
	 * the name null.
	 */
	public Waypoint(String name) {
		this.name = "";
		this.latitude = 0;
		this.longitude = 0;
		this.notes = "";
		this.accuracy = 0;
		this.altitude = 0;
		this.timeStamp = "";
		// Stays -1 until setSatellites is called.
		this.satellites = -1;
		this.pictureNames = "";
		this.location = null;

		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setSatellites(int satellites) {
		this.satellites = satellites;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	/**
	 * Renaming only changes this field; a caller must re-key any map held under the old name, as
	 * EditWaypointListener does.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setAccuracy(double accuracy) {
		this.accuracy = accuracy;
	}

	public String getNotes() {
		return notes;
	}

	public void setPictureNames(String pictureNames) {
		this.pictureNames = pictureNames;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public double getAccuracy() {
		return accuracy;
	}

	public double getAltitude() {
		return altitude;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public int getSatellites() {
		return satellites;
	}

	public String getPictureNames() {
		return pictureNames;
	}

	public Location getLocation() {
		return location;
	}

}
