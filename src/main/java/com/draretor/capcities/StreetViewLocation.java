package com.draretor.capcities;

public class StreetViewLocation {

	/**
	 * Static, so MainActivity can hand the position over to StreetViewActivity.
	 */
	private static String latitude = "";
	private static String longitude = "";

	public static String getLatitude() {
		return latitude;
	}

	public static void setLatitude(String lat) {
		latitude = lat;
	}

	public static String getLongitude() {
		return longitude;
	}

	public static void setLongitude(String lng) {
		longitude = lng;
	}
}
