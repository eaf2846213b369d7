/*
 * Stand-in for the Google Maps SDK (Google Play services), which needs a device; see README.
 * Only the members the app calls. It draws no map: it keeps the map state the app reads back.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	/** The markers on the map, in the order they were added. */
	public final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);
	private int mapType = 1;

	public void setMapType(int type) {
		mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** Nothing can be tapped here, so the listener is never called. */
	public void setOnMapClickListener(OnMapClickListener listener) {
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.position;
	}

	/** There is nothing to animate: the camera is at the new position at once. */
	public void animateCamera(CameraUpdate update) {
		cameraPosition = update.position;
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options.getPosition(), markers);
		markers.add(marker);
		return marker;
	}
}
