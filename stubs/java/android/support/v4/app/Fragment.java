/*
 * Stand-in for the support library's Fragment (the served support-v4 r7 jar lacks members the app
 * calls). The host's own android.app.Fragment machinery runs it: each support fragment is carried
 * by a host fragment that hands every lifecycle call on to it.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Each support fragment owns one Host, an android.app.Fragment that the host's FragmentManager
 * runs and that hands lifecycle calls and results on to it; arguments stay on this object and are
 * never given to the Host, whereas the support library saves and restores them with the fragment's
 * state.
 */
public class Fragment {
    private final Host mHost = new Host(this);
    private Bundle mArguments;

    /** The host fragment that carries a support fragment through the host's FragmentManager. */
    public static class Host extends android.app.Fragment {
        final Fragment mFragment;

        public Host() {
            this(null);
        }

        Host(Fragment fragment) {
            mFragment = fragment;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            mFragment.onAttach(activity);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mFragment.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return mFragment.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            mFragment.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            mFragment.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onResume() {
            super.onResume();
            mFragment.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            mFragment.onPause();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            mFragment.onDestroyView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mFragment.onDestroy();
        }

        @Override
        public void onDetach() {
            super.onDetach();
            mFragment.onDetach();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    Host host() {
        return mHost;
    }

    static Fragment of(android.app.Fragment fragment) {
        return fragment instanceof Host ? ((Host) fragment).mFragment : null;
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public final FragmentActivity getActivity() {
        return (FragmentActivity) mHost.getActivity();
    }

    public Context getContext() {
        return mHost.getContext();
    }

    public final Resources getResources() {
        return mHost.getResources();
    }

    public final String getString(int resId) {
        return mHost.getString(resId);
    }

    public View getView() {
        return mHost.getView();
    }

    /**
     * Unlike the support library, which throws IllegalStateException when arguments are set on a
     * fragment that is already active, this stub sets them at any time.
     */
    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public final boolean isAdded() {
        return mHost.isAdded();
    }

    public final boolean isHidden() {
        return mHost.isHidden();
    }

    public final boolean isVisible() {
        return mHost.isVisible();
    }

    public final Fragment getParentFragment() {
        return of(mHost.getParentFragment());
    }

    public void setRetainInstance(boolean retain) {
        mHost.setRetainInstance(retain);
    }

    public void setTargetFragment(Fragment fragment, int requestCode) {
        mHost.setTargetFragment(fragment == null ? null : fragment.mHost, requestCode);
    }

    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        return mHost.getLayoutInflater();
    }

    public void startActivity(Intent intent) {
        mHost.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        mHost.startActivityForResult(intent, requestCode);
    }
}
