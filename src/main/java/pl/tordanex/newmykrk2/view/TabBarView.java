/*
 * One tab header with a caption and top and bottom colour bars. selectTab makes this tab the only
 * active one among its siblings, and setActive recolours the bars. An active tab has both bars in
 * the active colour; an inactive tab has a white top bar and the inactive colour below.
 */
package pl.tordanex.newmykrk2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.tordanex.newmykrk2.R;

public class TabBarView extends LinearLayout {
	
	private int activeColor = 0;
	/**
	 * Replaced in the constructor by the tab_inactive resource colour.
	 */
	private int inactiveColor = 0xff009cd9;
	private boolean active = false;
	private TextView textView = null;
	private LinearLayout bottomBar = null;
	private LinearLayout topBar = null;
	private int inactiveTopColor = 0xffffffff;
	public TabBarView(Context context) {
		this(context, null);
	}

	public TabBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activeColor = context.getResources().getColor(R.color.tab_active);
		inactiveColor = context.getResources().getColor(R.color.tab_inactive);
		
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_tab_bar, this, true);
		setPadding(1,1,1,1);

		// Children are found by tag, so view_tab_bar must tag them topBar, bottomBar and text.
		topBar = (LinearLayout) findViewWithTag("topBar");
		bottomBar = (LinearLayout) findViewWithTag("bottomBar");
		textView = (TextView) findViewWithTag("text");
		
	
	}
	
	public void selectTab(View view) {
		// Every child of the parent must be a TabBarView, or the cast fails; a tab that is already
		// active returns at once.
		if(active == false) {
			ViewGroup parent = (ViewGroup) getParent();
			for(int i = 0 ; i < parent.getChildCount() ; i++) {
				TabBarView child = (TabBarView) parent.getChildAt(i);
				if(child.active == true) {
					child.setActive(false);
				}
			}
			this.setActive(true);
		}
	}
	
	public void setActive(boolean active) {
		this.active = active;
		
		if(this.active == false) {
			topBar.setBackgroundColor(inactiveTopColor);
			bottomBar.setBackgroundColor(inactiveColor);
		} else {
			topBar.setBackgroundColor(activeColor);
			bottomBar.setBackgroundColor(activeColor);
		}
	}
	
	public boolean isActive() {
		return active;
	}
	
	public void setText(int txtId) {
		setText(getContext().getString(txtId));
	}
	
	public void setText(String txt) {
		textView.setText(txt);
	}

}
