/*
 * Stand-in for the Google Maps SDK (Google Play services), which needs a device; see README.
 * Only the members the app calls. It draws no map: it keeps the map state the app reads back.
 */
package com.google.android.gms.maps;

public final class UiSettings {
	/** There is no toolbar to show or hide. */
	public void setMapToolbarEnabled(boolean enabled) {
	}
}
