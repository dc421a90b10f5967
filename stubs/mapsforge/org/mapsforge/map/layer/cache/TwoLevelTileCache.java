/* Stand-in for the mapsforge map library: only the members this app calls. */
package org.mapsforge.map.layer.cache;

public class TwoLevelTileCache implements TileCache {
	private final TileCache firstLevelCache;
	private final TileCache secondLevelCache;

	public TwoLevelTileCache(TileCache firstLevelCache, TileCache secondLevelCache) {
		this.firstLevelCache = firstLevelCache;
		this.secondLevelCache = secondLevelCache;
	}
}
