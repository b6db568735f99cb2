/*
 * Mutable holder passed from the download dialog to the tile download. It carries the archive
 * name, the base tile URL, the map center and a raw tile list. DownloadMapTask reads each tile
 * entry as a Map with "z", "x" and "y" keys.
 */
package com.dorvonia.waypointfinder;

import java.util.List;

import org.osmdroid.api.IGeoPoint;

public class DownloadRequest {

	private String archiveName;

	private List tiles;

	private IGeoPoint center;

	private String baseUrl;

	public String getArchiveName() {

		return archiveName;

	}

	public void setArchiveName(String archiveName) {

		this.archiveName = archiveName;

	}

	public void setTiles(List tiles) {

		this.tiles = tiles;

	}

	public void setCenter(IGeoPoint center) {

		this.center = center;

	}

	public IGeoPoint getCenter() {

		return center;

	}

	public void setBaseUrl(String baseUrl) {

		this.baseUrl = baseUrl;

	}

	public String getBaseUrl() {

		return baseUrl;

	}

	public List getTiles() {

		return tiles;

	}

}
