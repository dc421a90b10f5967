/*
 * Base screen that places each subclass's main view beside a slide-out side menu. onCreate makes a
 * horizontal scroll container the content view, inflates the menu panel, fills it with rows for
 * the root-level MenuItem records from the database, and wires the update and feedback entries.
 * Subclasses call super.onCreate first and then hand their own layout to setMainView, which puts
 * it and the menu into the container; the listener from getMenuOnClickListner slides the menu in
 * and out by scrolling. One LocationTracker is held in a static field, created in onStart and
 * started and stopped in onResume and onPause.
 */
package pl.tordanex.newmykrk2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import pl.tordanex.newmykrk2.model.MenuItem;
import pl.tordanex.newmykrk2.util.DatabaseHelper;
import pl.tordanex.newmykrk2.view.HorizontalScrollViewAdapter;
import pl.tordanex.newmykrk2.view.MenuRowView;
import pl.tordanex.newmykrk2.view.SearchBarView;

public abstract class AbstractMenuActivity extends FragmentActivity {
	/**
	 * Static, so one tracker serves every screen built on this class; onResume and onPause
	 * dereference it and rely on onStart having set it first.
	 */
	private static LocationTracker locationTraker = null;
	ImageView btnSlide;
	int btnWidth;
	View menu;
	HorizontalScrollViewAdapter scrollView;
	/**
	 * Opening the menu scrolls by menuWidth + 50, that is 370 pixels with this value.
	 */
	int menuWidth = 320;
	/**
	 * Flipped on every click of a ClickListenerForScrolling; every listener returned by
	 * getMenuOnClickListner reads this same field.
	 */
	boolean menuOut = false;
	Handler handler = new Handler();
	protected boolean isTrackingLocationActive = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(this);
        View scroll = inflater.inflate(R.layout.view_horizonatal_scroll_adapter, null);
        scrollView = (HorizontalScrollViewAdapter) scroll;
        setContentView(scroll);

		// The menu is not attached here; it only enters the screen when setMainView adds it to the
		// scroll container.
		menu = inflater.inflate(R.layout.view_app_menu, null);

		// Both calls look up views inside menu, so they must run after it is inflated.
		loadMenuList();
		initSettings();
	}

	private void initSettings() {
		menu.findViewById(R.id.app_menu_aktualizuj).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AbstractMenuActivity.this, AktualizacjaActivity.class);
				startActivity(intent);
			}

		});
		menu.findViewById(R.id.app_menu_uwagi).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens a system chooser with a plain-text email whose recipient and subject are
				// passed as extras.
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Uwagi do Aplikacji MyKRK 2013");
				startActivity(Intent.createChooser(sendIntent, "Wy\u010f\u017c\u02ddlij email"));
			}

		});
	}

	/**
	 * Wczytuje listę menu z bazy i renderuje ją jako listę View
	 */
	private void loadMenuList() {
		// Rows are the MenuItem records whose parent equals the integer in the root_id string
		// resource; an SQLException is only printed, leaving the menu list empty.
		LinearLayout menuList = (LinearLayout) menu.findViewById(R.id.right_menu_items);
		try {
			Dao<MenuItem, Integer> menuDao = new DatabaseHelper(this).getDao(MenuItem.class);
			List<MenuItem> menuItems = menuDao.queryForFieldValues(MenuItem.findByParent(Integer.parseInt(getString(R.string.root_id))));
			for (MenuItem item : menuItems) {
				/* utworzenie nowej pozycji menu */
				menuList.addView(new MenuRowView(this, item));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * dodaje panel z główną treścią obok menu
	 */
	public void setMainView(View view) {
		// The main view goes first and the menu second, so the menu lies to the right of the
		// content and is reached by scrolling right.
		View views[] = new View[] { view, menu };
		scrollView.addViews(views, 0);
	}

	public OnClickListener getMenuOnClickListner() {
		// Each call builds a new listener, but all of them share the activity's menuOut state.
		return new ClickListenerForScrolling();
	}

	/**
	 * Because of the null check, the tracker is built with whichever screen reaches onStart first
	 * and is kept after that.
	 */
	@Override
	protected void onStart() {
		// Created before super.onStart starts the fragments, since a map fragment reads it.
		if(locationTraker == null) {
			Log.d("LocationTracker", "Start LocationTracker");
			locationTraker = new LocationTracker(this);
		}
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every time the screen returns to the foreground, it comes back with the menu scrolled
		// out of view.
		scrollToBegin();
		locationTraker.startTrackingLocation();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		locationTraker.stopTrackingLocation();
		System.gc();
	}

	/**
	 * @return the locationTraker
	 */
	public LocationTracker getLocationTraker() {
		return locationTraker;
	}
	
	protected void scrollToBegin() {
		// Scrolls back to the left edge so the main view fills the screen again.
		scrollView.smoothScrollTo(-1, 0);
	}
	
	/**
	 * Uruchamia wyszukiwanie po wpisaniu znaku nowej linii w polu wyszukiwania
	 */
	protected class SearchTextWatcher implements TextWatcher { 
		private SearchBarView editText;
		
		public SearchTextWatcher(SearchBarView editText) {
			this.editText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			//noop
		}
	
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			//noop
		}
	
		@Override
		public void afterTextChanged(Editable s) {
			// A search runs only when the text ends with a newline, i.e. after Enter is typed into
			// the field.
			String text  = editText.getSearchText().toString();
			if(text.endsWith("\n")) {
				// Screens that do not implement SearchInterface leave the newline in the field and
				// search nothing.
				if(AbstractMenuActivity.this instanceof SearchInterface) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard, then briefly hides the field while its parent, made
					// focusable, takes focus, so the field ends up without focus.
					imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					View parentView = (View) editText.getParent();
					editText.setVisibility(View.GONE);

					parentView.setFocusableInTouchMode(true);
					parentView.requestFocus();
					
					editText.setVisibility(View.VISIBLE);
	
					// Strips the trailing newline: "park\n" searches "park" and the field is set
					// back to "park"; because that text no longer ends with a newline, the change
					// it fires does not search again.
					text = text.substring(0, text.length() - 1);
					((SearchInterface) AbstractMenuActivity.this).search(text);
					editText.setText(text);
				}
			}
		}
	}
	
	/**
	 * Klasa realizująca przesuwanie menu podczas klikania na przycisk
	 *
	 */
	private class ClickListenerForScrolling implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Opening scrolls right by 370 pixels from the current position; closing returns to
			// the left edge.
			if (!menuOut) {
				// Scroll to most right
				scrollView.smoothScrollBy(menuWidth + 50, 0);
			} else {
				// Scroll to most left (i.e. 0)
				scrollView.smoothScrollTo(-1, 0);
			}
			menuOut = !menuOut;
		}
	}
}
