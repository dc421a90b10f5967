/*
 * Helpers for the map fragments. They build a Mapsforge tile renderer layer over a map file,
 * two-level tile caches that pair a small in-memory cache with a 1024-tile file cache, markers
 * whose bitmaps are cached per drawable resource id, paints, and bitmap snapshots of views. They
 * also hold version-checked wrappers for the action bar home button and view backgrounds.
 */
package pl.tordanex.newmykrk2.view.map;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.graphics.Paint;
import org.mapsforge.core.graphics.Style;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.layer.Layer;
import org.mapsforge.map.layer.LayerManager;
import org.mapsforge.map.layer.cache.FileSystemTileCache;
import org.mapsforge.map.layer.cache.InMemoryTileCache;
import org.mapsforge.map.layer.cache.TileCache;
import org.mapsforge.map.layer.cache.TwoLevelTileCache;
import org.mapsforge.map.layer.overlay.Marker;
import org.mapsforge.map.layer.renderer.TileRendererLayer;
import org.mapsforge.map.model.MapViewPosition;
import org.mapsforge.map.rendertheme.InternalRenderTheme;

import pl.tordanex.newmykrk2.util.AppPaths;

class Utils {
	/**
	 * Copies the stream to the named file in 1 KB chunks; an IOException is printed and ends the
	 * copy. Both streams are closed in finally either way, so the caller must not reuse the input
	 * stream.
	 */
	private static void saveInputStreamFile(InputStream inputStream,
			String fileName) {
		OutputStream ou = null;
		try {
			ou = new FileOutputStream(new File(fileName));

			byte[] buffer = new byte[1024];
			int length = 0;

			while ((length = inputStream.read(buffer)) != -1) {
				ou.write(buffer, 0, length);
			}

			Log.d("Utils:Zapisany", "Done!");

		} catch (IOException io) {
			io.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (ou != null) {
				try {
					ou.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	static Layer createTileRendererLayer(TileCache tileCache,
			MapViewPosition mapViewPosition, LayerManager layerManager, File file) {
		TileRendererLayer tileRendererLayer = new TileRendererLayer(
				tileCache, mapViewPosition, layerManager,
				AndroidGraphicFactory.INSTANCE);
		tileRendererLayer.setMapFile(file);
		
		// Renders with the built-in OSMARENDER theme and text scaled 1.5 times.
		tileRendererLayer.setXmlRenderTheme(InternalRenderTheme.OSMARENDER);
		tileRendererLayer.setTextScale(1.5f);
		return tileRendererLayer;
	}
	
	  static TileCache createTileCache(Context context, String tileSize) {
	        // A 16-tile memory cache is backed by a 1024-tile file cache in a private app
	        // directory named after tileSize.
	        TileCache firstLevelTileCache = new InMemoryTileCache(16);
	        File cacheDirectory = context.getDir(tileSize, Context.MODE_PRIVATE);
	        TileCache secondLevelTileCache = new FileSystemTileCache(1024, cacheDirectory, AndroidGraphicFactory.INSTANCE);
	        return new TwoLevelTileCache(firstLevelTileCache, secondLevelTileCache);
	    }
	  
	  static TileCache createExternalStorageTileCache(Context context) {
	        // Keeps one tile in memory; the file cache lives in a mapCache folder under the app's
	        // files directory, created here if absent.
	        TileCache firstLevelTileCache = new InMemoryTileCache(1);
	        String cacheDirectoryName = AppPaths.getFilesDirPath(context) + File.separator + "mapCache";
	        File cacheDirectory = new File(cacheDirectoryName);
	        if(!cacheDirectory.exists()) {
	        	cacheDirectory.mkdir();
	        }
	        TileCache secondLevelTileCache = new FileSystemTileCache(1024, cacheDirectory, AndroidGraphicFactory.INSTANCE);
	        return new TwoLevelTileCache(firstLevelTileCache, secondLevelTileCache);
	    }
	  
	  /**
	   * Bitmaps keyed by drawable resource id; weak references let unused bitmaps be collected and
	   * rebuilt on demand.
	   */
	  private static SparseArray<WeakReference<Bitmap>> map = new SparseArray<WeakReference<Bitmap>>();
	/**
	 * Nazwa elementu musi być unikalna dla elementów różnych typów. 
	 */
	static Marker createMarker(Context context, int name, LatLong position, boolean center) {
		// A cleared weak reference still leaves a non-null entry, so the bitmap is made again
		// when its get() returns null.
		Bitmap image = map.get(name) == null ? null : map.get(name).get();
		if(image == null) {
			image = AndroidGraphicFactory.convertToBitmap(context.getResources().getDrawable(name));
			map.put(name, new WeakReference<Bitmap>(image));
		}
		
		Marker marker;
		// A centred marker sits on the position; otherwise it is shifted up by half the image
		// height, so a 48 px tall image is drawn 24 px higher and its bottom edge rests on the
		// position.
		if(center)
			marker = new Marker(position, image, 0, 0);
		else
			marker = new Marker(position, image, 0, -image.getHeight() / 2);
		return marker;
	}
	
	static Paint createPaint(int color, int width, Style style) {
		Paint paint = AndroidGraphicFactory.INSTANCE.createPaint();
		paint.setColor(color);
		paint.setStrokeWidth(width);
		paint.setStyle(style);
		return paint;
	}
	
	static Bitmap viewToBitmap(Context context, View view) {
		// Lays the view out at its current measured size, copies its drawing cache into an Android
		// bitmap and converts that to a Mapsforge bitmap, turning the cache off again afterwards.
		view.measure(
				View.MeasureSpec.getSize(view.getMeasuredWidth()),
				View.MeasureSpec.getSize(view.getMeasuredHeight()));
		view.layout(0, 0, view.getMeasuredWidth(),
				view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		Drawable icon = new BitmapDrawable(context.getResources(), android.graphics.Bitmap.createBitmap(view.getDrawingCache()));
		view.setDrawingCacheEnabled(false); 
		return AndroidGraphicFactory.convertToBitmap(icon);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static final void enableHome(Activity activity) {
		// The action bar call runs only on API 11 and later; older versions do nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ActionBar actionBar = activity.getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}
	
	@SuppressLint("NewApi")
	public static final void setBackground(View view, Drawable drawable) {
		// setBackground exists from API 16; older versions use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}
}
