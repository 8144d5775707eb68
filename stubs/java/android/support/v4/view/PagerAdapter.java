/*
 * Stand-in for the support library's PagerAdapter: only what the app's code calls.
 */
package android.support.v4.view;

public abstract class PagerAdapter {
    public abstract int getCount();
}
