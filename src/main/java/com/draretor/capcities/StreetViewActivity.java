/*
 * Shows a Street View panorama at coordinates read from StreetViewLocation, under a toolbar and an ad
 * area. The panorama fragment reports back through onStreetViewPanoramaReady, which sets the
 * position. The ad area shows a banner when a network is available and a local image otherwise.
 * The toolbar menu offers an info dialog.
 */
package com.draretor.capcities;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

public class StreetViewActivity extends android.support.v7.app.AppCompatActivity implements OnStreetViewPanoramaReadyCallback {
	AdView adView;
	ImageView adImage;

	// Show street view of the location corresponding to current lat lngs
	@Override
	public void onStreetViewPanoramaReady(StreetViewPanorama pano) {
		// Called once the fragment's panorama is ready; both coordinates come from StreetViewLocation's
		// static getters and are converted with Double.valueOf.
		pano.setPosition(new LatLng(Double.valueOf(StreetViewLocation.getLatitude()), Double.valueOf(StreetViewLocation.getLongitude())));
	}

	/* Method to check if internet connection is available */
	public boolean isNetworkAvailable() {
		// A null active network counts as unavailable.
		ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		boolean isAvailable = false;
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			isAvailable = true;
		}
		return isAvailable;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.street_view_layout);
		// Add a toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar_sv);
		setSupportActionBar(toolbar);
		android.support.v7.app.ActionBar ab = getSupportActionBar();
		if(ab != null)
			ab.setDisplayShowTitleEnabled(false);
		// The cast needs the layout to hold a StreetViewPanoramaFragment with this id; the
		// panorama arrives later through onStreetViewPanoramaReady.
		StreetViewPanoramaFragment fragment = (StreetViewPanoramaFragment)getFragmentManager().findFragmentById(R.id.street_view_panorama);
		fragment.getStreetViewPanoramaAsync(this);

		adView = (AdView)findViewById(R.id.adView_sv);
		adImage = (ImageView)findViewById(R.id.ivMyAd_sv);
		if (Locale.getDefault().getLanguage().equals("ko"))
			adImage.setImageResource(R.mipmap.my_ad_ko);
		else
			adImage.setImageResource(R.mipmap.my_ad_en);
		// With no network the local image replaces the banner and no ad request is made.
		if (!isNetworkAvailable()) {
			adView.setVisibility(View.GONE);
			adImage.setVisibility(View.VISIBLE);
		}
		else {
			adView.setVisibility(View.VISIBLE);
			adImage.setVisibility(View.GONE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present
		getMenuInflater().inflate(R.menu.menu_street_view, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag;
		// The info item opens a dialog whose ok button just dismisses it and consumes the click;
		// other items go to the superclass.
		switch (item.getItemId()){
			case R.id.action_info_sv:
				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
				builder.setMessage(R.string.action_info_sv_google_maps);
				builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				builder.show();
				flag = true;
				break;
			default:
				flag = super.onOptionsItemSelected(item);
				break;

		}
		return flag;
	}

}
