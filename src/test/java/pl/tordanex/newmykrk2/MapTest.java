/*
 * Robolectric tests of the map and location tracking. The tracker lives in a static field of
 * AbstractMenuActivity, so all screens in a test share it; it is cleared before and after each
 * test. The main test checks the start position, the zoom limits, the layers fixes draw, a route
 * drawn on a place's map after the dialog's neutral button, and that a destroyed screen's layers
 * stop changing. Other tests trace which fixes the tracker keeps and check that a disabled GPS
 * asks for the settings once.
 */
package pl.tordanex.newmykrk2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.map.android.view.MapView;
import org.mapsforge.map.layer.Layer;
import org.mapsforge.map.layer.overlay.Circle;
import org.mapsforge.map.layer.overlay.Marker;
import org.mapsforge.map.layer.overlay.Polyline;
import org.mapsforge.map.model.MapViewPosition;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J11 map and J12 location. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
	/** Each test starts and ends as a fresh process does: with no location tracker yet. */
	@Before
	@After
	public void freshTracker() throws Exception {
		// The field is private and static, hence reflection; setting it to null keeps a fix from
		// an earlier test from carrying over.
		Field tracker = AbstractMenuActivity.class.getDeclaredField("locationTraker");
		tracker.setAccessible(true);
		tracker.set(null, null);
	}

	/**
	 * Builds a GPS-provider Location from a time in ms, an accuracy in metres and coordinates.
	 */
	static Location fix(long time, float accuracy, double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setTime(time);
		location.setAccuracy(accuracy);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	private static MapView mapView(android.app.Activity activity) {
		List<MapView> maps = new ArrayList<MapView>();
		PlacesTest.collect(activity.getWindow().getDecorView(), MapView.class, maps);
		return maps.get(0);
	}

	@Test
	public void mapZoomPositionMarkerAndNavigation() throws Exception {
		CityServer.installPack();
		MapaActivity mapa = Robolectric.buildActivity(MapaActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		MapView map = mapView(mapa);
		MapViewPosition position = map.getModel().mapViewPosition;
		assertEquals(14, position.getZoomLevel());
		LatLong centre = position.getMapPosition().latLong;
		assertEquals(50.061764, centre.latitude, 1e-5);
		assertEquals(19.937390, centre.longitude, 1e-5);

		// Thirty clicks overshoot the range either way, so the level has to stop at the model's
		// max, then its min.
		for (int i = 0; i < 30; i++) {
			mapa.findViewById(R.id.zoom_in).performClick();
		}
		assertEquals(position.getZoomLevelMax(), position.getZoomLevel());
		for (int i = 0; i < 30; i++) {
			mapa.findViewById(R.id.zoom_out).performClick();
		}
		assertEquals(position.getZoomLevelMin(), position.getZoomLevel());

		mapa.getLocationTraker().onLocationChanged(fix(System.currentTimeMillis() - 1000, 30, 50.0400, 19.9200));
		mapa.getLocationTraker().onLocationChanged(fix(System.currentTimeMillis(), 20, 50.0500, 19.9300));
		// The newer, more accurate fix replaces the first, so there is still one Circle and one
		// Marker.
		assertEquals(1, PlacesTest.count(map.getLayerManager().getLayers(), Circle.class));
		assertEquals(1, PlacesTest.count(map.getLayerManager().getLayers(), Marker.class));

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdrObjActivity.class)
				.putExtra("id", 1).putExtra("name", "Muzeum Narodowe").putExtra("modName", "Miejsca");
		ActivityController<AdrObjActivity> placeController = Robolectric.buildActivity(AdrObjActivity.class, intent).setup();
		AdrObjActivity place = placeController.get();
		// The wait needs both tabs, because the second tab shows the place on a map.
		CityServer.waitFor(() -> place.findViewById(R.id.tabs) != null && ((ViewGroup) place.findViewById(R.id.tabs)).getChildCount() == 2);
		((ViewGroup) place.findViewById(R.id.tabs)).getChildAt(1).performClick();
		List<Layer> layers = PlacesTest.layers(place.getWindow().getDecorView(), l -> PlacesTest.count(l, Marker.class) == 2);
		MapView placeMap = mapView(place);
		// x > 0 shows the map was laid out, so the tap at its centre lands on it.
		float x = placeMap.getWidth() / 2f, y = placeMap.getHeight() / 2f;
		assertTrue(x > 0);
		placeMap.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		placeMap.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Muzeum Narodowe", ((TextView) dialog.findViewById(R.id.dialog_adres_nazwa)).getText().toString());
		dialog.findViewById(R.id.neutral).performClick();
		Polyline navi = null;
		for (Layer layer : layers) {
			navi = layer instanceof Polyline ? (Polyline) layer : navi;
		}
		// The route runs from the last fix, latitude 50.0500, to the place near 50.0603.
		assertEquals(50.0500, navi.getLatLongs().get(0).latitude, 1e-4);
		assertEquals(50.0603, navi.getLatLongs().get(1).latitude, 1e-4);
		// A new fix redraws the route rather than adding one: still one Polyline and two Markers.
		place.getLocationTraker().onLocationChanged(fix(System.currentTimeMillis() + 1000, 20, 50.0510, 19.9310));
		assertEquals(1, PlacesTest.count(layers, Polyline.class));
		assertEquals(2, PlacesTest.count(layers, Marker.class));

		placeController.pause().stop().destroy();
		List<Layer> left = new ArrayList<Layer>(layers);
		place.getLocationTraker().onLocationChanged(fix(System.currentTimeMillis() + 2000, 20, 50.0520, 19.9320));
		// After destroy, a further fix must leave the layers equal to the copy taken before it.
		assertEquals(left, layers);
	}

	@Test
	public void betterFixesReplaceTheCurrentOne() {
		LocationTracker tracker = new LocationTracker(RuntimeEnvironment.getApplication());
		long now = System.currentTimeMillis();
		Location first = fix(now, 50, 50.06, 19.93);
		tracker.onLocationChanged(first);
		assertSame(first, tracker.getLocation());
		// Three minutes older loses, even at 5 m against 50 m.
		tracker.onLocationChanged(fix(now - 3 * 60 * 1000, 5, 50.07, 19.94));
		assertSame("older", first, tracker.getLocation());
		// One second newer but 300 m against 50 m is rejected.
		tracker.onLocationChanged(fix(now + 1000, 300, 50.07, 19.94));
		assertSame("much less accurate", first, tracker.getLocation());
		Location newer = fix(now + 1000, 50, 50.07, 19.94);
		tracker.onLocationChanged(newer);
		assertSame("newer", newer, tracker.getLocation());
		Location accurate = fix(now, 10, 50.08, 19.95);
		// One second older, but 10 m against 50 m, wins.
		tracker.onLocationChanged(accurate);
		assertSame("more accurate", accurate, tracker.getLocation());
		Location later = fix(now + 3 * 60 * 1000, 500, 50.09, 19.96);
		// Three minutes newer wins even at 500 m against 10 m.
		tracker.onLocationChanged(later);
		assertSame("much newer", later, tracker.getLocation());
	}

	@Test
	public void gpsOffAsksForTheSettingsOnce() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		LocationManager manager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		int shown = ShadowDialog.getShownDialogs().size();
		LocationTracker tracker = new LocationTracker(home);
		tracker.startTrackingLocation();
		// A second call while GPS is still off adds no dialog: the count rises by exactly one.
		tracker.startTrackingLocation();
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		ShadowDialog.getLatestDialog().findViewById(R.id.positiv).performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
	}
}
