/*
 * Gives list widgets two ways to set an empty view, a public one and an internal one.
 */
package com.solverex.seller.widget.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyViewInternal(View emptyView);

	public void setEmptyView(View emptyView);
}
