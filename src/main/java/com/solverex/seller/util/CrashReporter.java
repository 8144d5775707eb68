package com.solverex.seller.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes uncaught crashes to crash.log in the app's files dir, and holds the file and picture
 * helpers used when the app stores images.
 */
public class CrashReporter {

	/**
	 * Appends the time and stack trace of the crash to crash.log; failures to write are ignored.
	 */
	public static void report(Throwable ex, Context context) {
		// With a null exception or context nothing is logged or written.
		if (ex == null || context == null) {
			return;
		}
		AppLogger.logThrowable("CrashReporter", "uncaught exception", ex);
		PrintWriter writer = null;
		try {
			// Opened in append mode, so the file grows with every crash and nothing here trims it.
			writer = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "crash.log"), true));
			// Locale.US keeps the timestamp's digits ASCII whatever the device locale.
			writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
			ex.printStackTrace(writer);
		} catch (IOException e) {
			// 写日志失败不处理
		} finally {
			if (writer != null) {
				// close flushes the buffered trace. Only the FileWriter constructor can throw
				// here, because PrintWriter does not throw IOException.
				writer.close();
			}
		}
	}

	/**
	 * Creates the directory with its parents when it is missing.
	 *
	 * @param mode kept for the callers, who all pass 0; it changes nothing
	 * @return true when the directory exists afterwards
	 */
	public static boolean ensureDir(String path, int mode) {
		File dir = new File(path);
		// mkdirs returns false for a directory that already exists, hence the isDirectory check
		// first. If a plain file is at the path, the result is false.
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * Rotation in degrees recorded in the picture's EXIF data; 0 when there is none.
	 */
	public static int readPictureDegree(String path) {
		try {
			// An unreadable file throws IOException, which gives 0. Mirrored and transposed
			// orientations also give 0.
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * Returns the bitmap turned by the given degrees; the original is returned for 0.
	 */
	public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		// A null bitmap is returned as null.
		if (degree == 0 || bitmap == null) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		// For 90 and 270, width and height swap in the result.
		matrix.postRotate(degree);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// When a new bitmap is made, the input is recycled, so callers must use only the returned
		// bitmap.
		if (rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}
}
