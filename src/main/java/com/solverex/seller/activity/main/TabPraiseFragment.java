package com.solverex.seller.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskFragment;

/**
 * The footer's market tab: a titled page with no content of its own.
 */
public class TabPraiseFragment extends BaseTaskFragment {

    @Override
    protected boolean isHasFootMenuFragment() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot must stay false, because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_tab_praise, container, false);
    }
}
