/*
 * getInstanceOfMap always returns a new MapOpenStreetFragment as the map view.
 */
package pl.tordanex.newmykrk2.view.map;

import android.support.v4.app.Fragment;

public abstract class MapFragment extends Fragment implements MapViewInterface {
	public static MapFragment getInstanceOfMap() {
		return new MapOpenStreetFragment();
	}
}
