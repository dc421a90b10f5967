/*
 * Horizontal pager whose pages each fill the scroll view's full size and which moves only under
 * program control. addViews appends the pages, hidden, to the first child and registers a one-shot
 * layout listener. On the next global layout, that listener re-adds the pages at the measured
 * viewport size, shows them and scrolls past the first visibleCount of them. Both touch methods
 * return false, so gestures neither scroll the view nor are intercepted by it.
 */
package pl.tordanex.newmykrk2.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewAdapter extends HorizontalScrollView {

    public interface ScrollCallback {
        void onScrollChanged(int x, int y, int oldx, int[] positions);

        void onReset();
    }

    public HorizontalScrollViewAdapter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disableFadingEdges(context);
    }

    public HorizontalScrollViewAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableFadingEdges(context);
    }

    public HorizontalScrollViewAdapter(Context context) {
        super(context);
        disableFadingEdges(context);
    }


    void disableFadingEdges(Context context) {
        setHorizontalFadingEdgeEnabled(false);
        setVerticalFadingEdgeEnabled(false);
    }

    /**
     * The scroll view must already hold a ViewGroup as its first child, and that child must be
     * empty, because the listener later removes the first views.length children by index.
     */
    public void addViews(View views[], final int visibleCount) {
        final HorizontalScrollView scrollView = this;
        ViewGroup linearLayout = (ViewGroup) scrollView.getChildAt(0);
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.INVISIBLE);
            linearLayout.addView(views[i]);
        }
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ChildLayoutListener(linearLayout, views, visibleCount));
    }

    class ChildLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        ViewGroup container;
        View views[];
        int visibleCount;
        int scrollOffset = 0;

        public ChildLayoutListener(ViewGroup container, View views[], int visibleCount) {
            this.container = container;
            this.views = views;
            this.visibleCount = visibleCount;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
            final HorizontalScrollView scrollView = HorizontalScrollViewAdapter.this;
            ViewTreeObserver observer = scrollView.getViewTreeObserver();
            // The listener is removed at once, so the resizing runs only on the first layout;
            // re-adding children triggers further layout passes.
            observer.removeGlobalOnLayoutListener(this);

            // The views were added with default layout parameters, so they are taken out to be
            // re-added with an explicit width and height.
            container.removeViewsInLayout(0, views.length);

            final int viewWidth = scrollView.getMeasuredWidth();
            final int viewHeight = scrollView.getMeasuredHeight();
            scrollOffset = 0;
            for (int i = 0; i < views.length; i++) {
                views[i].setVisibility(View.VISIBLE);
                container.addView(views[i], viewWidth, viewHeight);
                // The offset is viewWidth times min(visibleCount, views.length): with a 480-pixel
                // width, 5 views and visibleCount 2, it is 960, so the third view is shown.
                if (i < visibleCount) {
                    scrollOffset += viewWidth;
                }
            }

            // The scroll is posted so it runs after this layout pass, once the container has its
            // new width.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(scrollOffset, 0);
                }
            });
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
