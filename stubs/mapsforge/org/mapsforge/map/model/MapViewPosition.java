/* Stand-in for the mapsforge map library: only the members this app calls. */
package org.mapsforge.map.model;

import org.mapsforge.core.model.LatLong;

/**
 * The map's centre and zoom level; the zoom level stays within its minimum and maximum.
 */
public class MapViewPosition {
	private LatLong center = new LatLong(0, 0);
	private byte zoomLevel;
	private final byte zoomLevelMin = 0;
	private final byte zoomLevelMax = 22;

	public synchronized byte getZoomLevel() {
		return zoomLevel;
	}

	/**
	 * Unlike mapsforge, no observers are notified, so nothing redraws.
	 */
	public synchronized void setZoomLevel(byte zoomLevel) {
		this.zoomLevel = (byte) Math.max(zoomLevelMin, Math.min(zoomLevelMax, zoomLevel));
	}

	public byte getZoomLevelMin() {
		return zoomLevelMin;
	}

	public byte getZoomLevelMax() {
		return zoomLevelMax;
	}

	public synchronized void setCenter(LatLong center) {
		this.center = center;
	}

	public synchronized MapPosition getMapPosition() {
		return new MapPosition(center, zoomLevel);
	}

	public static class MapPosition {
		public final LatLong latLong;
		public final byte zoomLevel;

		public MapPosition(LatLong latLong, byte zoomLevel) {
			this.latLong = latLong;
			this.zoomLevel = zoomLevel;
		}
	}
}
