/* Stand-in for the mapsforge map library: only the members this app calls. */
package org.mapsforge.map.layer;

import java.util.ArrayList;
import java.util.List;

public class LayerManager {
	private final List<Layer> layers = new ArrayList<Layer>();

	public List<Layer> getLayers() {
		return layers;
	}
}
