/*
 * A custom header bar that inflates view_top_bar into itself and configures it from boolean XML
 * attributes read under the app namespace. The constructor applies the filter, refresh, menu,
 * title, back and big-logo switches in a fixed order, then sizes the action spacer from how many
 * actions remain enabled. Several switches rewrite the weight of back_space2, so a later call
 * overrides an earlier one. The listener and title setters check the matching flag and throw
 * IllegalStateException when that part was switched off in XML.
 */
package pl.tordanex.newmykrk2.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.tordanex.newmykrk2.AbstractMenuActivity;
import pl.tordanex.newmykrk2.R;

public class TopBar extends LinearLayout {
	
	/**
	 * Namespace for the custom attributes; each read below supplies its own default, used when the
	 * attribute is absent.
	 */
	private final String namespace="http://schemas.android.com/apk/res/pl.tordanex.newmykrk2";
	private boolean filterEnabled;
	private boolean refreshEnabled;
	private boolean menuEnabled;
	private boolean titleEnabled;
	/**
	 * Count of enabled actions among filter, refresh and menu, from 0 to 3.
	 */
	int actionCount;
	
	public TopBar(Context context) {
		this(context, null);
	}
	
	public TopBar(final Context context, AttributeSet attr) {
		super(context, attr);
		
		//Widok dla Tłu
		LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_top_bar, this, true);
		
		//Widoczność akcji
		setFilterEnabled( attr.getAttributeBooleanValue( namespace, "isFiltering", false) );
		setRefreshEnabled( attr.getAttributeBooleanValue( namespace, "isRefreshable", false) );
		setMenuEnabled( attr.getAttributeBooleanValue( namespace, "isMenu", true) );
		// Title runs after menu, so its back_space2 weight (50 or 278) replaces the one menu set;
		// applyLogoBig runs after both and may hide back_space2 and switch the title off again.
		setTitleEnabled( attr.getAttributeBooleanValue( namespace, "isTitle", false));
		setBackActive( attr.getAttributeBooleanValue( namespace, "backIsActiv", true));
		applyLogoBig( attr.getAttributeBooleanValue(namespace, "isLogoBig", false));
		
		
		//Przestawienie wagi
		actionCount = (filterEnabled?1:0)+
					  (refreshEnabled?1:0)+
					  (menuEnabled?1:0);
		
		// The spacer takes the room freed by disabled actions with weight 3 minus actionCount:
		// only menu enabled gives 3 - 1 = 2, all three enabled gives 0.
		View actionSpace = findViewById(R.id.action_space);
		actionSpace.setLayoutParams(
				new LinearLayout.LayoutParams(
						actionSpace.getLayoutParams().width, 
						actionSpace.getLayoutParams().height, 
						3f - actionCount) 
		);
	}
	
//	Filtrowanie	===============================================================
	
	private void setFilterEnabled(boolean enabled) {
		this.filterEnabled = enabled;
		if(!this.filterEnabled) {
			findViewById(R.id.action_filtr).setVisibility(View.GONE);
		}
	}
	
	public void setFiltrListener(OnClickListener onFiltrListener) {
		// Fails fast when isFiltering was not set, since the filter button is GONE then and a
		// listener on it would never fire.
		if(!filterEnabled) throw new IllegalStateException("Akcja jest nie aktywna. Dodaj w pliku XML: cyf:isFiltering=\"true\"");
		findViewById(R.id.action_filtr).setOnClickListener(onFiltrListener);
	}

//	Przeładowywanie	===============================================================
	
	private void setRefreshEnabled(boolean enabled) {
		this.refreshEnabled = enabled;
		if(!this.refreshEnabled) {
			findViewById(R.id.action_refresh).setVisibility(View.GONE);
		}
	}
	
	public void setRefreshListener(OnClickListener onRefreshListener) {
		// Same check as for the filter: the refresh button is GONE unless isRefreshable was set.
		if(!refreshEnabled) throw new IllegalStateException("Akcja jest nie aktywna. Dodaj w pliku XML: cyf:isRefreshable=\"true\"");
		findViewById(R.id.action_refresh).setOnClickListener(onRefreshListener);
	}
	
