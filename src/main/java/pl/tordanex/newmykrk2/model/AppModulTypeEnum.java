/*
 * Ties the numeric module type found in menu data to a constant, and turns a menu item into the
 * Intent that opens its screen. valueOf(int) and valueOfInt are inverse mappings over 1 to 10, so
 * they must change together. preformAction switches on the item's type and hands the item to one
 * builder per type, each writing the extras its target activity reads. A null result means there
 * is no screen to start: either the type has no action, or, for LINK, a dialog was shown instead.
 */
package pl.tordanex.newmykrk2.model;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import pl.tordanex.newmykrk2.AdrListObjsActivity;
import pl.tordanex.newmykrk2.DokumentActivity;
import pl.tordanex.newmykrk2.MapaActivity;
import pl.tordanex.newmykrk2.MenuListActivity;
import pl.tordanex.newmykrk2.RssObjectsActivity;
import pl.tordanex.newmykrk2.TrasaActivity;
import pl.tordanex.newmykrk2.WydarzeniaListObjsActivity;
import pl.tordanex.newmykrk2.view.ActionDialog;

public enum AppModulTypeEnum {

	MENU, DOKUMENT, OBJ_ADR, KALENDARIUM, MAPY, PLIK_GRAF, PLIK_PDF, TRASA_TUR, RSS, LINK;

	/**
	 * Numbers outside 1 to 10 give null, so callers must check before switching on the result.
	 */
	public static AppModulTypeEnum valueOf(int moduleType) {
		AppModulTypeEnum result = null;
		switch (moduleType) {
		case 1:
			result = MENU;
			break;
		case 2:
			result = DOKUMENT;
			break;
		case 3:
			result = OBJ_ADR;
			break;
		case 4:
			result = KALENDARIUM;
			break;
		case 5:
			result = MAPY;
			break;
		case 6:
			result = PLIK_GRAF;
			break;
		case 7:
			result = PLIK_PDF;
			break;
		case 8:
			result = TRASA_TUR;
			break;
		case 9:
			result = RSS;
			break;
		case 10:
			result = LINK;
			break;
		}
		return result;
	}

	public int valueOfInt() {
		// Starts at 1, so MENU needs no assignment of its own.
		int i = 1;
		switch (this) {
		case MENU:
			break;
		case DOKUMENT:
			i = 2;
			break;
		case OBJ_ADR:
			i = 3;
			break;
		case KALENDARIUM:
			i = 4;
			break;
		case MAPY:
			i = 5;
			break;
		case PLIK_GRAF:
			i = 6;
			break;
		case PLIK_PDF:
			i = 7;
			break;
		case TRASA_TUR:
			i = 8;
			break;
		case RSS:
			i = 9;
			break;
		case LINK:
			i = 10;
			break;
		}
		return i;
	}

	/**
	 * Returns null for PLIK_GRAF, PLIK_PDF and LINK; a null app type makes the switch throw
	 * NullPointerException.
	 */
	public static Intent preformAction(Context context, MenuItem mi) {
		Intent intent = null;
		switch (mi.getAppType()) {
		case MENU:
			// Opens the submenu under this item's own id, with an empty query.
			intent = preformActionForMenu(context, mi.getId(), "");
			break;
		case DOKUMENT:
			intent = preformActionForDokument(context, mi);
			break;
		case OBJ_ADR:
			intent = preformActionForObjAdr(context, mi);
			break;
		case KALENDARIUM:
			intent = preformActionForKalendarium(context, mi);
			break;
		case MAPY:
			intent = preformActionForMapy(context, mi.getObjId());
			break;
		case PLIK_GRAF:
			intent = preformActionForGraf(context, mi.getObjId());
			break;
		case PLIK_PDF:
			intent = preformActionForPdf(context, mi.getObjId());
			break;
		case TRASA_TUR:
			intent = preformActionForTrasa(context, mi);
			break;
		case RSS:
			intent = preformActionForRss(context, mi);
			break;
		case LINK:
			intent = preformActionForLink(context, mi.getCategory());
			break;
		}
		return intent;
	}

	private static Intent preformActionForDokument(Context context, MenuItem menuItem) {
		Intent intent = new Intent(context, DokumentActivity.class);
		intent.putExtra("id", menuItem.getObjId());
		MenuItem parent = menuItem.getParent();
		// A top-level document has no parent, so its own name becomes the title extra.
		if (parent != null) {
			intent.putExtra("parent_name", parent.getName());
		} else {
			intent.putExtra("parent_name", menuItem.getName());
		}
		return intent;
	}

	private static Intent preformActionForKalendarium(Context context, MenuItem menuItem) {
		Intent intent = new Intent(context, WydarzeniaListObjsActivity.class);
		intent.putExtra("parent_name", menuItem.getName());
		return intent;
	}

	private static Intent preformActionForLink(Context context, String cat) {
		// Shows a URL dialog built from the item's category as a side effect and leaves nothing
		// for the caller to start.
		ActionDialog.createUrlDialog(context, cat).show();
		return null;
	}

	private static Intent preformActionForMapy(Context context, int objId) {
		// objId only affects logging; the map screen opens the same way for every item.
		if (objId != 0) {
			Log.d("AppModuleType", "\u010f\u017c\u02ddadowanie mapy z danymi");
		}
		return new Intent(context, MapaActivity.class);
	}

	public static Intent preformActionForMenu(Context context, int id, String query) {
		Intent intent = new Intent(context, MenuListActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("query", query);
		return intent;
	}

	private static Intent preformActionForObjAdr(Context context, MenuItem menuItem) {
		Intent intent = new Intent(context, AdrListObjsActivity.class);
		intent.putExtra("mod_id", menuItem.getModId());
		intent.putExtra("mod_name", menuItem.getName());
		// The category travels here as "cat", while the RSS builder sends the same category under
		// "url".
		intent.putExtra("cat", menuItem.getCategory());
		return intent;
	}

	private static Intent preformActionForGraf(Context context, int objId) {
		return null;
	}

	private static Intent preformActionForPdf(Context context, int objId) {
		return null;
	}

	private static Intent preformActionForRss(Context context, MenuItem menuItem) {
		Intent intent = new Intent(context, RssObjectsActivity.class);
		intent.putExtra("url", menuItem.getCategory());
		intent.putExtra("parent_name", menuItem.getName());
		return intent;
	}

	private static Intent preformActionForTrasa(Context context, MenuItem menuItem) {
		Intent intent = new Intent(context, TrasaActivity.class);
		intent.putExtra("id", menuItem.getObjId());
		// The item's name fills both mod_name and parent_name.
		intent.putExtra("mod_name", menuItem.getName());
		intent.putExtra("parent_name", menuItem.getName());
		return intent;
	}
}
