/*
 * A clickable list row for one event: it inflates view_wydarzenie, colours the banner with a
 * random entry from a fixed palette, and fills the title, two subtexts and an optional square
 * thumbnail from the event. Tapping the row opens WydarzenieObjActivity with the event id. The
 * text setters render their input as HTML, and setData refills a row through the same setters.
 */
package pl.tordanex.newmykrk2.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

import pl.tordanex.newmykrk2.R;
import pl.tordanex.newmykrk2.WydarzenieObjActivity;
import pl.tordanex.newmykrk2.model.Wydarzenie;

public class WydarzenieListObjView extends LinearLayout {
	
	private static int[] bannerColors = {
			Color.rgb(255, 201, 4),//	Yellow
			Color.rgb(0, 164, 227),//	Blue
			Color.rgb(236, 25, 70),//	Red
		};
	
	private static Random random = new Random();
	private Wydarzenie event;
	private ImageView image;
	private TextView title, subtext1, subtext2;
	
	public WydarzenieListObjView(Context context, final Wydarzenie wydarzenie) {
		super(context, null);
		event = wydarzenie;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_wydarzenie, this, true);
		
		View baner = findViewById(R.id.baner_row);
		// nextInt(3) yields 0 to 2, covering the three palette entries, so a row's colour can
		// change each time it is built.
		baner.setBackgroundColor(bannerColors[random.nextInt(3)]);
		
		image = (ImageView) findViewById(R.id.baner_image);
		title = (TextView) findViewById(R.id.baner_title);
		subtext1 = (TextView) findViewById(R.id.baner_sub_1);
		subtext2 = (TextView) findViewById(R.id.baner_sub_2);
		
		setTitle(wydarzenie.getNazwa());
		// Group name and address are joined by a single space into the first subtext.
		setSubtext1(wydarzenie.getGrupaNazwa() + " " + wydarzenie.getAdres());
		setSubtext2(wydarzenie.getDateView());
		
		// A null path hides the thumbnail; a path that fails to decode leaves the image view as
		// the layout defines it, because setImage ignores a null bitmap.
		if(wydarzenie.getImage() != null)
			setImage(wydarzenie.getImage());
		else
			image.setVisibility(View.GONE);
		
		
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getContext(), WydarzenieObjActivity.class);
				intent.putExtra("id", wydarzenie.getId());
				getContext().startActivity(intent);				
			}
		});
	}
	
	/**
	 * The event the row was built with.
	 */
	public Wydarzenie getEvent() {
		return event;
	}
	
	public void setImage(String imagePath){
		// A null path, or a file BitmapFactory cannot decode, leaves the view unchanged.
		if(imagePath != null){
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
			setImage(bitmap);
		}
	}
	
	public void setImage(Bitmap bitmap){
		if(bitmap != null){
			// Przycięcie do kwadratu
			if( bitmap.getWidth() > bitmap.getHeight() ){
				bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - bitmap.getHeight())/2, 0, 
						bitmap.getHeight(), bitmap.getHeight());
			}else{
				bitmap = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - bitmap.getWidth())/2, 
						bitmap.getWidth(), bitmap.getWidth());
			}
			// The square is then scaled to 100 dp converted to pixels, for example 200 px at
			// density 2.
			int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
					100, getResources().getDisplayMetrics()));
			bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
			Drawable drawable = new BitmapDrawable(getResources(), bitmap);
			image.setImageDrawable(drawable);
			image.setVisibility(View.VISIBLE);
		}
	}
	
	public void setTitle(String titleText){
		title.setText(Html.fromHtml(titleText));
	}
	
	public void setSubtext1(String subtext){
		subtext1.setText(Html.fromHtml(subtext));
	}
	
	public void setSubtext2(String subtext){
		subtext2.setText(Html.fromHtml(subtext));
	}
	
	public void setData(String image, String title, String subtext1, String subtext2){
		setImage(image);
		setTitle(title);
		setSubtext1(subtext1);
		setSubtext2(subtext2);
	}
}
