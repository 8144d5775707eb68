/*
 * Pull-to-refresh fragment using a plain list widget, built from the host activity and swapped in
 * by the base class.
 */
package com.solverex.seller.widget.pulltorefresh.extras;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.solverex.seller.widget.pulltorefresh.PullToRefreshListView;

public class PullToRefreshListFragment extends PullToRefreshBaseListFragment<PullToRefreshListView> {

	@Override
	protected PullToRefreshListView onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState) {
		return new PullToRefreshListView(getActivity());
	}

}
