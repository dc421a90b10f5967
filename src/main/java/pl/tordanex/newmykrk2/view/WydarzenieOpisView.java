/*
 * An event detail view that inflates view_wydarzenie_opis, rebuilds the info table with address
 * and date rows, shows the event image when it decodes, and renders the entity-escaped description
 * as HTML. The decoded bitmap is kept in a field so that releaseBitmap can free it later.
 */
package pl.tordanex.newmykrk2.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import org.apache.commons.lang.StringEscapeUtils;

import pl.tordanex.newmykrk2.R;
import pl.tordanex.newmykrk2.model.Wydarzenie;

public class WydarzenieOpisView extends LinearLayout{

	Bitmap bitmap;
	
	public WydarzenieOpisView(Context context, Wydarzenie wyd) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_wydarzenie_opis, this, true);
		
		TableLayout infoTabView = (TableLayout) findViewById(R.id.wyd_tab_info); 
		// Clears any rows the layout supplies so that only the rows added below appear; each row
		// is added only when its text is non-null and non-empty.
		infoTabView.removeAllViews();
		
		if( !(wyd.getAdres() == null || wyd.getAdres().equals("")) ){
			TableRowView adres = new TableRowView(context);
			adres.setAdres(wyd.getAdres());
			infoTabView.addView(adres);
		}
		
		if( !(wyd.getDateView() == null || wyd.getDateView().equals("")) ){
			TableRowView time = new TableRowView(context);
			
			time.setDate(wyd.getDateView());
			infoTabView.addView(time);
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		bitmap = BitmapFactory.decodeFile(wyd.getImage());
	
		ImageView image = (ImageView) findViewById(R.id.wyd_image);
		
		// When decoding yields no bitmap, the image view is removed from the layout instead of
		// showing an empty frame.
		if(bitmap != null){			
			image.setImageBitmap(bitmap);
		}else{
			image.setVisibility(View.GONE);
		}
		
		((TextView)findViewById(R.id.wyd_opis)).setText(Html.fromHtml(StringEscapeUtils.unescapeHtml( wyd.getOpis() )));
	}
	
	/**
	 * Recycling frees the pixel data and a recycled bitmap cannot be drawn again, yet the image
	 * view still holds it, so this belongs where the view is no longer displayed.
	 */
	protected void releaseBitmap(){
		if(bitmap != null){
			bitmap.recycle();
		}
	}
	
	
}
