/*
 * A checked exception with an optional detail message.
 */
package org.apache.a.a;

public class b extends Exception {
	
	public b() {
		super();
	}

	public b(String detailMessage) {
		super(detailMessage);
	}
}
