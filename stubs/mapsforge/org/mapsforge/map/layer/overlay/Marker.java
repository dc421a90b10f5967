/* Stand-in for the mapsforge map library: only the members this app calls. */
package org.mapsforge.map.layer.overlay;

import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.map.layer.Layer;

public class Marker extends Layer {
	private final LatLong latLong;
	private final Bitmap bitmap;
	private final int horizontalOffset;
	private final int verticalOffset;

	public Marker(LatLong latLong, Bitmap bitmap, int horizontalOffset, int verticalOffset) {
		this.latLong = latLong;
		this.bitmap = bitmap;
		this.horizontalOffset = horizontalOffset;
		this.verticalOffset = verticalOffset;
	}
}
