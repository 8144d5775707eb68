/*
 * Describes one image load request: the source path, a cache key, the target size, rounding,
 * colour, and a retry counter bounded by MAX_LOAD_TIMES. Instances come only from the static
 * factories, which pick a size preset and start the cache key equal to the path. The presets are
 * -1 by -1 for the original size, 90 by 90 for user heads, or sizes the caller gives. Fields stay
 * public and mutable, so callers can change them after creation.
 */
package com.solverex.seller.image;

import java.io.Serializable;

public class ImageParams implements Serializable {
	private static final long serialVersionUID = -2028552048403432655L;
	/*
	 * 原始图片Url
	 */
	public String path = "";

	/*
	 * 缓存使用的Url
	 */
	public String cacheUrl;

	/*
	 * 最多加载次数
	 */
	public static final int MAX_LOAD_TIMES = 3;

	/*
	 * 已经加载次数
	 */
	public int loadTime = 0;
	/*
	 * 是否是列表Item中的图片
	 */
	public boolean isListItem = false;

	/*
	 * 颜色
	 */
	public int color = 1;

	/*
	 * 目标宽度,-1表示输出原始size;
	 */
	public int width;

	/*
	 * 目标高度,-1表示输出原始size;
	 */
	public int height;

	/*
	 * 是否圆角
	 */
	public boolean rounded;

	private ImageParams(final String path, final int width, final int height,
			final boolean rounded) {
		this.path = path;
		this.width = width;
		this.height = height;
		this.rounded = rounded;
		// cacheUrl holds its own reference, so a later change to path leaves the cache key as it
		// was.
		this.cacheUrl = this.path;
		this.color = 1;
	}

	private ImageParams(final String path, final int width, final int height,
			final boolean rounded, final int color) {
		this.path = path;
		this.width = width;
		this.height = height;
		this.rounded = rounded;
		this.cacheUrl = this.path;
		this.color = color;
	}

	public static ImageParams Original(String path) {
		// A value of -1 for both sides asks for the image at its own size.
		return new ImageParams(path, -1, -1, false);
	}

	public static ImageParams Custom(String path, int width, int height,
			boolean rounded) {
		return new ImageParams(path, width, height, rounded);
	}

	public static ImageParams UserHead(String path, boolean rounded) {
		return new ImageParams(path, 90, 90, rounded);
	}

	public static ImageParams Original(String path, int color) {
		return new ImageParams(path, -1, -1, false, color);
	}

	public static ImageParams Custom(String path, int width, int height,
			boolean rounded, int color) {
		return new ImageParams(path, width, height, rounded, color);
	}

	public static ImageParams UserHead(String path, boolean rounded, int color) {
		return new ImageParams(path, 90, 90, rounded, color);
	}
}
