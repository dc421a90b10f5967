/* Stand-in for the mapsforge map library: only the members this app calls. */
package org.mapsforge.map.layer.renderer;

import java.io.File;

import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.layer.Layer;
import org.mapsforge.map.layer.LayerManager;
import org.mapsforge.map.layer.cache.TileCache;
import org.mapsforge.map.model.MapViewPosition;
import org.mapsforge.map.rendertheme.InternalRenderTheme;

/**
 * Keeps its map file and settings and draws nothing: a renderer is not part of the stand-in.
 */
public class TileRendererLayer extends Layer {
	private final TileCache tileCache;
	private final MapViewPosition mapViewPosition;
	private File mapFile;
	private InternalRenderTheme renderTheme;
	private float textScale = 1;

	public TileRendererLayer(TileCache tileCache, MapViewPosition mapViewPosition, LayerManager layerManager,
			AndroidGraphicFactory graphicFactory) {
		this.tileCache = tileCache;
		this.mapViewPosition = mapViewPosition;
	}

	public void setMapFile(File mapFile) {
		this.mapFile = mapFile;
	}

	public void setXmlRenderTheme(InternalRenderTheme renderTheme) {
		this.renderTheme = renderTheme;
	}

	public void setTextScale(float textScale) {
		this.textScale = textScale;
	}
}
