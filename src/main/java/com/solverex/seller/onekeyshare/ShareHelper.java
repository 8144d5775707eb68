/*
 * Gathers the title, text, link and image for a share and passes them to a ShareDataBuilder, which
 * then shows the share UI. The public entry points only store fields and call doShare. The link
 * serves as the title URL, page URL and site URL, and the image is sent both as a path and as an
 * image URL. Fields persist between calls, so a platform set by showShare still applies to later
 * share calls on the same helper.
 */
package com.solverex.seller.onekeyshare;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;

import com.solverex.seller.R;

public class ShareHelper {
	
	private Context context;
	private final int unsetValue = -1;

	private final int defaultMode = 1;
	private final int defaultIndex = 0;

	private String imagePath;
	private String url;
	private String title;
	private String text;
	private String platform;
	
	public ShareHelper(Context context) {
		this.context = context;
	}
	
	/**
	 * 分享
	 */
	public void share(String title, String imagePath, String linkPath, String summary) {
		this.title = title;
		this.imagePath = imagePath;
		this.url = linkPath;
		this.text = summary;
		this.doShare(false,null);
	}
	
	public void shareWithExtra(String title, String imagePath, String linkPath, String summary,String extra) {
		this.title = title;
		this.imagePath = imagePath;
		this.url = linkPath;
		this.text = summary;
		this.doShare(false,extra);
	}

	/**
	 * 直接分享到指定平台（如 Wechat.NAME），不弹出平台列表
	 */
	public void showShare(String title, String text, String linkPath, String imageUrl, String platform) {
		this.title = title;
		this.text = text;
		this.url = linkPath;
		this.imagePath = imageUrl;
		this.platform = platform;
		this.doShare(false, null);
	}

	private void doShare(boolean silent, String extra) {
		ShareDataBuilder dataBuilder = new ShareDataBuilder();
		
		dataBuilder.prepare();
		
		// title
		dataBuilder.setTitle(this.title);
		
		dataBuilder.setTitleUrl(this.url);
		
		dataBuilder.setImagePath(this.imagePath);
		dataBuilder.setText(this.text);
		
		dataBuilder.setUrl(this.url);
		dataBuilder.setImageUrl(this.imagePath);
		dataBuilder.setSite(context.getString(R.string.app_name));
		dataBuilder.setSiteUrl(this.url);

		if (silent) {
			// 只分享到QQ
			dataBuilder.setPlatform(QQ.NAME);
		} else if (this.platform != null) {
			dataBuilder.setPlatform(this.platform);
		}

		// The extra value is passed on only when shareWithExtra supplies one.
		if (extra != null) {
			dataBuilder.setExtra(extra);
		}
		// 启动分享
		dataBuilder.show(context);
	}
	

}
