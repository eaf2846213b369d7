/*
 * Stand-in for the Google Maps SDK (Google Play services), which needs a device; see README.
 * Only the members the app calls. It draws no map: it keeps the map state the app reads back.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class StreetViewPanoramaFragment extends Fragment {
	private final StreetViewPanorama panorama = new StreetViewPanorama();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = new View(inflater.getContext());
		view.setBackgroundColor(Color.rgb(96, 125, 139));
		return view;
	}

	/** The panorama is ready at once; it is called back on the calling thread. */
	public void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) {
		callback.onStreetViewPanoramaReady(panorama);
	}
}
