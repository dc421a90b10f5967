/* Stand-in for the mapsforge map library: only the members this app calls. */
package org.mapsforge.core.util;

/**
 * Web-Mercator pixel coordinates on a world map of 256-pixel tiles at the given zoom level.
 */
public final class MercatorProjection {
	private static final int TILE_SIZE = 256;

	private MercatorProjection() {
	}

	private static long mapSize(byte zoomLevel) {
		return (long) TILE_SIZE << zoomLevel;
	}

	public static double longitudeToPixelX(double longitude, byte zoomLevel) {
		return (longitude + 180) / 360 * mapSize(zoomLevel);
	}

	/**
	 * Not clamped to 0..map size, unlike mapsforge.
	 */
	public static double latitudeToPixelY(double latitude, byte zoomLevel) {
		double sinLatitude = Math.sin(Math.toRadians(latitude));
		double y = 0.5 - Math.log((1 + sinLatitude) / (1 - sinLatitude)) / (4 * Math.PI);
		return y * mapSize(zoomLevel);
	}
}
