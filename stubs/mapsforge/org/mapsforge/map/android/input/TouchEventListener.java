/* Stand-in for the mapsforge map library: only the members this app calls. */
package org.mapsforge.map.android.input;

import org.mapsforge.core.model.Point;

public interface TouchEventListener {
	void onPointerDown(long time);

	void onPointerUp(long time);

	/**
	 * @param moved whether the pointer moved beyond the touch slop since it went down
	 */
	void onActionUp(Point point, long time, boolean moved);
}
