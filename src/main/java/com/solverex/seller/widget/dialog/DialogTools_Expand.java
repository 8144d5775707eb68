/*
 * Callback that delivers a result as an untyped array of values.
 */
package com.solverex.seller.widget.dialog;

public interface DialogTools_Expand<T> {
	public void result(Object[] result);
}
