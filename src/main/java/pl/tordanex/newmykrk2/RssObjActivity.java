/*
 * Shows one stored feed item chosen by the "id" intent extra. The item is read from the database
 * through getRssById, and the activity finishes at once if that returns null. Otherwise it fills
 * the image, title, summary and description views from the item's fields, rendering the text
 * fields as HTML.
 */
package pl.tordanex.newmykrk2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import pl.tordanex.newmykrk2.model.RssObject;
import pl.tordanex.newmykrk2.util.CyfLinkMovementMethod;
import pl.tordanex.newmykrk2.util.DatabaseHelper;
import pl.tordanex.newmykrk2.util.ZalacznikiImageGetter;

public class RssObjActivity  extends AbstractMenuActivity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View wrapperView = LayoutInflater.from(this).inflate(R.layout.activity_rss_obj, null);
        setMainView(wrapperView);
        // A missing "id" extra gives id 0, which goes to the primary-key lookup like any other
        // value.
        RssObject rssObj = getRssById(getIntent().getIntExtra("id", 0));
        Log.d("RssObjActivity", "Id: " + getIntent().getIntExtra("id", 0));
        Log.d("RssObjActivity", String.valueOf(rssObj));
        
        // getRssById returns null both when no row matches and when the lookup throws, so either
        // case closes the screen.
        if(rssObj == null){
        	finish();
        	return;
        }
        Log.d("RssObjActivity", rssObj.toString());
    	Display display = getWindowManager().getDefaultDisplay();
        ImageView rssImage = (ImageView) findViewById(R.id.rss_icon);
        // A null result means the stored image path could not be decoded, and the image view is
        // then removed from the layout.
        Bitmap zal = BitmapFactory.decodeFile(rssObj.getImage());
        if(zal!=null) {
			// scale down images wider than the screen, keeping the aspect ratio
			if (display.getWidth() - zal.getWidth() < 0) {
				// Multiplying before dividing keeps integer precision: on a 720 px screen a
				// 1080x600 image becomes 720 x (720*600/1080) = 720x400.
				zal  = Bitmap.createScaledBitmap(zal,
						display.getWidth(), 
						display.getWidth() * zal.getHeight() / zal.getWidth(),
						true);
			}
			rssImage.setImageBitmap(zal);
        } else {
        	rssImage.setVisibility(View.GONE);
        }
        TextView title = (TextView) findViewById(R.id.rss_title);
        title.setText(Html.fromHtml(rssObj.getTitle()));
        TextView summary = (TextView) findViewById(R.id.rss_summary);
        summary.setText(Html.fromHtml(rssObj.getSummary()));
        summary.setLinksClickable(true);
        TextView description = (TextView) findViewById(R.id.rss_description);
        description.setLinksClickable(true);
        // Only the description gets an image getter, so img tags in it are resolved through
        // ZalacznikiImageGetter; the title and summary use plain fromHtml.
        description.setText(Html.fromHtml(
				rssObj.getDescription(),
				new ZalacznikiImageGetter(),
				null
			));
        // setLinksClickable alone does not make links react to touch; the movement method does,
        // and it is set only on the description.
        description.setMovementMethod(CyfLinkMovementMethod.getInstance());
        
    }
	/**
	 * Opens a helper, fetches the row by primary key and closes the helper. Any exception is
	 * printed and turned into null.
	 */
	private RssObject getRssById(int id){
		try {
			DatabaseHelper db = new DatabaseHelper(this);
			Dao<RssObject, Integer> rssDao = db.getDao(RssObject.class);
			RssObject rss = rssDao.queryForId(id);
			db.close();
			return rss;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
