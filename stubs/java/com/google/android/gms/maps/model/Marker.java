/*
 * Stand-in for the Google Maps SDK (Google Play services), which needs a device; see README.
 * Only the members the app calls. It draws no map: it keeps the map state the app reads back.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
	private final LatLng position;
	private final List<Marker> map;

	public Marker(LatLng position, List<Marker> map) {
		this.position = position;
		this.map = map;
	}

	public LatLng getPosition() {
		return position;
	}

	/** Takes the marker off the map it was added to. */
	public void remove() {
		map.remove(this);
	}
}
