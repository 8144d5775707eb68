/*
 * Wraps a ViewPager in the pull-to-refresh base and reports a horizontal orientation to it. The
 * pager is built from the given attributes and gets a fixed id from resources. Both readiness
 * checks compare the current page with the adapter, and both return false while no adapter is set.
 */
package com.solverex.seller.widget.pulltorefresh.extras;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.solverex.seller.R;
import com.solverex.seller.widget.pulltorefresh.PullToRefreshBase;

public class PullToRefreshViewPager extends PullToRefreshBase<ViewPager> {

	public PullToRefreshViewPager(Context context) {
		super(context);
	}

	public PullToRefreshViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.HORIZONTAL;
	}

	@Override
	protected ViewPager createRefreshableView(Context context, AttributeSet attrs) {
		ViewPager viewPager = new ViewPager(context, attrs);
		viewPager.setId(R.id.viewpager);
		return viewPager;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ViewPager mViewPager = getRefreshableView();
		PagerAdapter adapter = mViewPager.getAdapter();

		if (null != adapter) {
			return mViewPager.getCurrentItem() == 0;
		}

		return false;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ViewPager mViewPager = getRefreshableView();
		PagerAdapter adapter = mViewPager.getAdapter();

		if (null != adapter) {
			// With 5 pages this is true only on page 4; with an empty adapter count - 1 is -1,
			// which the current item never equals.
			return mViewPager.getCurrentItem() == adapter.getCount() - 1;
		}

		return false;
	}

}
