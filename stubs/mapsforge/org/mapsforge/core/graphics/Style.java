/* Stand-in for the mapsforge map library: only the members this app calls. */
package org.mapsforge.core.graphics;

public enum Style {
	FILL, STROKE
}
