/*
 * Shows banners as a swipeable carousel: a ViewFlipper of BanerView slides with a row of dots
 * beneath, one per slide. setBaners rebuilds both lists. A swipe left shows the next slide, a
 * swipe right shows the previous one, each with its own animation pair, and a tap launches the
 * current banner's menu item. activeIndex is shared by the touch listener, setBaners and
 * setActive, and it tracks both the highlighted dot and the flipper's displayed child.
 */
package pl.tordanex.newmykrk2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import java.util.Collection;

import pl.tordanex.newmykrk2.R;
import pl.tordanex.newmykrk2.model.Baner;

public class BaneryView extends LinearLayout
{
	/**
	 * Must match the flipper's displayed child; swipes move both by one step and setActive moves
	 * both to the same index.
	 */
	int activeIndex = 0;
	private Collection<Baner> baners = null;
	ImageView dots[] = null;
	private LinearLayout dotList = null;
	ViewFlipper banerFlipper = null;
	Animation flipInAnim = null, flipOutAnim = null, flipInReverseAnim = null, flipOutReverseAnim = null;
	
	public BaneryView(Context context){
		this(context, null);
	}
	
	public BaneryView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		isInEditMode();
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_banery, this, true);
		
		dotList = (LinearLayout)this.findViewById(R.id.dotList);

		banerFlipper =(ViewFlipper) this.findViewById(R.id.banerList);
		
		// The forward pair animates showNext on a left swipe; the reverse pair animates
		// showPrevious on a right swipe.
		flipInAnim = AnimationUtils.loadAnimation(context, R.anim.flipin);
		flipOutAnim = AnimationUtils.loadAnimation(context, R.anim.flipout);
		flipInReverseAnim = AnimationUtils.loadAnimation(context, R.anim.flipin_reverse);
		flipOutReverseAnim = AnimationUtils.loadAnimation(context, R.anim.flipout_reverse);
		
		banerFlipper.setOnTouchListener(new SwipeTouchListener(context) {
			
			@Override
			public synchronized void onSwipeRight() {
				 banerFlipper.setInAnimation(flipInReverseAnim);
				 banerFlipper.setOutAnimation(flipOutReverseAnim);
				 banerFlipper.showPrevious();
				 // dots stays null until setBaners runs, so before that a swipe only flips the
				 // flipper.
				 if (dots != null){
					dots[activeIndex].setImageResource(R.drawable.dot);
					// Wraps backwards like showPrevious: with 3 dots at index 0, (0 + 3 - 1) % 3 =
					// 2, the last slide.
					activeIndex = (activeIndex + dots.length - 1) % dots.length;
					dots[activeIndex].setImageResource(R.drawable.dot_act);
				 }
			 }
			@Override
			 public synchronized void onSwipeLeft() {
				 banerFlipper.setInAnimation(flipInAnim);
				 banerFlipper.setOutAnimation(flipOutAnim);
				 banerFlipper.showNext();
				 if (dots != null){
					dots[activeIndex].setImageResource(R.drawable.dot);
					// Wraps forwards like showNext: with 3 dots at index 2, (2 + 1) % 3 = 0.
					activeIndex = (activeIndex + 1) % dots.length;
					dots[activeIndex].setImageResource(R.drawable.dot_act);
				}
			 }
			
			@Override
			public synchronized void onTap() {
				// no banner to open before banners are set or when there are none
				if (banerFlipper.getChildAt(activeIndex) != null)
					((BanerView)banerFlipper.getChildAt(activeIndex)).launchMenuItem();
			}
			 
		 });
	}
	
	/*
	 * Helper class. Override onSwipeRight(), onSwipeLeft() and onTap()
	 * methods for easy swipe recognize.
	 */
	public abstract class SwipeTouchListener implements OnTouchListener {

	  /** private fields, not visible for the outside. */
	  private GestureDetector gestureDetector = null;
	 
	  private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener
	        implements GestureDetector.OnGestureListener {

	    /**
	     * A fling counts as a swipe only if it travels more than 60 px horizontally at more than
	     * 100 px/s, so an 80 px flick at 500 px/s qualifies.
	     */
	    private static final int SWIPE_DISTANCE_THRESHOLD = 60; 
	    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

	    @Override
	    public boolean onSingleTapUp(MotionEvent event) {
	      onTap();
	      return true; 
	    }

	    @Override
	    public boolean onDown(MotionEvent e) {
	      // Returning true for the initial down event keeps the detector receiving the gesture, so
	      // it can report flings and taps.
	      return true;
	    }

	    @Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2,
	        float velocityX, float velocityY) {
	      boolean result = true;
	      
	      // A start x greater than the end x is a right-to-left move, treated as a left swipe.
	      if (e1.getX() - e2.getX() > SWIPE_DISTANCE_THRESHOLD
	      && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
	        onSwipeLeft();
	      } else if (e2.getX() - e1.getX() > SWIPE_DISTANCE_THRESHOLD
	          && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
	        onSwipeRight();
	      } else
	      {
	        // A slow or short move, or a vertical drag, is not reported as handled.
	        result = false;
	      }
	      
	      return result;
	    }

	  }

	  /** Public constructor. Instatiate a GestureDetector and assign listener. */
	  public SwipeTouchListener(Context context) {
	    gestureDetector = new GestureDetector(context, new SwipeGestureListener());
	  }
	 
	  @Override
	  public boolean onTouch(View v, MotionEvent event) {
	    // Every touch event on the flipper goes through the detector, whose result says whether
	    // the event was consumed.
	    return gestureDetector.onTouchEvent(event);
	  }
	  
	  /*
	   * Override these methods to recognize swipe and tap actions
	   */
	  public abstract void onSwipeRight();
	  public abstract void onSwipeLeft();
	  public abstract void onTap();
	}
	public void setBaners(Collection<Baner> baners)
	{
		// A null collection leaves the current banners untouched, while an empty one clears both
		// the slides and the dots.
		if(baners != null)
		{
			this.baners = baners;
			
			dotList.removeAllViews();
			// Old slides are removed so that slide indices again start at 0 and line up with the
			// new dots array.
			banerFlipper.removeAllViews();
			
			// One dot per banner; the first is marked active, as the flipper shows the first one.
			dots = new ImageView[baners.size()];
			// The flipper shows its first child again after removeAllViews, so the index restarts
			// at 0 to match it.
			activeIndex = 0;
			
			int i=0;
			
			for(Baner b: baners)
			{
				BanerView view = new BanerView(this.getContext());
				view.setBaner(b);
				
				banerFlipper.addView(view);
				
				dots[i] = new ImageView(getContext());
				dots[i].setPadding(5, 5, 5, 5);
				if (i != 0)	dots[i].setImageResource(R.drawable.dot);
				else dots[i].setImageResource(R.drawable.dot_act);

				dotList.addView(dots[i]);
				
				i++;
			}

		}
	}
	
	public int getActiveIndex(){
		return activeIndex;
	}
	
	/**
	 * @param activeIdx
	 * 		  index of the banner to show
	 */
	public void setActive(int activeIdx){
		// Calls made before setBaners, or with an index at or past the banner count, are ignored.
		if(dots == null || dots.length <= activeIdx) return; 
		
		banerFlipper.setDisplayedChild(activeIdx);
		// Every dot is cleared before the new one is marked, so exactly one dot is active whatever
		// the previous index was.
		for (ImageView dot : dots)
			dot.setImageResource(R.drawable.dot);
		activeIndex = activeIdx;
		dots[activeIndex].setImageResource(R.drawable.dot_act);
	}
}
