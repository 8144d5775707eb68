/*
 * Plain holder for one share menu entry: its label, icon bitmap and click handler.
 */
package com.solverex.seller.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class ShareMenuItem {
	public String label;
	public Bitmap icon;
	public View.OnClickListener clickListener;
}
