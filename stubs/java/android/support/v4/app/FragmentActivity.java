/*
 * Stand-in for the support library's FragmentActivity: getSupportFragmentManager() hands on to
 * the host's own android.app.FragmentManager.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private FragmentManager mSupportManager;

    public FragmentManager getSupportFragmentManager() {
        if (mSupportManager == null) {
            mSupportManager = new FragmentManager(getFragmentManager(), this);
        }
        return mSupportManager;
    }
}
