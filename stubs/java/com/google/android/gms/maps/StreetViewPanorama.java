/*
 * Stand-in for the Google Maps SDK (Google Play services), which needs a device; see README.
 * Only the members the app calls. It draws no map: it keeps the map state the app reads back.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class StreetViewPanorama {
	/** Where the panorama stands; null until setPosition. */
	public LatLng position;

	public void setPosition(LatLng position) {
		this.position = position;
	}
}
