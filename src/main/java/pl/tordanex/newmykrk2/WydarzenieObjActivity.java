/*
 * Shows the details of one stored event. It looks the event up by the id in its intent and closes
 * when no such event exists; otherwise it shows the event's name in the header and a single
 * description tab. The tabs are torn down when the activity is destroyed.
 */
package pl.tordanex.newmykrk2;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import pl.tordanex.newmykrk2.util.DatabaseHelper;
import pl.tordanex.newmykrk2.model.Wydarzenie;
import pl.tordanex.newmykrk2.view.TabView;
import pl.tordanex.newmykrk2.view.TopBar;
import pl.tordanex.newmykrk2.view.WydarzenieOpisView;

public class WydarzenieObjActivity extends AbstractMenuActivity {

	TabView tabView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View mainView = LayoutInflater.from(this).inflate(
				R.layout.activity_wydarzenie_obj, null);
		setMainView(mainView);

		// The lookup runs on the UI thread. A missing extra gives id 0, and the activity closes if
		// no event has that id.
		Wydarzenie obj = getWydarzenieById(getIntent().getIntExtra("id", 0));
		Log.d("WydarzenieObjActivity",
				"Id: " + getIntent().getIntExtra("id", 0));
		Log.d("WydarzenieObjActivity", String.valueOf(obj));
		if (obj == null) {
			finish();
		} else {
			Log.d("WydarzenieObjActivity", obj.toString());
			TextView headerName = (TextView) findViewById(R.id.wyd_name);
			// The name is parsed as HTML, so markup in it is rendered as styled text rather than
			// shown as tags.
			Spanned strHtml = Html.fromHtml(obj.getNazwa());
			headerName.setText(strHtml);

			TopBar topBar = (TopBar) findViewById(R.id.top_bar);
			topBar.setTitle(getString(R.string.kalendarium_mod_name));

			tabView = (TabView) findViewById(R.id.tabhost);

			Map<String, Object> contentMap = new LinkedHashMap<String, Object>();

			contentMap
					.put(getString(R.string.tabs_opis), new WydarzenieOpisView(
							this, obj));
			tabView.setTabs(contentMap);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// tabView stays null when the activity finished early because no event was found.
		if (tabView != null) {
			tabView.destroyTabs();
		}
	}

	/**
	 * Returns null both when no row has this id and when any exception is thrown.
	 */
	private Wydarzenie getWydarzenieById(int id) {
		Wydarzenie result = null;
		DatabaseHelper databaseHelper;
		try {
			databaseHelper = new DatabaseHelper(this);
			Dao<Wydarzenie, Integer> wydarzenieDao = databaseHelper
					.getDao(Wydarzenie.class);

			result = wydarzenieDao.queryForId(id);
			databaseHelper.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
