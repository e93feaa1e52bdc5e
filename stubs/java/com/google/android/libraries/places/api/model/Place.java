/*
 * Stand-in for the Google Places SDK's Place: a place found by the address search, holding the
 * fields that were asked for (null for the others).
 */
package com.google.android.libraries.places.api.model;

public final class Place {
	public enum Field { ID, NAME, ADDRESS }

	private final String name;
	private final String address;

	public Place(String name, String address) {
		this.name = name;
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
}
