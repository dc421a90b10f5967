/*
 * Tabbed container: setTabs takes a map from tab title to content, which is either a View, wrapped
 * in a ScrollView, or a support Fragment. A Fragment is added to the tabcontent container through
 * the activity's FragmentManager, so Fragment content needs the context to be a FragmentActivity.
 * With two or more entries, setTabs builds one equally wide TabBarView per entry, and each tab's
 * click listener activates that tab and hides the other contents. With one entry, no tab bar is
 * shown.
 */
package pl.tordanex.newmykrk2.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import pl.tordanex.newmykrk2.R;

public class TabView extends LinearLayout {
	private LinearLayout tabBar;
	private ViewGroup tabContent;
	/**
	 * Index i holds the listener of the i-th tab in the map's iteration order; the list is only
	 * built when there are two or more tabs.
	 */
	private ArrayList<OnClickListener> tabListeners;
	
	public TabView(Context context) {
		this(context, null);
	}

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_tab, this, true);
		
		tabBar = (LinearLayout) findViewById(R.id.tabs);
		tabContent = (ViewGroup)findViewById(R.id.tabcontent);
	}
	
	/**
	 * Calls a public no-argument onDestroy on each content child by reflection; a child without
	 * one only prints a stack trace.
	 */
	public void destroyTabs() {
		View child = null;
		Method findMethod = null;
		for(int i = 0 ; i < tabContent.getChildCount() ; i++) {
			child = tabContent.getChildAt(i);
			
			try {
				findMethod = child.getClass().getMethod("onDestroy");
				if(findMethod != null) {
					findMethod.invoke(child);
				}
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			
			
		}
	}

	@Override
	public void removeAllViews() {
		tabBar.removeAllViews();
		tabContent.removeAllViews();
		
	}
	
	/**
	 * id is a tab index, and ids at or past the tab count are ignored. tabListeners is null until
	 * setTabs has run with two or more entries.
	 */
	public void setActiveTab(int id) {
		if(tabListeners.size() > id) {
			tabListeners.get(id).onClick(null);
		}
	}
	
	public void setTabs(Map<String, Object> tabData) {
		tabBar.removeAllViews();
		switch (tabData.size()) {
			case 0:
				// With no tabs, the bar is hidden and the previous content is left in place.
				tabBar.setVisibility(View.GONE);
				break; 
			case 1: {
				tabBar.setVisibility(View.GONE);
				tabContent.removeAllViews();
				// The title is unused here; only the single value is shown.
				Object object = tabData.entrySet().iterator().next().getValue();
				if(object instanceof View) {
					ScrollView scrollView = new ScrollView(getContext());
					LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					scrollView.setLayoutParams(layoutParams);
					scrollView.addView((View)object);
					tabContent.addView(scrollView);
				} else {
					
					FragmentManager fm = ((FragmentActivity)(getContext())).getSupportFragmentManager();
					FragmentTransaction transaction = fm.beginTransaction();
					transaction.add(R.id.tabcontent, (Fragment) object).commit();
				}
				break;
			}
			default: {
				tabBar.setVisibility(View.VISIBLE);
				tabContent.removeAllViews();
				OnClickListener firstTabListener = null;
				// The weight sum equals the tab count, and each tab has weight 1 and width 0, so
				// with 3 tabs each gets a third of the bar.
				tabBar.setWeightSum(tabData.size());
				tabListeners = new ArrayList<OnClickListener>(tabData.size());
				for(Map.Entry<String, Object> tabEntry : tabData.entrySet()) {
					
					final TabBarView tab = new TabBarView(getContext());
					LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
					
					tab.setLayoutParams(layoutParams);
					tab.setText(tabEntry.getKey());
					Object object = tabEntry.getValue();
					
					OnClickListener selectListener = null;
					if(object instanceof View) {
						ScrollView scrollView = new ScrollView(getContext());
						// The listener shows the ScrollView wrapper rather than the wrapped view,
						// because the wrapper is the child of tabContent.
						final View content = scrollView;
						layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						scrollView.setLayoutParams(layoutParams);
						scrollView.addView((View)object);
						tabContent.addView(scrollView);
						scrollView.setVisibility(View.VISIBLE);
						
						selectListener = new OnClickListener() {
							public void onClick(View v) {
								if(tab.isActive() == false) {
									tab.selectTab(v);
									for(int i = 0 ;i < tabContent.getChildCount(); i++) {
										tabContent.getChildAt(i).setVisibility(View.GONE);
									}
									content.setVisibility(View.VISIBLE);
								}
							}
						};
					} else {
						
						FragmentManager fm = ((FragmentActivity)(getContext())).getSupportFragmentManager();
						FragmentTransaction transaction = fm.beginTransaction();
						// commit is asynchronous, so the fragment's view joins tabContent later;
						// the listener matches it through getView at click time.
						transaction.add(R.id.tabcontent, (Fragment) object).commit();
						
						selectListener = new OnClickListener() {
							public void onClick(View v) {
								if(tab.isActive() == false) {
									tab.selectTab(v);
									for(int i = 0 ;i < tabContent.getChildCount(); i++) {
										// Only this tab's fragment view stays shown.
										if(tabContent.getChildAt(i) != ((Fragment) object).getView()) {
											tabContent.getChildAt(i).setVisibility(View.GONE);
										} else {
											tabContent.getChildAt(i).setVisibility(View.VISIBLE);
										}
									}
								}
							}
						};
					}
					tabListeners.add(selectListener);
					tab.setOnClickListener(selectListener);
					tabBar.addView(tab);
					if(firstTabListener == null) {
						firstTabListener = selectListener;
					}
				}
				// Activates the first tab in iteration order, which hides all other contents.
				firstTabListener.onClick(null);
				break;
			}
		}
	}
	
}
