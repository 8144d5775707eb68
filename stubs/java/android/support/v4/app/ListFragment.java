/*
 * Stand-in for the support library's ListFragment: the host's ListFragment is not a support
 * Fragment, so this one builds its list (id android.R.id.list) inside a frame itself.
 */
package android.support.v4.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

public class ListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the support library, no progress view or empty text is built.
        FrameLayout frame = new FrameLayout(getActivity());
        ListView list = new ListView(getActivity());
        list.setId(android.R.id.list);
        frame.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }
}
