/*
 * Contract for an activity that can be asked to navigate to, or centre on, a given map point.
 */
package pl.tordanex.newmykrk2;

import pl.tordanex.newmykrk2.view.map.MapViewInterface;

public interface MapActivityInterface
{
	public void naviTo (MapViewInterface.MapPoint point);

	public void centerTo (MapViewInterface.MapPoint mapPoint);
}
