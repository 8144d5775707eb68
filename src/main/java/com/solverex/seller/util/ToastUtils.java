/*
 * Shows text in one shared Toast with a custom layout, so repeated calls reuse one Toast object
 * instead of making a new one each time. Each showMessage form creates the Toast lazily from the
 * application context, inflates a fresh toast_info view and puts the message in its message
 * TextView. It then sets gravity, duration and that view before calling show. Overloads take a
 * String, a string resource id or a CharSequence. The short forms use LENGTH_SHORT and centre
 * gravity.
 */
package com.solverex.seller.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solverex.seller.R;
import com.solverex.seller.app.AngApplication;

/**
 * Toast帮助类,避免重复创建Toast
 * 
 */
@SuppressWarnings("deprecation")
public class ToastUtils extends Toast {

	/**
	 * Created on first use and kept for the life of the process; each call replaces its view,
	 * gravity and duration.
	 */
	private static Toast toast;

	/**
	 * The static methods never use instances of this class.
	 */
	public ToastUtils(Context context) {
		super(context);
	}

	public static void showMessage(Context context, String message) {
		showMessage(context, message, Toast.LENGTH_SHORT);
	}

	/**
	 * Here the int is a string resource id, not a number to print.
	 */
	public static void showMessage(Context context, int message) {
		showMessage(context, message, Toast.LENGTH_SHORT);
	}

	public static void showMessage(Context context, CharSequence message) {
		showMessage(context, message, Toast.LENGTH_SHORT);
	}

	/**
	 * 显示Toast提示
	 *
	 * @param context
	 * @param message
	 * @param duration
	 *            显示时间
	 */
	public static void showMessage(Context context, String message, int duration) {
		if (toast == null) {
			// The empty text and short duration are placeholders; the view and duration set below
			// replace them.
			toast = Toast.makeText(AngApplication.getContext(), "", Toast.LENGTH_SHORT);
		}

		// A new view on every call, inflated with the caller's context and no parent.
		View view = LayoutInflater.from(context).inflate(R.layout.toast_info, null);
		TextView tView = (TextView) view.findViewById(R.id.message);
		tView.setText(message);

		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(duration);
		toast.setView(view);
		toast.show();
	}

	/**
	 * 显示Toast提示
	 *
	 * @param context
	 * @param message
	 * @param duration
	 *            显示时间
	 */
	public static void showMessage(Context context, int message, int duration) {

		if (toast == null) {
			toast = Toast.makeText(AngApplication.getContext(), "", Toast.LENGTH_SHORT);
		}
		View view = LayoutInflater.from(context).inflate(R.layout.toast_info, null);
		TextView tView = (TextView) view.findViewById(R.id.message);
		// setText with an int looks the string up in resources, so an id that is not a string
		// resource throws.
		tView.setText(message);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(duration);
		toast.setView(view);

		toast.show();
	}

	/**
	 * 显示Toast提示
	 *
	 * @param context
	 * @param message
	 * @param duration
	 *            显示时间
	 */
	public static void showMessage(Context context, CharSequence message, int duration) {

		if (toast == null) {
			toast = Toast.makeText(AngApplication.getContext(), "", Toast.LENGTH_SHORT);
		}
		View view = LayoutInflater.from(context).inflate(R.layout.toast_info, null);
		TextView tView = (TextView) view.findViewById(R.id.message);
		tView.setText(message);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(duration);
		toast.setView(view);

		toast.show();
	}

	/**
	 * 显示Toast提示
	 *
	 * @param context
	 * @param message
	 * @param duration Toast Duration
	 * @param offX 以中心位置为基准
	 * @param offY 以中心位置为基准
	 * @param gravity Gravity 默认是Left/Top
	 */
	public static void showMessage(Context context, int message,
			int gravity, int offX, int offY, int duration) {

		if (toast == null) {
			toast = Toast.makeText(AngApplication.getContext(), "", Toast.LENGTH_SHORT);
		}
		View view = LayoutInflater.from(context).inflate(R.layout.toast_info, null);
		TextView tView = (TextView) view.findViewById(R.id.message);
		tView.setText(message);
		// Offsets are in pixels, measured from the position the gravity picks.
		toast.setGravity(gravity, offX, offY);
		toast.setDuration(duration);
		toast.setView(view);

		toast.show();
	}

	/**
	 * 显示Toast提示
	 *
	 * @param context
	 * @param message
	 * @param duration Toast Duration
	 * @param offX 以中心位置为基准
	 * @param offY 以中心位置为基准
	 * @param gravity Gravity 默认是Left/Top
	 */
	public static void showMessage(Context context, CharSequence message,
			int gravity, int offX, int offY, int duration) {

		if (toast == null) {
			toast = Toast.makeText(AngApplication.getContext(), "", Toast.LENGTH_SHORT);
		}
		View view = LayoutInflater.from(context).inflate(R.layout.toast_info, null);
		TextView tView = (TextView) view.findViewById(R.id.message);
		tView.setText(message);
		toast.setGravity(gravity, offX, offY);
		toast.setDuration(duration);
		toast.setView(view);

		toast.show();
	}
}
