/*
 * Builds one list row for an AddressObject. The row shows the title and address as HTML, and a 160
 * by 160 thumbnail cut from the first graphic file; the image view is removed when no thumbnail
 * exists. The distance line stays hidden until updateDistance is given a position. A click opens
 * AdrObjActivity for the address and a long click shows the address action dialog. Both use the
 * copy kept in addressObject, while the text and image come from the object passed in.
 */
package pl.tordanex.newmykrk2.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

import pl.tordanex.newmykrk2.AdrObjActivity;
import pl.tordanex.newmykrk2.R;
import pl.tordanex.newmykrk2.model.AddressObject;

public class AdrListObjView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener
{
	/**
	 * A clone of the constructor's address, or the same instance when cloning is not supported;
	 * updateDistance and the click handlers read only this field.
	 */
	private AddressObject addressObject;

	private static final DecimalFormat intFormat = new DecimalFormat("#");
	/**
	 * Used for distances above 1000 m, so 1534 m divided by 1000 prints as "1.5".
	 */
	private static final DecimalFormat oneDecimalFormat = new DecimalFormat("#.#");

	public AdrListObjView(Context context, AddressObject adr)
	{
		// The private constructor inflates the layout first, so every findViewById call below
		// finds the row views.
		this(context);

		try {
			addressObject = (AddressObject) adr.clone();
		} catch (CloneNotSupportedException e) {
			Log.d("AdrListObject", "Clone not support");
			addressObject = adr;
		}
		
		setOnClickListener(this);
		setOnLongClickListener(this);
		
		((TextView) findViewById(R.id.row_title)).setText(Html.fromHtml(StringEscapeUtils.unescapeHtml(adr.getName())));
		((TextView) findViewById(R.id.row_sub_1)).setText(Html.fromHtml(StringEscapeUtils.unescapeHtml(adr.getAdres())));

		
		ImageView view = (ImageView) findViewById(R.id.row_image);
		List<String> strGraphics = adr.getGraphics(getContext());
		// null when there is no graphic file or the first one does not decode
		Bitmap bitmap = strGraphics != null && strGraphics.size() > 0 ? BitmapFactory.decodeFile(strGraphics.get(0)) : null;
		
		if (bitmap != null)
		{
			
			WeakReference<Drawable> drawable;
			
			Bitmap bm, bm2;
			
			// crop the centre square, then scale it down to a thumbnail
			if(bitmap.getWidth() > bitmap.getHeight())
				bm = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - bitmap.getHeight()) / 2, 0, bitmap.getHeight(), bitmap.getHeight());
			else
				bm = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - bitmap.getWidth()) / 2, bitmap.getWidth(), bitmap.getWidth());
		
			// A 400 by 300 image is cut to the 300 by 300 square starting at x = 50, then scaled
			// with filtering to 160 by 160.
			bm2 = Bitmap.createScaledBitmap(bm, 160, 160, true);
			
			drawable = new WeakReference<Drawable>(new BitmapDrawable(getResources(), bm2));
		
			
			// The source and the cropped bitmap are freed here unless one of them is bm2 itself,
			// which the drawable still shows (a crop that is already 160 by 160).
			if (bitmap != bm2)
				bitmap.recycle();
			if (bm != bm2)
				bm.recycle();
			
			view.setImageDrawable(drawable.get());
		} else
		{
			// GONE takes the image out of the layout entirely rather than leaving an empty space.
			view.setVisibility(GONE);
		}

		// Hidden here because no position is known yet; updateDistance makes it visible again.
		findViewById(R.id.row_sub_2).setVisibility(GONE);
	}

	private AdrListObjView(Context context)
	{
		super(context, null);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.view_adr_list_obj, this, true);
	}

	/**
	 * The given point is the start and the address's gpsX and gpsY are passed as latitude and
	 * longitude. results[0] is the distance in metres: 850.4 shows as "850 m", exactly 1000 still
	 * shows as "1000 m", and 2345 shows as "2.3 km".
	 */
	public void updateDistance(float lat, float lng)
	{
		findViewById(R.id.row_sub_2).setVisibility(VISIBLE);

		// distanceBetween writes the distance and two bearings, so three slots hold all of its
		// output.
		float results[] = new float[3];
		Location.distanceBetween(lat, lng, addressObject.getGpsX(), addressObject.getGpsY(), results);

		if (results[0] > 1000)
		{
			((TextView) findViewById(R.id.row_sub_2)).setText(oneDecimalFormat.format(results[0] / 1000) + " km");
		} else
			((TextView) findViewById(R.id.row_sub_2)).setText(intFormat.format(results[0]) + " m");
	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		intent = new Intent(getContext(), AdrObjActivity.class);
		// The opened activity receives the address under the keys "id", "name" and "modName".
		intent.putExtra("id", addressObject.getId());
		intent.putExtra("name", addressObject.getName());
		intent.putExtra("modName", addressObject.getModName());
		getContext().startActivity(intent);
	}

	@Override
	public boolean onLongClick(View v)
	{
		ActionDialog.createAddressListDialog(getContext(), addressObject).show();
		
		// Returning true consumes the long press, so the normal click is not performed as well.
		return true;
	}

}
