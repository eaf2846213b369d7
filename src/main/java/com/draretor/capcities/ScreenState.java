/*
 * Holds one process-wide string, initially empty, through static accessors.
 */
package com.draretor.capcities;

public class ScreenState {

	private static String text = "";

	public static String getCurrent() {
		return text;
	}

	public static void setCurrent(String txt) {
		text = txt;
	}
}
