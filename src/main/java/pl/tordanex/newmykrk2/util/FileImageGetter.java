/*
 * Resolves image sources in HTML text to drawables loaded from files in the app's data directory,
 * for use with Html.fromHtml. Returns null when the file is missing or cannot be decoded.
 */
package pl.tordanex.newmykrk2.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

import java.io.File;

public class FileImageGetter implements Html.ImageGetter {
	
	/**
	 * Static, so every constructor call overwrites it and all instances use the most recently set
	 * path.
	 */
	private static String filesDir = "/data/data/pl.tordanex.newmykrk2/pliki";
	
	public FileImageGetter(Context ctx) {
		filesDir = AppPaths.getDataDirPath(ctx);
	}
	
	@Override
	public Drawable getDrawable(String source) {		        

        Log.d("PlikiImageGetter", source);

        // The file name lies between "pliki/" and the last two characters; for example,
        // "x/pliki/a.pngXY" gives "a.png". If "pliki/" is absent, indexOf returns -1 and the name
        // starts at index 5.
        int start = source.indexOf("pliki/") + 6;
        int end = source.length() - 2;
        String fileName = source.substring(start, end);
        File file = new File(filesDir, fileName);

        Drawable d = null; 

        Log.d("PlikiImageGetter", "File: " + file.getAbsolutePath());
        
		if (!file.exists()) {
			// TODO: zalogowac brak pliku
			d = null;
        } else {             
        	// Bounds are set to the intrinsic size, because Html needs a drawable with set bounds
        	// to lay it out.
        	d = Drawable.createFromPath(file.getAbsolutePath());
        	// null for a file that is no image, shown as a missing one
        	if (d != null)
        		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());        	    			
        }
        
        return d;
    }
}
