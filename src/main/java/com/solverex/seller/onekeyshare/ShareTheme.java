package com.solverex.seller.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * 分享界面主题的基类：有指定平台时直接分享，否则由主题展示平台列表供选择。
 * The params map uses the ShareParams keys (title, titleUrl, text, imagePath, imageUrl, url,
 * site, siteUrl).
 */
public abstract class ShareTheme {

	protected HashMap<String, Object> shareParamsMap;
	protected String platform;

	/**
	 * Must be called before show, because share reads this map.
	 */
	public void setShareParamsMap(HashMap<String, Object> shareParamsMap) {
		this.shareParamsMap = shareParamsMap;
	}

	/**
	 * null 表示弹出平台列表
	 */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void show(Context context) {
		// A non-null platform skips the list entirely.
		if (platform != null) {
			share(platform);
		} else {
			showPlatformList(context);
		}
	}

	/**
	 * 用当前参数分享到名为 platformName 的平台
	 */
	protected void share(String platformName) {
		Platform target = ShareSDK.getPlatform(platformName);
		// Builds new ShareParams from the map on each share, so one theme can share to several
		// platforms in turn.
		target.share(new Platform.ShareParams(shareParamsMap));
	}

	/**
	 * 展示平台列表，选中后调用 share(平台名)
	 */
	protected abstract void showPlatformList(Context context);
}
