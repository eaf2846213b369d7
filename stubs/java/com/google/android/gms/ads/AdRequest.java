/*
 * Stand-in for Google Mobile Ads (an ad service that cannot be reached here); see README.
 * Only the members the app calls. No ad is fetched or shown.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
