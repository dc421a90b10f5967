/*
 * Map screen: it inflates its layout, sets the top bar title to the map module name, and fills the
 * tab view with a single tab that holds the map fragment.
 */
package pl.tordanex.newmykrk2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import pl.tordanex.newmykrk2.view.TabView;
import pl.tordanex.newmykrk2.view.TopBar;
import pl.tordanex.newmykrk2.view.map.MapFragment;

public class MapaActivity extends AbstractMenuActivity
{
	FrameLayout		frame	= null;
	View			map		= null;
	View			opis	= null;

	@Override
	protected void onCreate (final Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		final View mainview = LayoutInflater.from (this).inflate (R.layout.activity_mapa, null);
		setMainView (mainview);

		// These lookups run after setMainView has received the inflated layout, which holds the
		// top bar and tab host.
		final TopBar topBar = (TopBar) findViewById (R.id.top_bar);
		topBar.setTitle (getString (R.string.mapa_mod_name));

		final TabView tabHost = (TabView) findViewById (R.id.tabhost);
		// A LinkedHashMap keeps insertion order, so the tabs reach setTabs in the order they were
		// put; each key is the tab's label and each value is its content.
		final Map<String, Object> tabs = new LinkedHashMap<String, Object>();
		final MapFragment mapFragment = MapFragment.getInstanceOfMap ();
		tabs.put (getString (R.string.tabs_mapa), mapFragment);
		tabHost.setTabs (tabs);
	}
}
