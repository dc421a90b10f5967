/*
 * Shows one banner slide. Construction inflates the layout, caches the image and text views, and
 * picks a random background from three colours. setBaner fills the slide and keeps the Baner. The
 * image is read from the app data directory plus the banner's image name, and a null subtitle
 * hides its line. launchMenuItem needs setBaner first: it looks up the MenuItem whose id equals
 * the banner's menu position, then starts whatever intent AppModulTypeEnum.preformAction returns
 * for it.
 */
package pl.tordanex.newmykrk2.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.Random;

import pl.tordanex.newmykrk2.R;
import pl.tordanex.newmykrk2.model.AppModulTypeEnum;
import pl.tordanex.newmykrk2.model.Baner;
import pl.tordanex.newmykrk2.model.MenuItem;
import pl.tordanex.newmykrk2.util.AppPaths;
import pl.tordanex.newmykrk2.util.DatabaseHelper;

public class BanerView extends LinearLayout
{
	private Baner baner = null;

	/**
	 * The index at construction comes from random.nextInt(3), so that bound must stay equal to
	 * this array's length.
	 */
	private static int[] colors = { Color.rgb(0xff,0xc9,0x04), Color.rgb(0x00, 0xa4, 0xe3), Color.rgb(0xec, 0x19, 0x46) };
	
	private static Random random = new Random();
	
	private ImageView imageView;
	
	private TextView titleView, subtext1View, subtext2View;
	
	public BanerView(Context context)
	{ 
		this(context, null);
	}
	
	public BanerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_baner, this, true);
		
		// Each new slide picks its colour on its own, so neighbouring banners can share a colour.
		this.findViewById(R.id.baner_row).setBackgroundColor(colors[random.nextInt(3)]);
		
		imageView = (ImageView) this.findViewById(R.id.baner_image);
		titleView = (TextView) this.findViewById(R.id.baner_title);
		subtext1View = (TextView) this.findViewById(R.id.baner_sub_1);
		subtext2View = (TextView) this.findViewById(R.id.baner_sub_2);
	}
	
	public void setBaner(Baner baner){
		
		Log.d("BanerView", "MSG: " + AppPaths.getDataDirPath(getContext()) + baner.getImage());
		
		this.baner = baner;
		
		// The image is decoded only when a name is set; otherwise the image view keeps whatever
		// the layout gave it.
		if (baner.getImage() != null && !baner.getImage().equals(""))
			this.setImage(BitmapFactory.decodeFile( AppPaths.getDataDirPath(getContext()) + baner.getImage()));
		
		this.setTitle(baner.getTitle());
		this.setSubtext1(baner.getSubTitle1());
		this.setSubtext2(baner.getSubTitle2());
	}
	
	public void setImage(String path)
	{
		this.setImage(BitmapFactory.decodeFile(path));
	}
	
	public void setImage(Bitmap bmp)
	{
		imageView.setImageBitmap(bmp);
	}

	public void setTitle(String title)
	{
		titleView.setText(Html.fromHtml(title));
	}

	public void setSubtext1(String subtext1)
	{
		// INVISIBLE hides the line but keeps its space, so the other texts do not shift.
		if(subtext1 != null)
			subtext1View.setText(Html.fromHtml(subtext1));
		else
			subtext1View.setVisibility(INVISIBLE);
	}

	public void setSubtext2(String subtext2)
	{
		Log.d("BanerView", "subTitle2: " + subtext2);
		if(subtext2 != null)
			subtext2View.setText(Html.fromHtml(subtext2));
		else
			subtext2View.setVisibility(INVISIBLE);
	}
	
	/**
	 * Does not set the baner field, so a later launchMenuItem finds no menu item and starts
	 * nothing.
	 */
	public void setData(String imageURI, String title, String subtext1, String subtext2)
	{
		setImage(imageURI);
		setTitle(title);
		setSubtext1(subtext1);
		setSubtext2(subtext2);
	}
	
	public void launchMenuItem()
	{
		MenuItem menuItem = null;
		
		try
		{
			// get(0) throws when no row matches. The catch turns that, a missing baner or any
			// database error into a null menuItem, and the finally releases the helper taken here
			// on every call.
			menuItem = OpenHelperManager.getHelper(getContext(), DatabaseHelper.class).getDao(MenuItem.class).queryForEq("id", baner.getMenuPos()).get(0);
		}
		catch(Exception e){ }
		finally { OpenHelperManager.releaseHelper(); }
		
		if(menuItem != null)
		{	
			// Nothing is started when preformAction returns null for the item.
			Intent menuIntent = AppModulTypeEnum.preformAction(getContext(), menuItem);
			
			if (menuIntent!=null) 
				getContext().startActivity(menuIntent);
		}
	}
}
