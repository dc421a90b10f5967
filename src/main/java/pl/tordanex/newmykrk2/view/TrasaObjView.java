/*
 * A route description view that inflates view_trasa_opis into itself and shows HTML description
 * text above a list container. Single-argument addView calls are redirected into that container,
 * so callers add list items to this view directly.
 */
package pl.tordanex.newmykrk2.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.apache.commons.lang.StringEscapeUtils;

import pl.tordanex.newmykrk2.R;

public class TrasaObjView extends LinearLayout {

	private ViewGroup listContainer = null;

	public TrasaObjView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_trasa_opis, this, true);
		
		// listContainer is set only after inflation, and addView(View) depends on it.
		listContainer = (ViewGroup) findViewById(R.id.trasa_lista); 
	}
	
	public void setOpis(String trasaOpis){
		TextView opis = (TextView) findViewById(R.id.trasa_opis);		
		// The text is unescaped first, so entity-encoded markup such as &lt;b&gt; is rendered as
		// HTML rather than shown literally.
		opis.setText(Html.fromHtml(StringEscapeUtils.unescapeHtml(trasaOpis)));
	}
	

	
	/**
	 * Only this overload is redirected; the other addView overloads keep LinearLayout behaviour
	 * and add to this view itself.
	 */
	@Override
	public void addView(View child) {
		listContainer.addView(child);
	}
	
}
