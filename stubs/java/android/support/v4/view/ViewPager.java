/*
 * Stand-in for the support library's ViewPager. No screen of the app shows a pager; this holds
 * the adapter and current item that the app's subclasses read, and the scroller fields that
 * CusViewPager replaces by reflection.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class ViewPager extends FrameLayout {
    private static final Interpolator sInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };
    private Scroller mScroller;
    private PagerAdapter mAdapter;
    private int mCurItem;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, sInterpolator);
    }

    /**
     * Nothing sets these here, so the adapter stays null and the item stays 0.
     */
    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurItem;
    }
}
