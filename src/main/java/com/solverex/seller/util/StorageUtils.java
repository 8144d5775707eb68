/*
 * Tells whether external storage is mounted and whether its free space has fallen below 30 KB.
 */
package com.solverex.seller.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {
	
	public static boolean isExternalStorageMounted() {
		// An exact, case-sensitive match, unlike the ignore-case check in DeviceUtils.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 判断外部存储卡内存是否不足，小于30k就认为内存不足
	 */
	@SuppressWarnings("deprecation")
	public static boolean isSdcardLowSpace(){
		
		String sdcard = Environment.getExternalStorageDirectory().getPath();
		File dataDir = new File(sdcard);
		
		StatFs sf = new StatFs(dataDir.getPath());
		
		@SuppressWarnings("deprecation")
		long blockSize = sf.getBlockSize();
		@SuppressWarnings("deprecation")
		long availCount = sf.getAvailableBlocks();
		
		// Free bytes = available blocks × block size: 5 blocks of 4096 bytes give 20480 bytes, or
		// 20 KB, which counts as low.
		long sdcardSize = availCount * blockSize;
		
		long sdcardSizeKbytes = sdcardSize/1024;
		
		AppLogger.logWarning("sdcardSize  left  kb: " + sdcardSizeKbytes
				+ "  blockSize  " + blockSize + " availableBlocks " + availCount);
		
		if(sdcardSizeKbytes < 30){
			return true;
		}

		return false;
	}
	
}
