/*
 * Shows a Mapsforge map rendered from a map file in the app's data directory, with a two-level
 * tile cache, centre and zoom buttons, and the device position drawn as an accuracy circle plus a
 * dot marker. The activity's LocationTracker feeds updateCurrentPosition, which swaps the position
 * layers and redraws the navigation line from actPos to naviTo through drawNavi. The pointer, line
 * and centring methods sleep for a fixed time on a new thread, then post their work to the UI
 * thread, where the layer list is changed. Tapping near an added marker opens an address dialog
 * whose neutral button sets the navigation target.
 */
package pl.tordanex.newmykrk2.view.map;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.mapsforge.core.graphics.Paint;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.Point;
import org.mapsforge.core.util.MercatorProjection;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.android.input.TouchEventListener;
import org.mapsforge.map.android.view.MapView;
import org.mapsforge.map.layer.Layer;
import org.mapsforge.map.layer.LayerManager;
import org.mapsforge.map.layer.cache.TileCache;
import org.mapsforge.map.layer.overlay.Circle;
import org.mapsforge.map.layer.overlay.Marker;
import org.mapsforge.map.layer.overlay.Polyline;
import org.mapsforge.map.model.MapViewPosition;

import pl.tordanex.newmykrk2.AbstractMenuActivity;
import pl.tordanex.newmykrk2.LocationTracker;
import pl.tordanex.newmykrk2.R;
import pl.tordanex.newmykrk2.util.AppPaths;
import pl.tordanex.newmykrk2.view.ActionDialog;

public class MapOpenStreetFragment extends MapFragment
{
	/**
	 * Set in onCreateView; updateCurrentPosition and onDestroy check it for null because they can
	 * run without it.
	 */
	private MapView mapView;
	/**
	 * Layers of the current position and navigation line, kept so each update can remove the old
	 * ones before adding replacements.
	 */
	private Layer locationLayer;
	private Layer locationMarkerLayer;
	private Layer naviLayer;
	/**
	 * Shared by every instance: it fills the accuracy circle and paints each polyline.
	 */
	private static Paint paintFill = AndroidGraphicFactory.INSTANCE.createPaint();
	static {
		paintFill.setColor(Color.parseColor("#99009CD9"));
	}

	/**
	 * Navigation target and last known position; drawNavi draws only when both are set.
	 */
	private LatLong naviTo = null;
	private LatLong actPos = null;

	private TileCache tileCache;

