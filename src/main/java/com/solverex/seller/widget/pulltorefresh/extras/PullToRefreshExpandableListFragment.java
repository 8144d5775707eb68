/*
 * Pull-to-refresh fragment whose list is an expandable list; the base class puts the widget built
 * here in place of the fragment's own list.
 */
package com.solverex.seller.widget.pulltorefresh.extras;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.solverex.seller.widget.pulltorefresh.PullToRefreshExpandableListView;

public class PullToRefreshExpandableListFragment extends PullToRefreshBaseListFragment<PullToRefreshExpandableListView> {

	@Override
	protected PullToRefreshExpandableListView onCreatePullToRefreshListView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		return new PullToRefreshExpandableListView(getActivity());
	}

}
