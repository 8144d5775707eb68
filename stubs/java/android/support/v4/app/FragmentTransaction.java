/*
 * Stand-in for the support library's FragmentTransaction, over the host's own transaction. The
 * support library plays view animations (res/anim) on entering fragments, which the host's
 * transaction cannot load, so the enter animation is started on the fragment's view here.
 */
package android.support.v4.app;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the host's transaction; setCustomAnimations ignores the exit animation, which the support
 * library plays on removed or hidden fragments, and the enter one starts on each added or shown
 * fragment's view in a task posted after commit.
 */
public class FragmentTransaction {
    private final android.app.FragmentTransaction mHost;
    private final Context mContext;
    private final List<Fragment> mEntering = new ArrayList<Fragment>();
    private int mEnterAnim;

    FragmentTransaction(android.app.FragmentTransaction host, Context context) {
        mHost = host;
        mContext = context;
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        mEnterAnim = enter;
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        mHost.add(containerViewId, fragment.host(), tag);
        mEntering.add(fragment);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        mHost.remove(fragment.host());
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        mHost.show(fragment.host());
        mEntering.add(fragment);
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        mHost.hide(fragment.host());
        return this;
    }

    public int commitAllowingStateLoss() {
        int id = mHost.commitAllowingStateLoss();
        if (mEnterAnim != 0) {
            for (final Fragment fragment : mEntering) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        View view = fragment.getView();
                        if (view != null) {
                            view.startAnimation(AnimationUtils.loadAnimation(mContext, mEnterAnim));
                        }
                    }
                });
            }
        }
        return id;
    }
}
