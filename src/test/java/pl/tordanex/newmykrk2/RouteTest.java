/*
 * A Robolectric test of TrasaActivity for route 1. It checks the name, the description and the
 * stop titles, then waits until the map holds two polylines. It then checks for three markers and
 * for lines joining stop 0 to stop 1 and stop 1 to stop 2. It reuses the tree helpers of
 * PlacesTest, and at compares a map point to an expected stop within 1e-4 degrees on each axis.
 */
package pl.tordanex.newmykrk2;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.map.layer.Layer;
import org.mapsforge.map.layer.overlay.Marker;
import org.mapsforge.map.layer.overlay.Polyline;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J10 route. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {
	private static boolean at(LatLong point, double[] stop) {
		// A tolerance of 1e-4 degrees is about 11 m of latitude, enough to absorb float storage of
		// the coordinates.
		return Math.abs(point.latitude - stop[0]) < 1e-4 && Math.abs(point.longitude - stop[1]) < 1e-4;
	}

	@Test
	public void stopsInOrderJoinedOnTheMap() throws Exception {
		CityServer.installPack();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrasaActivity.class)
				.putExtra("id", 1).putExtra("mod_name", "Trasy").putExtra("parent_name", "Trasa");
		TrasaActivity route = Robolectric.buildActivity(TrasaActivity.class, intent).setup().get();
		CityServer.waitFor(() -> route.findViewById(R.id.progress).getVisibility() == View.GONE);
		View root = route.getWindow().getDecorView();
		assertEquals("Trasa Królewska", ((TextView) route.findViewById(R.id.trasa_name)).getText().toString());
		assertEquals("Od Teatru Słowackiego przez muzea.", ((TextView) route.findViewById(R.id.trasa_opis)).getText().toString());
		assertEquals("Teatr Słowackiego;Muzeum Narodowe;Muzeum Czartoryskich;", PlacesTest.titles(root));

		// Readiness means two polylines, one for each pair of consecutive stops.
		List<Layer> layers = PlacesTest.layers(root, l -> PlacesTest.count(l, Polyline.class) == 2);
		assertEquals(3, PlacesTest.count(layers, Marker.class));
		List<Polyline> lines = new ArrayList<Polyline>();
		for (Layer layer : layers) {
			if (layer instanceof Polyline) {
				lines.add((Polyline) layer);
			}
		}
		assertEquals(2, lines.size());
		// Expected points are given as {latitude, longitude}, in the same order as the stop titles
		// asserted above.
		double[][] stops = { { 50.0640, 19.9425 }, { 50.0603, 19.9233 }, { 50.0629, 19.9414 } };
		for (int i = 0; i < 2; i++) {
			boolean joined = false;
			// A leg counts as drawn if some line starts at stop i and its second point is stop
			// i+1. A line drawn in reverse would not match, and which line matches does not
			// matter.
			for (Polyline line : lines) {
				joined |= at(line.getLatLongs().get(0), stops[i]) && at(line.getLatLongs().get(1), stops[i + 1]);
			}
			assertTrue("line from stop " + i, joined);
		}
	}
}
