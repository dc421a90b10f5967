/*
 * Implements every map view operation with an empty body, so marker, line, navigation, centring
 * and cleanup calls all return without changing anything.
 */
package pl.tordanex.newmykrk2.view.map;

import java.util.Collection;

public class MapGoogleFragment extends MapFragment
{
	@Override
	public void addMapPointer(MapIcon icon, boolean center) {
	}

	@Override
	public void addMapPointers(Collection<MapIcon> icon) {
	}
	
	@Override
	public void addLine(MapPoint beginPoint, MapPoint endPoint) {
	}

	@Override
	public void naviTo(MapPoint point) {
	}

	@Override
	public void center(MapPoint point) {
	}

	@Override
	public void cleanMemory() {
	}
}
