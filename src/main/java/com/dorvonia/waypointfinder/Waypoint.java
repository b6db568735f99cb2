package com.dorvonia.waypointfinder;

import android.location.Location;

/**
 * Plain holder for one saved point. Defaults are empty strings, zero coordinates and speeds, index
 * -1 and no Location.
 */
public class Waypoint {
	private String name;
	private double latitude;
	private double longitude;
	private String address;
	private double altitude;
	private double distance;
	private String icon;
	private int index;
	private String category;
	private Location location;

	/**
	 * The name is assigned after the defaults, so a null argument stays null.
	 */
	public Waypoint(String name) {
		this.name = "";
		this.latitude = 0;
		this.longitude = 0;
		this.address = "";
		this.altitude = 0;
		this.distance = 0;
		this.icon = "";
		// Stays -1 until setIndex is called.
		this.index = -1;
		this.category = "";
		// Stays null until SetDestinationListener makes this waypoint the destination.
		this.location = null;

		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public String getAddress() {
		return address;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public double getAltitude() {
		return altitude;
	}

	public double getDistance() {
		return distance;
	}

	public String getIcon() {
		return icon;
	}

	public int getIndex() {
		return index;
	}

	public String getCategory() {
		return category;
	}

	public Location getLocation() {
		return location;
	}

}
