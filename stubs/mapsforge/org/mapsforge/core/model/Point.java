/* Stand-in for the mapsforge map library: only the members this app calls. */
package org.mapsforge.core.model;

public class Point {
	public final double x;
	public final double y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
