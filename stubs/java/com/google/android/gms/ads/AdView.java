/*
 * Stand-in for Google Mobile Ads (an ad service that cannot be reached here); see README.
 * Only the members the app calls. No ad is fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdRequest request;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Keeps the request; as no ad is fetched, it stays pending. */
	public void loadAd(AdRequest adRequest) {
		request = adRequest;
	}

	public boolean isLoading() {
		return request != null;
	}
}
