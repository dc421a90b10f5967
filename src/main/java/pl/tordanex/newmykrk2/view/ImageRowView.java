/*
 * List row with a thumbnail, a title and two lines of subtext, with all texts parsed as HTML.
 * setRow fills the row from an image file path and strings, and makes a tap start the given
 * activity with the id as the "id" extra. indentSubtext2 reads the image size and the texts
 * already set, so it belongs after them. It lets the second subtext wrap around the thumbnail by
 * indenting its first lines and dropping its RIGHT_OF rule.
 */
package pl.tordanex.newmykrk2.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

import pl.tordanex.newmykrk2.R;

public class ImageRowView extends LinearLayout {

    /**
     * Shared by all instances; it picks each row's title colour at creation.
     */
    public static Random random = new Random();
    /**
     * Thumbnails wider than this many pixels are scaled down to this width.
     */
    private static final int MAX_WIDTH = 200;
    private ImageView imageView;
    private TextView titleView;
    private TextView subtext1View;
    private TextView subtext2View;

    private Bitmap scaledBitmap;
    private int[] accentColors = {Color.rgb(255, 201, 4), Color.rgb(0, 164, 227), Color.rgb(236, 25, 70)};

    public ImageRowView(Context context) {
        this(context, null);
    }

    public ImageRowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_image_row, this, true);

        View row = findViewById(R.id.row_title);
        // nextInt(3) yields 0 to 2, one index for each of the three accent colours.
        row.setBackgroundColor(accentColors[random.nextInt(3)]);

        imageView = (ImageView) findViewById(R.id.image);
        titleView = (TextView) findViewById(R.id.row_title);
        subtext1View = (TextView) findViewById(R.id.row_sub_1);
        subtext2View = (TextView) findViewById(R.id.row_sub_2);

    }

    public void setImage(String path) {
        // decodeFile returns null when the file can't be decoded, and a null bitmap hides the
        // image.
        setImage(BitmapFactory.decodeFile(path));
    }

    public void setImage(Bitmap bitmap) {
        if (bitmap != null) {

            // The scaled height keeps the aspect ratio in integer math: a 400x300 bitmap becomes
            // 200x150. Bitmaps 200 pixels wide or narrower are used as they are.
            int delta = MAX_WIDTH - bitmap.getWidth();

            if( delta < 0 ) {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, MAX_WIDTH, (MAX_WIDTH * bitmap.getHeight() / bitmap.getWidth()), true);
            } else {
                scaledBitmap = bitmap;
            }

            imageView.setImageBitmap(scaledBitmap);
        } else {
            // With no bitmap, the image is removed from the layout rather than left blank.
            imageView.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        titleView.setText(Html.fromHtml(title));
    }

    public void setSubtext1(String text) {
        subtext1View.setText(Html.fromHtml(text));
    }

    public void setSubtext2(String text) {
        subtext2View.setText(Html.fromHtml(text));
    }

    public void setRow(String imagePath, String titleText,
                       String subtext1, String subtext2, final Class<?> target, final int id) {
        setImage(imagePath);
        setTitle(titleText);
        setSubtext1(subtext1);
        setSubtext2(subtext2);

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), target);
                intent.putExtra("id", id);
                getContext().startActivity(intent);
            }
        });
    }

    public void indentSubtext2() {
        // measure(0, 0) passes UNSPECIFIED specs, so the image reports its natural size. The
        // title's drawing rect is empty before layout, hence the 60-pixel fallback.
        imageView.measure(0, 0);
        Rect r = new Rect();
        titleView.getDrawingRect(r);

        int height = r.height();
        if (height == 0) {
            height = 60;
        }

        subtext1View.measure(0, 0);
        float textSize = subtext2View.getPaint().getTextSize();

        // Example: with an image 150 high, a title 60 high, a first subtext 30 high and a text
        // size of 20, indentHeight is 60 and linesToSkip is 3.
        int indentHeight = imageView.getMeasuredHeight() - height - subtext1View.getMeasuredHeight();
        int indentWidth = imageView.getMeasuredWidth() + 3 - imageView.getPaddingRight();
        int linesToSkip = Math.round(indentHeight / textSize);
        SpannableString ss = new SpannableString(subtext2View.getText() + " ");
        ss.setSpan(new IndentSpan(linesToSkip, indentWidth), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subtext2View.setText(ss);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) subtext2View.getLayoutParams();
        int rules[] = params.getRules();
        // Clearing RIGHT_OF lets the subtext's later lines run under the image; the rules array is
        // edited in place.
        rules[RelativeLayout.RIGHT_OF] = 0;
    }

    /**
     * Indents the first lineCount lines of the paragraph by indent pixels and leaves the rest at
     * the left edge; nothing is drawn in the margin.
     */
    public class IndentSpan implements LeadingMarginSpan.LeadingMarginSpan2 {
        private int indent;
        private int lineCount;

        public IndentSpan(int lineCount, int indent) {
            this.indent = indent;
            this.lineCount = lineCount;
        }

        @Override
        public int getLeadingMargin(boolean first) {
            return first ? indent : 0;
        }

        @Override
        public int getLeadingMarginLineCount() {
            return lineCount;
        }

        @Override
        public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        }
    }
}
