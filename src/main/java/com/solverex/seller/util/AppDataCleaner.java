package com.solverex.seller.util;

import com.solverex.seller.app.AngApplication;
import com.solverex.seller.db.dao.JsonDataDao;

import java.io.File;

/**
 * Clears the app's cached data: the cached reply JSON and the files in the cache directory.
 */
public class AppDataCleaner {

	public static void clearAll() {
		JsonDataDao.getInstance().clear();
		deleteChildren(AngApplication.getContext().getCacheDir());
	}

	/**
	 * Deletes everything below dir, keeping dir itself.
	 */
	private static void deleteChildren(File dir) {
		// listFiles returns null for a non-directory or on an I/O error.
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				// Children go first because File.delete fails on a non-empty directory.
				deleteChildren(child);
			}
			// The result is ignored, so a file that cannot be deleted stays.
			child.delete();
		}
	}
}