	public MapOpenStreetFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_map_open_street,
				container, false);
		mapView = (MapView) view.findViewById(R.id.mapView);
		mapView.setClickable(true);
		mapView.getFpsCounter().setVisible(false);
		mapView.getMapScaleBar().setVisible(true);
		activeZoomButtons(view);
		
		MapViewPosition mapViewPosition = mapView.getModel().mapViewPosition;
		// Starts at zoom level 14 whether or not a location is known.
		mapViewPosition.setZoomLevel((byte)14);
		// Centring and position tracking need the host to be an AbstractMenuActivity; otherwise no
		// centre is set here and no position is drawn.
		if (getActivity() instanceof AbstractMenuActivity) {
			LocationTracker locationTraker = ((AbstractMenuActivity) getActivity()).getLocationTraker();
			Location location = locationTraker.getLocation();

			if (location != null) {
				LatLong latLng = new LatLong(location.getLatitude(), location.getLongitude());
				mapViewPosition.setCenter(latLng);
				updateCurrentPosition(location);
			}
			else {
				// With no fix yet, centres on the fixed mainSquare point, passing its x as
				// latitude and its y as longitude.
				mapViewPosition.setCenter(new LatLong(mainSquare.x, mainSquare.y));
			}

			// The listener keeps a reference to this fragment until onDestroy lets it go; every
			// location change moves the position layers through updateCurrentPosition.
			locationTraker.setOnChangeLocationListner(new LocationTracker.OnChangeLocationListner() {
				@Override
				public void onChange(Location location) {
					updateCurrentPosition(location);
				}
			});
		}

		LayerManager layerManager = mapView.getLayerManager();
		List<Layer> layers = layerManager.getLayers();
		
		// The tile renderer layer goes first in the layer list, below any location circle or
		// marker.
		tileCache = Utils.createExternalStorageTileCache(getActivity());
		layers.add(0, Utils.createTileRendererLayer(
				tileCache,
				mapViewPosition, layerManager, getMapFile()));
		
		return view;
	}

	/**
	 * Each call replaces the circle, marker and polyline of the previous position. Does nothing
	 * before onCreateView has set mapView.
	 */
	private void updateCurrentPosition(Location location) {
		if (mapView != null) {
			List<Layer> layers = mapView.getLayerManager().getLayers();
			actPos = new LatLong(location.getLatitude(), location.getLongitude());
			layers.remove(locationLayer);
			layers.remove(locationMarkerLayer);
			// The fix accuracy becomes the circle radius, so a fix with 25 m accuracy gives a 25 m
			// circle around actPos.
			locationLayer = new Circle(actPos,
					location.getAccuracy(), paintFill, null);
			layers.add(locationLayer);

			// createMarker needs the activity's resources, so a detached fragment gets the new
			// circle but no dot marker.
			if (getActivity() != null) {
				locationMarkerLayer = Utils.createMarker(getActivity(),
						R.drawable.marker_dot, actPos, true);
				layers.add(locationMarkerLayer);
			}
			// Keeps the navigation line starting at the newest position.
			drawNavi();
		}
	}

	/**
	 * Draws only once both a destination and a current position are known; each call replaces the
	 * polyline from actPos to naviTo.
	 */
	private void drawNavi() {
		if (naviTo != null && actPos != null) {
			synchronized (naviTo) {
				Polyline polyline = new Polyline(paintFill);
				polyline.getLatLongs().add(actPos);
				polyline.getLatLongs().add(naviTo);
				// Removing the previous polyline first keeps at most one navigation line on the
				// map.
				mapView.getLayerManager().getLayers().remove(naviLayer);
				naviLayer = polyline;
				mapView.getLayerManager().getLayers().add(polyline);
			}
		}
	}

	private void activeZoomButtons(View view) {
		// Centres on the tracker's current location and redraws the position layers; does nothing
		// when no fix is known.
		view.findViewById(R.id.center).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MapViewPosition mapViewPosition = mapView.getModel().mapViewPosition;

				if (getActivity() instanceof AbstractMenuActivity) {
					AbstractMenuActivity activity = (AbstractMenuActivity) getActivity();
					Location location = activity.getLocationTraker()
							.getLocation();
					if (location != null) {
						LatLong latLng = new LatLong(location.getLatitude(),
								location.getLongitude());
						mapViewPosition.setCenter(latLng);
						updateCurrentPosition(location);
					}
				}
			}
		});
		view.findViewById(R.id.zoom_in).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                MapViewPosition mapViewPosition = mapView.getModel().mapViewPosition;
                // Steps only inside the zoom range: at level 14 with a maximum of 20 it moves to
                // 15, while at 20 it stays.
                if((mapViewPosition.getZoomLevel() + 1) <= mapViewPosition.getZoomLevelMax()){
                    mapViewPosition.setZoomLevel((byte) (mapViewPosition.getZoomLevel() + 1));
                }
			}
		});

		view.findViewById(R.id.zoom_out).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                MapViewPosition mapViewPosition = mapView.getModel().mapViewPosition;
                // Mirrors zoom in, checked against the minimum level.
                if((mapViewPosition.getZoomLevel() - 1) >= mapViewPosition.getZoomLevelMin()){
                    mapViewPosition.setZoomLevel((byte)(mapViewPosition.getZoomLevel()-1));
                }
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unhooks the tracker's listener so it no longer calls updateCurrentPosition on this
		// destroyed fragment.
		if (getActivity() instanceof AbstractMenuActivity) {
			((AbstractMenuActivity) getActivity()).getLocationTraker().setOnChangeLocationListner(null);
		}
		// mapView is null if onCreateView never ran.
		if(this.mapView != null)
		this.mapView.destroy();
	}

	/**
	 * The tile renderer layer reads this file; a subclass can override the method to render
	 * another map file.
	 */
	protected File getMapFile() {
		return new File(AppPaths.getDataDirPath(getActivity()), "krakow.map");
	}

	@Override
	public void addMapPointer(final MapIcon icon, final boolean center) {
		// Sleeps 3.5 s on a new thread, then adds the marker on the UI thread if the fragment
		// still has an activity; an interrupt only shortens the wait.
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(3500);
				} catch (InterruptedException e) {
				}
				if (MapOpenStreetFragment.this != null && getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
				// MapPoint y goes in as latitude and x as longitude.
				final LatLong position = new LatLong(icon.point.y, icon.point.x);
				Marker marker = Utils.createMarker(getActivity(), R.drawable.marker_red, position, false);
				mapView.getLayerManager().getLayers().add(marker);
				// Each call registers one more touch listener on the map view, one per marker
				// added.
				mapView.addOnClickListner(new TouchEventListener() {

					@Override
					public void onPointerUp(long time) {
						
					}
					
					@Override
					public void onPointerDown(long time) {
						
					}
					
					@Override
					public void onActionUp(Point point, long time, boolean clicked) {
						if(clicked == false) {
							Point frompixel = fromPixels(position);
							// For releases with clicked false, the hit box reaches 16 px either
							// side horizontally and 24 px vertically around the marker's screen
							// point. With the marker at (200, 300), a release at (210, 290) opens
							// the dialog and one at (220, 300) does not.
							if(Math.abs(point.x - frompixel.x) < 16 && Math.abs(point.y - frompixel.y) < 24) {
								getMarkerDialog(icon).show();
							}
						}
					}
				});
				// Centres on the new marker only when asked.
				if(center) {
					mapView.getModel().mapViewPosition.setCenter(position);
				}
			}});}}}.start();
	}
	
	/**
	 * The neutral button makes the icon's point the navigation target and draws the line from the
	 * current position if one is known.
	 */
	public ActionDialog getMarkerDialog(final MapIcon object) {
		final ActionDialog dialog = ActionDialog.createAddressMapDialog(getActivity(), object.obj);
		dialog.findViewById(R.id.neutral).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MapOpenStreetFragment.this.naviTo = new LatLong(object.point.y, object.point.x);
				drawNavi();
				dialog.dismiss();
			}
		});
		return dialog;
	}
	
	@Override
	public void addMapPointers(final Collection<MapIcon> icons) {
		// Same delayed scheme as addMapPointer, but all markers reach the layer list in one addAll
		// on the UI thread; each still gets its own touch listener for the dialog.
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(3500);
				} catch (InterruptedException e) {
				}
				if (MapOpenStreetFragment.this != null && getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Collection<Marker> markers = new HashSet<>(); 
				for (final MapIcon icon : icons) {
					final LatLong position = new LatLong(icon.point.y, icon.point.x);
					Marker marker = Utils.createMarker(getActivity(), R.drawable.marker_red, position, false);
					// Added to the layer list once, by addAll below.
					markers.add(marker);
					mapView.addOnClickListner(new TouchEventListener() {

						@Override
						public void onPointerUp(long time) {
							
						}
						
						@Override
						public void onPointerDown(long time) {
							
						}
						
						@Override
						public void onActionUp(Point point, long time, boolean clicked) {
							if(clicked == false) {
								Point frompixel = fromPixels(position);
								if(Math.abs(point.x - frompixel.x) < 16 && Math.abs(point.y - frompixel.y) < 24) {
									getMarkerDialog(icon).show();
								}
							}
						}
					});
				}
				// Markers are added only if the map view exists; their touch listeners are already
				// registered by then.
				if(mapView != null) {
					mapView.getLayerManager().getLayers().addAll(markers);
				}
			}});}}}.start();
	}
	
	/**
	 * Converts a position to pixels inside the map view at the current zoom, or returns null while
	 * the view has no size yet.
	 */
	public Point fromPixels(LatLong position) {
		Point pixel = null;
		
		final int width = mapView.getWidth();
		final int height = mapView.getHeight();
		if (width > 0 && height > 0) {
			final MapViewPosition mapViewPosition = mapView.getModel().mapViewPosition;
			LatLong mapCenter = mapViewPosition.getMapPosition().latLong;
			double pixelX = MercatorProjection.longitudeToPixelX(mapCenter.longitude,
					mapViewPosition.getZoomLevel());
			double pixelY = MercatorProjection.latitudeToPixelY(mapCenter.latitude,
					mapViewPosition.getZoomLevel());

			// World pixel of the view's top-left corner is the centre pixel minus half the view.
			// For an 800x600 view centred at world x 10000 the left edge is 9600, so a point at
			// world x 10050 lands at screen x 450.
			double mapCenterPointX = pixelX - (width >> 1);
			double mapCenterPointY = pixelY - (height >> 1);
			
			pixel = new Point(
					MercatorProjection.longitudeToPixelX(position.longitude,
							mapViewPosition.getZoomLevel())
							- mapCenterPointX,
					MercatorProjection.latitudeToPixelY(position.latitude,
							mapViewPosition.getZoomLevel())
							- mapCenterPointY);
		}
		return pixel;
	}
	
	/**
	 * Same delayed UI-thread scheme as addMapPointer; adds a line from the first point to the
	 * second.
	 */
	@Override
	public void addLine(final MapPoint beginPoint, final MapPoint endPoint) {
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(3500);
				} catch (InterruptedException e) {
				}
				if(MapOpenStreetFragment.this != null && getActivity() != null)
					getActivity().runOnUiThread(new Runnable() {
						@SuppressWarnings("deprecation")
						@Override
						public void run() {
				Polyline polyline = new Polyline(paintFill);
				polyline.getLatLongs().add(new LatLong(beginPoint.y, beginPoint.x));
				polyline.getLatLongs().add(new LatLong(endPoint.y, endPoint.x));
				mapView.getLayerManager().getLayers().add(polyline);
				}});}}.start();
	}

	@Override
	public void naviTo(MapPoint point) {
		// Takes effect at once if a position is known, otherwise on the next location update.
		this.naviTo = new LatLong(point.y, point.x);
		drawNavi();
	}

	@Override
	public void center(final MapPoint point) {
		// Same scheme as addMapPointer with a 0.5 s wait; it centres without adding a marker.
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
				if(MapOpenStreetFragment.this != null && getActivity() != null)
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
				final LatLong position = new LatLong(point.y, point.x);
				MapOpenStreetFragment.this.mapView.getModel().mapViewPosition.setCenter(position);
				}});}}.start();
	}

	@Override
	public void cleanMemory() {
	}
}
