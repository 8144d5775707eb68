/*
 * Lets the user pick a share target from a simple dialog list and shares the stored params to the
 * chosen platform through the base class.
 */
package com.solverex.seller.onekeyshare.themes.classic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.solverex.seller.onekeyshare.ShareTheme;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 经典主题：用对话框列出微信、朋友圈、QQ，点选后分享
 */
public class ClassicTheme extends ShareTheme {

	/**
	 * Parallel to PLATFORM_LABELS: index i of the tapped label picks name i, so both arrays must
	 * keep the same order and length.
	 */
	private static final String[] PLATFORM_NAMES = {Wechat.NAME, WechatMoments.NAME, QQ.NAME};
	private static final String[] PLATFORM_LABELS = {"微信", "微信朋友圈", "QQ"};

	@Override
	protected void showPlatformList(Context context) {
		new AlertDialog.Builder(context)
				.setTitle("分享到")
				.setItems(PLATFORM_LABELS, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index of the tapped label, for example 1 for the moments
						// label, which shares to WechatMoments.NAME.
						share(PLATFORM_NAMES[which]);
					}
				})
				.show();
	}
}
