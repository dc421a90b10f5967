/* Stand-in for the mapsforge map library: only the members this app calls. */
package org.mapsforge.map.layer.overlay;

import java.util.ArrayList;
import java.util.List;

import org.mapsforge.core.graphics.Paint;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.map.layer.Layer;

public class Polyline extends Layer {
	private final List<LatLong> latLongs = new ArrayList<LatLong>();
	private final Paint paintStroke;

	public Polyline(Paint paintStroke) {
		this.paintStroke = paintStroke;
	}

	public List<LatLong> getLatLongs() {
		return latLongs;
	}
}
