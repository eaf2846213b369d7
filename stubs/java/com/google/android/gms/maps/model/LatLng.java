/*
 * Stand-in for the Google Maps SDK (Google Play services), which needs a device; see README.
 * Only the members the app calls. It draws no map: it keeps the map state the app reads back.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
