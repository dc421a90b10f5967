/* Stand-in for the mapsforge map library: only the members this app calls. */
package org.mapsforge.core.model;

public class LatLong {
	public final double latitude;
	public final double longitude;

	/**
	 * No range check, unlike mapsforge, which throws.
	 */
	public LatLong(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
