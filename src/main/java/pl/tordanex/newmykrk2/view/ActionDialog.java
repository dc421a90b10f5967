/*
 * Builds small untitled dialogs through static factory methods that share one private constructor.
 * Each factory starts from the default permission layout, may swap in its own layout, then wires
 * the buttons of whichever layout is current, so a factory's setContentView must come before its
 * listener setup. Buttons with ids positiv and negative follow a shared pattern: the positive one
 * runs the factory's action and the negative one dismisses through dismissListener. The actions
 * open a URL, run a caller's listener, open the system location settings, start AdrObjActivity, or
 * ask the map activity to navigate to or centre on a point.
 */
package pl.tordanex.newmykrk2.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import pl.tordanex.newmykrk2.AdrObjActivity;
import pl.tordanex.newmykrk2.MapActivityInterface;
import pl.tordanex.newmykrk2.R;
import pl.tordanex.newmykrk2.model.AddressObject;
import pl.tordanex.newmykrk2.view.map.MapViewInterface;

public class ActionDialog extends Dialog {
	
	// ==== PRIVATE	====
	private ActionDialog(Context context) {
		super(context);
		
		// The no-title feature has to be requested before any content is set, which is why it
		// comes ahead of this setContentView and ahead of each factory's own layout swap.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_internet_permisson);
	}
	
	/**
	 * Looks up both buttons in the current content view, so it must run after any setContentView;
	 * in a layout lacking either id, findViewById returns null and this call throws.
	 */
	public void setPositiveListener(View.OnClickListener listener) {
		findViewById(R.id.positiv).setOnClickListener(listener);
		findViewById(R.id.negative).setOnClickListener(dismissListener);
	}

	/**
	 * Shared dismiss handler, public so factories that wire their own negative button can reuse
	 * it.
	 */
	public final View.OnClickListener dismissListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	
	// ==== DIALOGS	====

	public static ActionDialog createUrlDialog(final Context context, final String url) {
		final ActionDialog dialog = new ActionDialog(context);
		dialog.setPositiveListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An implicit VIEW intent lets the system pick the app for the URL; when nothing
				// can handle it, startActivity throws and a toast shows url_error instead. The
				// dialog is dismissed in either case.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				try {
				    context.startActivity(intent);
				} catch (Exception e) {
			    	Toast.makeText(context, R.string.url_error, Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
			}
		});
		return dialog;
	}

	public static ActionDialog createConfirmDialog(final Context context, final View.OnClickListener listener) {
		final ActionDialog dialog = new ActionDialog(context);
		dialog.setPositiveListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The caller's listener receives null rather than the clicked view, so it must not
				// rely on its argument; the dialog is dismissed only after the listener returns.
				listener.onClick(null);
				dialog.dismiss();
			}
		});
		return dialog;
	}

	public static ActionDialog createLocationDialog(final Context context) {
		final ActionDialog dialog = new ActionDialog(context);
		// Swapping the layout first means setPositiveListener looks up positiv and negative inside
		// dialog_location_settings.
		dialog.setContentView(R.layout.dialog_location_settings);
		
		dialog.setPositiveListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the system location source settings; this handler does not dismiss the
				// dialog.
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				context.startActivity(intent);
			}
		});
		return dialog;  
	}
	
	public static ActionDialog createAddressMapDialog(final Context context, final AddressObject obj) {
		final ActionDialog dialog = new ActionDialog(context);
		dialog.setContentView(R.layout.dialog_addres_object_map);
		
		dialog.setPositiveListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Passes id, name and modName extras to AdrObjActivity; the dialog stays open
				// while the activity starts.
				Intent intent = new Intent(context, AdrObjActivity.class);
				intent.putExtra("id", obj.getId());
				intent.putExtra("name", obj.getName());
				intent.putExtra("modName", obj.getModName());
				context.startActivity(intent);
			}
		});
		
		// Only the first graphics path is shown; a null or empty list hides the icon instead of
		// leaving an empty slot.
		List<String> png = obj.getGraphics(context);
		if(png!=null && png.size()>0) {
			((ImageView)dialog.findViewById(R.id.dialog_icon))
				.setImageBitmap( BitmapFactory.decodeFile(png.get(0)) );
		} else {
			dialog.findViewById(R.id.dialog_icon).setVisibility(View.GONE);
		}
		
		((TextView)dialog.findViewById(R.id.dialog_adres_nazwa)).setText(obj.getName());
		((TextView)dialog.findViewById(R.id.dialog_adres_adres)).setText(obj.getAdres());
		return dialog;
	}
	
	public static ActionDialog createAddressListDialog(final Context context, final AddressObject obj) {
		final ActionDialog dialog = new ActionDialog(context);
		dialog.setContentView(R.layout.dialog_addres_object_list);
		
		// This layout has no positiv button, so setPositiveListener is not used and the negative
		// button is wired separately at the end.
		dialog.findViewById(R.id.menu_adr_pokaz).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, AdrObjActivity.class);
				intent.putExtra("id", obj.getId());
				intent.putExtra("name", obj.getName());
				intent.putExtra("modName", obj.getModName());
				dialog.dismiss();
				context.startActivity(intent);
			}
		});
		
		// Navigation and map centring call MapActivityInterface on the context; in any other
		// context both entries are hidden so they cannot be tapped.
		if(context instanceof MapActivityInterface) {
			dialog.findViewById(R.id.menu_adr_nawiguj).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					((MapActivityInterface)context)
						.naviTo( new MapViewInterface.MapPoint(obj.getGpsX(), obj.getGpsY()) );
					
					dialog.dismiss();
				}
			});
			dialog.findViewById(R.id.menu_adr_mapa).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					((MapActivityInterface)context)
						.centerTo( new MapViewInterface.MapPoint(obj.getGpsX(), obj.getGpsY()) );
					
					dialog.dismiss();
				}
			});
		} else {
			dialog.findViewById(R.id.menu_adr_nawiguj).setVisibility(View.GONE);
			dialog.findViewById(R.id.menu_adr_mapa).setVisibility(View.GONE);
		}
		
		dialog.findViewById(R.id.negative).setOnClickListener(dialog.dismissListener);
		return dialog;
	}
	
	public static ActionDialog createNewsUpdateDialog(final Context context) {
		final ActionDialog dialog = new ActionDialog(context);
		// Sets the layout only and attaches no listeners.
		dialog.setContentView(R.layout.dialog_aktualnosci_aktualizacja);
		return dialog;
	}
	
	public static ActionDialog createCalendarUpdateDialog(final Context context) {
		final ActionDialog dialog = new ActionDialog(context);
		dialog.setContentView(R.layout.dialog_kalendarium_aktualizacja);
		return dialog;
	}
	
	public static ActionDialog createUpdateDialog(final Context context, int httpCode) {
		final ActionDialog dialog = new ActionDialog(context);
		dialog.setContentView(R.layout.dialog_aktualizacja);

		// The value is treated as a string resource id: the two connection-error ids map to their
		// dialog-specific wording, and any other value goes to setText unchanged, so it must
		// itself be a valid string id.
		int messageId = httpCode;
		if (httpCode == R.string.aktualizacja_zerwane_poloczenie) {
			messageId = R.string.dialog_aktualizacja_zerwano_poloczenie;
		}
		if (httpCode ==  R.string.aktualizacja_brak_poloczenia) {
			messageId = R.string.dialog_aktualizacja_brak_poloczenia;
		}

		((TextView)dialog.findViewById(R.id.text)).setText(messageId);
		return dialog;
	}
}
