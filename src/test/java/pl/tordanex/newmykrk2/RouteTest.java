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

		List<Layer> layers = PlacesTest.layers(root);
		assertEquals(3, PlacesTest.count(layers, Marker.class));
		List<Polyline> lines = new ArrayList<Polyline>();
		for (Layer layer : layers) {
			if (layer instanceof Polyline) {
				lines.add((Polyline) layer);
			}
		}
		assertEquals(2, lines.size());
		double[][] stops = { { 50.0640, 19.9425 }, { 50.0603, 19.9233 }, { 50.0629, 19.9414 } };
		for (int i = 0; i < 2; i++) {
			for (int end = 0; end < 2; end++) {
				LatLong point = lines.get(i).getLatLongs().get(end);
				assertEquals(stops[i + end][0], point.latitude, 1e-4);
				assertEquals(stops[i + end][1], point.longitude, 1e-4);
			}
		}
	}
}
