/* Stand-in for the mapsforge map library: only the members this app calls. */
package org.mapsforge.map.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.mapsforge.core.model.Point;
import org.mapsforge.map.android.input.TouchEventListener;
import org.mapsforge.map.layer.LayerManager;
import org.mapsforge.map.model.MapViewPosition;

/**
 * Keeps the map's model, its layers and its touch listeners; draws a plain background, since the
 * renderer is not part of the stand-in.
 */
public class MapView extends View {
	private final Model model = new Model();
	private final LayerManager layerManager = new LayerManager();
	private final Visible fpsCounter = new Visible();
	private final Visible mapScaleBar = new Visible();
	private final List<TouchEventListener> listeners = new ArrayList<TouchEventListener>();
	private final int touchSlop;
	private float downX, downY;
	private boolean moved;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public Model getModel() {
		return model;
	}

	public LayerManager getLayerManager() {
		return layerManager;
	}

	public Visible getFpsCounter() {
		return fpsCounter;
	}

	public Visible getMapScaleBar() {
		return mapScaleBar;
	}

	public void addOnClickListner(TouchEventListener listener) {
		listeners.add(listener);
	}

	public void destroy() {
		listeners.clear();
		layerManager.getLayers().clear();
	}

	/**
	 * Drags and pinches never move or zoom the map in this stub, unlike the mapsforge view, which
	 * pans and zooms on touch; here touches only reach the listeners.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		long time = event.getEventTime();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			moved = false;
			for (TouchEventListener listener : new ArrayList<TouchEventListener>(listeners)) {
				listener.onPointerDown(time);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			moved |= Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop;
			return true;
		case MotionEvent.ACTION_UP:
			Point point = new Point(event.getX(), event.getY());
			for (TouchEventListener listener : new ArrayList<TouchEventListener>(listeners)) {
				listener.onPointerUp(time);
				listener.onActionUp(point, time, moved);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xf2, 0xef, 0xe9));
	}

	public static class Model {
		public final MapViewPosition mapViewPosition = new MapViewPosition();
	}

	public static class Visible {
		private boolean visible;

		/**
		 * Only stores the flag, which nothing reads; the library's FPS counter and scale bar are
		 * drawn when visible.
		 */
		public void setVisible(boolean visible) {
			this.visible = visible;
		}
	}
}
