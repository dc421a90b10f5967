/* Stand-in for the mapsforge map library: only the members this app calls. */
package org.mapsforge.map.layer;

public abstract class Layer {
}
