/* Stand-in for the mapsforge map library: only the members this app calls. */
package org.mapsforge.map.layer.overlay;

import org.mapsforge.core.graphics.Paint;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.map.layer.Layer;

public class Circle extends Layer {
	private final LatLong latLong;
	private final float radius;
	private final Paint paintFill;
	private final Paint paintStroke;

	public Circle(LatLong latLong, float radius, Paint paintFill, Paint paintStroke) {
		this.latLong = latLong;
		this.radius = radius;
		this.paintFill = paintFill;
		this.paintStroke = paintStroke;
	}
}
