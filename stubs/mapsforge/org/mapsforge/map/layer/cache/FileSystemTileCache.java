/* Stand-in for the mapsforge map library: only the members this app calls. */
package org.mapsforge.map.layer.cache;

import java.io.File;

import org.mapsforge.map.android.graphics.AndroidGraphicFactory;

public class FileSystemTileCache implements TileCache {
	private final int capacity;
	private final File cacheDirectory;

	public FileSystemTileCache(int capacity, File cacheDirectory, AndroidGraphicFactory graphicFactory) {
		this.capacity = capacity;
		this.cacheDirectory = cacheDirectory;
	}
}
