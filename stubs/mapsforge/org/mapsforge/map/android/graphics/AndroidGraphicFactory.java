/* Stand-in for the mapsforge map library: only the members this app calls. */
package org.mapsforge.map.android.graphics;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.graphics.Paint;
import org.mapsforge.core.graphics.Style;

public final class AndroidGraphicFactory {
	/**
	 * INSTANCE exists as soon as this class loads, whereas mapsforge leaves it null until
	 * AndroidGraphicFactory.createInstance is called.
	 */
	public static final AndroidGraphicFactory INSTANCE = new AndroidGraphicFactory();

	private AndroidGraphicFactory() {
	}

	/**
	 * Draws the drawable into a bitmap of its intrinsic size.
	 */
	public static Bitmap convertToBitmap(Drawable drawable) {
		final android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), android.graphics.Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return new Bitmap() {
			@Override
			public int getHeight() {
				return bitmap.getHeight();
			}
		};
	}

	public Paint createPaint() {
		final android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
		return new Paint() {
			@Override
			public void setColor(int color) {
				paint.setColor(color);
			}

			@Override
			public void setStrokeWidth(float width) {
				paint.setStrokeWidth(width);
			}

			@Override
			public void setStyle(Style style) {
				paint.setStyle(style == Style.FILL ? android.graphics.Paint.Style.FILL : android.graphics.Paint.Style.STROKE);
			}
		};
	}
}
