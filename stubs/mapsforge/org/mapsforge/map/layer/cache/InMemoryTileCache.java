/* Stand-in for the mapsforge map library: only the members this app calls. */
package org.mapsforge.map.layer.cache;

public class InMemoryTileCache implements TileCache {
	private final int capacity;

	public InMemoryTileCache(int capacity) {
		this.capacity = capacity;
	}
}
