/*
 * Declares the operations a map view offers to the rest of the app, plus the float point type and
 * the icon type that carry a position, a drawable and an address object into them.
 */
package pl.tordanex.newmykrk2.view.map;

import android.graphics.drawable.Drawable;

import java.util.Collection;

import pl.tordanex.newmykrk2.model.AddressObject;

public interface MapViewInterface {
	/**
	 * Fixed centre used when no location is known.
	 */
	public static MapPoint mainSquare = new MapPoint(50.061764f, 19.937390f);

	public void addMapPointer(final MapIcon icon, boolean center);

	public void addMapPointers(final Collection<MapIcon> icon);
	
	public void addLine(final MapPoint beginPoint, final MapPoint endPoint);

	public void naviTo(final MapPoint point);

	/**
	 * Mapa zostanie wycentrowana na podanym punkcie.
	 */ 
	public void center(final MapPoint point);

	public void cleanMemory();

	public class MapPoint {
		public float x;
		public float y;

		public MapPoint(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}

	public class MapIcon {
		public final AddressObject obj;
		public MapPoint point;
		public Drawable icon;

		public MapIcon(MapPoint point, Drawable icon, AddressObject obj) {
			this.point = point;
			this.icon = icon;
			this.obj = obj;
		}
	}

}