//	Menu	==============================================================
	
	private void setMenuEnabled(boolean enabled) {
		this.menuEnabled = enabled;
		if(menuEnabled){
			// The menu button takes its click handler from the hosting AbstractMenuActivity; in
			// any other context only an error is logged and the button stays visible with no
			// listener.
			if(getContext() instanceof AbstractMenuActivity ){ //Menu wymagane
				AbstractMenuActivity context = (AbstractMenuActivity)getContext();
				findViewById(R.id.action_menu).setOnClickListener(context.getMenuOnClickListner());
				
			}else {
				Log.e("TopBar", "Brak AbatractMenuActivity");
			}
		}else{ //Menu nie wymagane
			// Hiding the menu widens back_space2 to weight 278 so it takes over the freed room.
			findViewById(R.id.action_menu).setVisibility(View.GONE);
			View backSpace2 = findViewById(R.id.back_space2);
			backSpace2.setLayoutParams(
					new LinearLayout.LayoutParams(
							backSpace2.getLayoutParams().width, 
							backSpace2.getLayoutParams().height, 
							278f) 
			);
		}
	}
	
	private void setTitleEnabled(boolean enabled) {
		this.titleEnabled = enabled;
		if(titleEnabled){
			View backSpace2 = findViewById(R.id.back_space2);
			backSpace2.setLayoutParams(
					new LinearLayout.LayoutParams(
							backSpace2.getLayoutParams().width, 
							backSpace2.getLayoutParams().height, 
							50f)
			);
		}else{ //Tytuł nie wymagany
			findViewById(R.id.top_bar_title).setVisibility(View.GONE);
			View backSpace2 = findViewById(R.id.back_space2);
			backSpace2.setLayoutParams(
					new LinearLayout.LayoutParams(
							backSpace2.getLayoutParams().width, 
							backSpace2.getLayoutParams().height, 
							278f) 
			);
		}
	}
	
	public void setTitle(String titleText) {
		if(!titleEnabled) throw new IllegalStateException("Akcja jest nie aktywna. Dodaj w pliku XML: cyf:isTitle=\"true\"");
		((TextView)findViewById(R.id.top_bar_title)).setText(titleText);
	}
	
	/**
	 * In big-logo mode the back arrow and both back spacers are hidden, the title is forced off,
	 * and top_baner gets weight 404 to fill the bar. setTitleEnabled(false) also resets
	 * back_space2's weight, which has no visible effect because it is already GONE.
	 */
	private void applyLogoBig(boolean isLogoBig){
		if(isLogoBig){
			findViewById(R.id.back_image).setVisibility(View.GONE);
			findViewById(R.id.back_space1).setVisibility(View.GONE);
			findViewById(R.id.back_space2).setVisibility(View.GONE);
			setTitleEnabled(false);
			View topBaner = findViewById(R.id.top_baner);
			topBaner.setLayoutParams(new LinearLayout.LayoutParams(
							topBaner.getLayoutParams().width, 
							topBaner.getLayoutParams().height, 
							404));
		}
	}
	
//	Strzałka back	==============================================================
	
	private void setBackActive(boolean isBackActive){
		
		View backImage = findViewById(R.id.back_image);
		View topBaner = findViewById(R.id.top_baner);
		
		if(!isBackActive){
			// INVISIBLE rather than GONE keeps the arrow's space, so the rest of the bar does not
			// shift.
			backImage.setVisibility(View.INVISIBLE);
		}else{
			// Both the arrow and the banner finish the host activity; the context must be an
			// Activity or the cast throws on click.
			backImage.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					((Activity)getContext()).finish();
				}
			});
			
			topBaner.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					((Activity)getContext()).finish();
				}
			});
		}
	}
	
}
