/* Stand-in for the mapsforge map library: only the members this app calls. */
package org.mapsforge.map.rendertheme;

public enum InternalRenderTheme {
	OSMARENDER
}
