/*
 * Callback type that receives a target platform together with its mutable share parameters.
 */
package com.solverex.seller.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	/** 在执行分享前，根据不同平台的分享内容的设置，定制平台相关的分享内容 */
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
