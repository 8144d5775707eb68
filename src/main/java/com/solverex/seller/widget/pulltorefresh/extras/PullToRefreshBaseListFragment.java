/*
 * Replaces the plain list that a ListFragment builds with a pull-to-refresh widget made by a
 * subclass. onCreateView lets the superclass build its layout and finds the list by
 * android.R.id.list. It then removes that list from its parent and inserts the subclass's widget
 * at the same child index with the same layout params, so the surrounding layout is kept.
 * getPullToRefreshListView returns the stored widget, which is null until onCreateView has run.
 */
package com.solverex.seller.widget.pulltorefresh.extras;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.solverex.seller.widget.pulltorefresh.PullToRefreshBase;

abstract class PullToRefreshBaseListFragment<T extends PullToRefreshBase<? extends AbsListView>> extends ListFragment {

	private T mPullToRefreshListView;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View superView = super.onCreateView(inflater, container, savedInstanceState);
		ListView listView = (ListView) superView.findViewById(android.R.id.list);

		ViewGroup parent = (ViewGroup) listView.getParent();
		int lvIndex = parent.indexOfChild(listView);
		parent.removeViewAt(lvIndex);

		mPullToRefreshListView = onCreatePullToRefreshListView(inflater, savedInstanceState);
		parent.addView(mPullToRefreshListView, lvIndex, listView.getLayoutParams());

		return superView;
	}

	public final T getPullToRefreshListView() {
		return mPullToRefreshListView;
	}

	protected abstract T onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState);

}
