/*
 * Gathers share fields in a map under the ShareParams key names, plus an optional platform. show
 * hands a copy of the map and the platform to the classic theme. A null platform opens a chooser,
 * and a set one shares at once. Calling prepare before building resets both.
 */
package com.solverex.seller.onekeyshare;

import android.content.Context;

import java.util.HashMap;

/**
 * 收集分享内容，show 时交给 OnekeyShareTheme.CLASSIC 的主题去分享。
 */
public class ShareDataBuilder {

	/**
	 * Keys must match the ShareParams names that ShareTheme passes to Platform.ShareParams.
	 */
	private final HashMap<String, Object> params = new HashMap<String, Object>();
	private String platform;

	/**
	 * 清空上一次的内容和平台
	 */
	public void prepare() {
		params.clear();
		platform = null;
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	/** 本地图片路径 */
	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	/** 网络图片地址 */
	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setExtra(String extra) {
		params.put("extra", extra);
	}

	/**
	 * 指定平台名（如 QQ.NAME）则直接分享，不弹出平台列表
	 */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void show(Context context) {
		ShareTheme theme = OnekeyShareTheme.CLASSIC.getImpl();
		// The theme gets a copy, so a later prepare or setter call cannot change what it shares.
		theme.setShareParamsMap(new HashMap<String, Object>(params));
		// Left null unless setPlatform was called, which makes the theme show its platform list.
		theme.setPlatform(platform);
		theme.show(context);
	}
}
