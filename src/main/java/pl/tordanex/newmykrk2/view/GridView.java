/*
 * Grid cell with an icon and a caption: the constructor inflates view_grid into this layout, and
 * setData fills it by finding the image and the text by tag rather than by id.
 */
package pl.tordanex.newmykrk2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.tordanex.newmykrk2.R;

public class GridView extends LinearLayout {

    public GridView(Context context) {
        this(context, null);
    }

    public GridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_grid, this, true);
    }

    /**
     * findViewWithTag returns null when no child carries the tag, so view_grid must tag its views
     * "icon" and "text".
     */
    public void setData(int resourceId, String text){
        ImageView image = (ImageView) findViewWithTag("icon");
        image.setImageResource(resourceId);
        TextView txt = (TextView) findViewWithTag("text");
        txt.setText(text);

    }
}
