/* Stand-in for the mapsforge map library: only the members this app calls. */
package org.mapsforge.core.graphics;

public interface Paint {
	void setColor(int color);

	void setStrokeWidth(float width);

	void setStyle(Style style);
}
