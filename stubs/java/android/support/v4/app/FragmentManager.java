/*
 * Stand-in for the support library's FragmentManager, over the host's android.app.FragmentManager.
 */
package android.support.v4.app;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final android.app.FragmentManager mHost;
    private final Context mContext;

    FragmentManager(android.app.FragmentManager host, Context context) {
        mHost = host;
        mContext = context;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(mHost.beginTransaction(), mContext);
    }

    public boolean executePendingTransactions() {
        return mHost.executePendingTransactions();
    }

    public Fragment findFragmentById(int id) {
        return Fragment.of(mHost.findFragmentById(id));
    }

    /** The support fragments the host manager holds now, in the order they were added. */
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        for (android.app.Fragment f : mHost.getFragments()) {
            if (Fragment.of(f) != null) {
                fragments.add(Fragment.of(f));
            }
        }
        return fragments;
    }
}
