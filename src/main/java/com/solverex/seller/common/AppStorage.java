/*
 * Builds every storage path the app uses as static strings rooted at the external storage
 * directory, computed once when the class loads. ensureDirs hands three of those directories to
 * CrashReporter.ensureDir.
 */
package com.solverex.seller.common;

import android.os.Environment;

import com.solverex.seller.util.CrashReporter;

/**
 * App存储信息统一管理，避免硬编码
 * 
 */
public class AppStorage {
	public static final String externalStorage = Environment
			.getExternalStorageDirectory().toString();

	/**
	 * Every folder and file path below is built from appDir, so changing it moves them all.
	 */
	public static final String appDir = externalStorage + "/.angSeller";

	public static final String imagesDir = appDir + "/.images";

	/** 本地图片目录 */
	public static final String localPicsDir = appDir + "/.localpics";

	/** 头像图片位置 */
	public static final String headImagePath = appDir + "/.images/head.png";
	
	/** 欢迎界面图片位置 */
	public static final String welcomeImagePath = appDir + "/.images/wecome_file.png";

	/** APP视频存储位置 **/
	public static final String videoDir = appDir + "/.video";

	/** 创建应用所需的目录 */
	public static void ensureDirs() {
		// The parent appDir is passed before its child folders; localPicsDir is not among the
		// three passed.
		CrashReporter.ensureDir(appDir, 0);
		CrashReporter.ensureDir(imagesDir, 0);
		CrashReporter.ensureDir(videoDir, 0);
	}
}
