/*
 * Handles taps on links in a TextView's spanned text. A touch is mapped to a character offset; the
 * clickable span there is highlighted on press and acted on at release. URL spans go to openLink,
 * which opens a stored attachment in an image viewer through a content URI, dials tel: links, and
 * shows an action dialog for any other address or for an attachment missing on disk. Other
 * clickable spans run their own onClick. getInstance hands out one shared instance.
 */
package pl.tordanex.newmykrk2.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import pl.tordanex.newmykrk2.R;
import pl.tordanex.newmykrk2.view.ActionDialog;

public class CyfLinkMovementMethod extends LinkMovementMethod {

	private static final String TAG = "CyfLinkMovementMethod";
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static CyfLinkMovementMethod instance;
	
	private void openLink(String url, Context context) {
    	Log.d(TAG, url);
    	// The attachment prefix is 11 characters long, so substring(11) leaves only the file name;
    	// for example "/zalacznik/a.jpg" gives "a.jpg".
    	if (url.startsWith("/zalacznik/")) {
    		String fileName = url.substring(11);
    		File file = new File(ZalacznikiImageGetter.getAttachmentDir() + "/" + fileName);
            Log.i(TAG, "Open file: " + file.getAbsolutePath());
            // A missing file is reported with a toast, and the link is then offered in the dialog
            // with the site address put in front of it.
            if (!file.exists()) {
            	Toast.makeText(context, context.getString(R.string.error_brak_pliku_offline), Toast.LENGTH_SHORT).show();
            	showMessage("http://www.krakow.pl" + url, context);
            } else {
            	try {
            		// The attachment is copied into the app's private files under a "zal" prefix,
            		// and the viewer is pointed at that name under the app's content authority. An
            		// exception during the copy still goes on to start the viewer.
            		copyStream(new FileInputStream(file), context.openFileOutput("zal" + fileName, Context.MODE_PRIVATE));
            	} catch (Exception e) {
            		// ignore it...
            	}
            	Intent intent = new Intent(Intent.ACTION_VIEW);
            	intent.setDataAndType(Uri.parse("content://pl.tordanex.newmykrk2/" + "zal" + fileName), "image/*");
                context.startActivity(intent);
            }
    	} else {
    		if (url.startsWith("tel:")) {
    			Uri telUri = Uri.parse(url);
    			Intent intent = new Intent(Intent.ACTION_VIEW, telUri);
    			intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
    			context.startActivity(intent);
    		} else {
    			showMessage(url, context);
    		}
    	}
	}
	
	private void showMessage(String url, Context context) {
		ActionDialog dialog = ActionDialog.createUrlDialog(context, url);
		dialog.show();
	}

	@Override
	public boolean onTouchEvent(TextView view, Spannable buffer, MotionEvent event)
	{
	    Log.d(TAG, "TouchEvent");
	    int action = event.getAction();

	    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
	        // Converts the touch point to layout coordinates by removing the padding and adding
	        // the scroll, so the hit test stays correct when the text is scrolled.
	        int x = (int) event.getX();
	        int y = (int) event.getY();

	        x -= view.getTotalPaddingLeft();
	        y -= view.getTotalPaddingTop();

	        x += view.getScrollX();
	        y += view.getScrollY();

	        Layout layout = view.getLayout();
	        int line = layout.getLineForVertical(y);
	        int off = layout.getOffsetForHorizontal(line, x);

	        // A zero-length range at the touched offset returns every clickable span covering that
	        // character.
	        ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

	        if (link.length != 0) {
	            if (action == MotionEvent.ACTION_UP) {
	            	// Only the first span found is acted on.
	            	if (link[0] instanceof URLSpan) {
	            		openLink(((URLSpan) link[0]).getURL(), view.getContext());
	            	} else {
	            		link[0].onClick(view);
	            	}
	            } else if (action == MotionEvent.ACTION_DOWN) {
	                // On press, the span's whole range is selected so the link shows as
	                // highlighted.
	                Selection.setSelection(buffer,
	                                       buffer.getSpanStart(link[0]),
	                                       buffer.getSpanEnd(link[0]));
	            }
	            // Link touches are consumed here, so the base class never handles them a second
	            // time.
	            return true;
	        } else {
	        	Log.d(TAG, "Brak linku :(");
	            // A touch off any link clears an earlier highlight before the base class gets the
	            // event.
	            Selection.removeSelection(buffer);
	        }
	    }
	    
	    // Move, cancel and every touch that misses a link fall through to the default handling.
	    return super.onTouchEvent(view, buffer, event);
	}
	
	public static MovementMethod getInstance()
	{
	    if (instance == null)
	        instance = new CyfLinkMovementMethod();

	    return instance;
	}
	
	/**
	 * Tworzy kopie podanych strumieni
	 * @param from
	 * @param to
	 * @return int
	 */
	private static int copyStream(InputStream from, OutputStream to) {
		// Copies in 2048-byte blocks through buffered wrappers and returns the number of bytes
		// written. An exception while reading or writing ends the copy with the count reached so
		// far. Both streams are closed in finally whatever the outcome.
		int count = 0;
		byte[] buf = new byte[2048];
		BufferedInputStream in = new BufferedInputStream(from, 2048);
		BufferedOutputStream out = new BufferedOutputStream(to, 2048);
		int l = 0;
		try{
			while ((l = in.read(buf, 0, 2048)) != -1) {
				out.write(buf, 0, l);
				count += l;
			}
			out.flush();
		} catch (Exception e) {
		} finally {
			try {
				out.close();
			} catch (IOException e) {}
			try {
				in.close();
			} catch (IOException e) {}
		}
		return count;
	}
}
