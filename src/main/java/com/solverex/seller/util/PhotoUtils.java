/*
 * Helpers that pick or capture a photo and shrink it for upload. openGallery and openCamera start
 * activities with request codes 1 and 2, and the camera writes to upload_photo.png in the image
 * folder. compressUploadPhoto resolves the returned Uri to a path and rejects missing, unreadable
 * or tiny files with a toast. It then calls compressImage, which downsamples to the screen size
 * capped at 720x1280, rotates the bitmap and writes a quality-80 JPEG. The static size bounds are
 * shared, and each compressImage call overwrites them.
 */
package com.solverex.seller.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.solverex.seller.R;
import com.solverex.seller.app.AngApplication;
import com.solverex.seller.common.AppStorage;
import com.solverex.seller.image.ImageSampler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtils {
	
	/**
	 * These defaults apply only while the screen metrics are null; otherwise compressImage
	 * replaces them with the screen size capped at these values.
	 */
	static int maxWidth = 720;
	static int maxHeight = 1280;

	public static void openGallery(Activity activity){
		try {
			Intent intent = new Intent(Intent.ACTION_PICK,null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			// Request code 1 lets the caller's onActivityResult tell gallery results from camera
			// results (code 2).
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			
			// Any exception from starting the pick, such as no app handling it, shows a toast
			// instead of propagating.
			Toast.makeText(AngApplication.getContext(),
					R.string.gallery_not_found,
					Toast.LENGTH_LONG).show();
			
		}
	}
	
	public static void openCamera(Activity activity){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
		// The camera writes its full image to the upload file; passing false returns that path
		// even before the file exists.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(PhotoUtils.getUploadPhotoFile(false)));
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1); 
		activity.startActivityForResult(intent, 2); 
	}
	
	public static File getUploadPhotoFile(boolean file_must_exists) {
		File f = new File(DeviceUtils.getImageFolder(), "upload_photo.png");		
		// With file_must_exists true, this returns null unless the file is present; with false, it
		// always returns the path.
		if(!f.exists() && file_must_exists) {
			return null;
		}
		return f;
	}
	
	
	public static String getUploadTempPath() {
		File folder = new File(AppStorage.imagesDir);
		if (!folder.exists()) {
			folder.mkdirs();// 创建image文件夹
		}
		StringBuffer file = new StringBuffer(AppStorage.imagesDir);
		file.append(File.separator);
		file.append("uploadtmp");
		file.append(".jpg");
		// Yields <imagesDir>/uploadtmp.jpg; only the folder is created, not the file.
		return file.toString();
	}
	
	public static String getPathFromUri(Activity activity, Uri uri) {

		if (uri == null) {
			return null;
		}
		if ("content".equals(uri.getScheme())) {
			Cursor cursor = activity.getContentResolver().query(uri, null,null,
							     null,null);
			String ret = null;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// Reads column index 1 by position from a query with a null projection, so the
					// result depends on the provider's column order.
					ret = cursor.getString(1);
				}
				cursor.close();
			}
			return ret;

		}
		return uri.getPath();
	}
	
	public static String compressUploadPhoto(Uri uri, Activity activity){
		
		if( uri == null || activity == null)
			return null;
		
		String filePath = PhotoUtils.getPathFromUri(activity,uri);
		
		if( filePath == null ){
			ToastUtils
			.showMessage(AngApplication.getContext(), R.string.upload_photo_not_exist);
			
			return null;
		}
		File photoFile = new File(filePath);

		if(!photoFile.exists() || !photoFile.canRead()) {
			
			ToastUtils.showMessage(AngApplication
					.getContext(),
					R.string.upload_photo_not_exist);
			
			return null;
		}

		// 10*1024 = 10240 bytes; any smaller file is refused.
		if(photoFile.length() < 10*1024) {// less than 10k do not upload
			ToastUtils.showMessage(
					AngApplication.getContext(),
					R.string.upload_photo_too_small);
			return null;
		}
		
		File imageFile = null;
		try {
			imageFile = compressImage(photoFile, "compress_photo.jpg");
		} catch (OutOfMemoryError e) {
			ToastUtils.showMessage(
					AngApplication.getContext(),
					R.string.no_enough_mem_to_upload);
			return null;
		}

		// A zero-length file results when decoding gave no bitmap: the output file was opened but
		// nothing was written to it.
		if(imageFile == null || imageFile.length() == 0) {
			ToastUtils.showMessage(
					AngApplication.getContext(),
					R.string.upload_photo_not_exist);
			return null;
		}

		AppLogger.logPair("PhotoUploadUtils", new StringBuilder()
				.append(imageFile.length()).toString());
		
		return imageFile.getAbsolutePath();
		
	}
	
	public static File compressImage(File photoFile, String compressFileName)
			throws OutOfMemoryError{
		Bitmap bitmap = null;
		// For example, a 1080x1920 screen gives bounds of 720x1280, while a 480x800 screen gives
		// 480x800.
		if (AngApplication.screenDisplayMetrics() != null) {
			maxWidth = AngApplication.screenDisplayMetrics().widthPixels <= 720 ? AngApplication
					.screenDisplayMetrics().widthPixels
					: 720;
			maxHeight = AngApplication.screenDisplayMetrics().heightPixels <= 1280 ? AngApplication
					.screenDisplayMetrics().heightPixels
					: 1280;
		}
		String pictureName = photoFile.getAbsolutePath();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		// This first pass fills only outWidth and outHeight without allocating pixels;
		// calculateInSampleSize uses those values.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pictureName, options);
		options.inSampleSize = ImageSampler.calculateInSampleSize(options,
				maxWidth, maxHeight);

		options.inJustDecodeBounds = false;
		// The real decode uses the sample size and may return null for an undecodable file,
		// leaving the output empty.
		bitmap = BitmapFactory.decodeFile(pictureName, options);

		File compressedImage = null;
		BufferedOutputStream bufferedOutputStream = null;
		try {
			compressedImage = new File(DeviceUtils.getImageFolder(),
					compressFileName);

			bufferedOutputStream = new BufferedOutputStream(
					new FileOutputStream(compressedImage));
			if (bitmap != null) {

				int degree = 0;
				degree = CrashReporter.readPictureDegree(pictureName);
				// Rotation is applied before compressing, so the written JPEG carries it.
				bitmap = CrashReporter.rotateBitmap(degree,
						bitmap);

				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bufferedOutputStream);
			}
		} catch (FileNotFoundException e) {
			// If the output cannot be opened, null is returned, and the caller shows the not-exist
			// message.
			compressedImage = null;
		} catch (OutOfMemoryError e) {
			throw e;
		} finally {
			if (bitmap != null) {
				// Recycling in finally frees the pixel memory whether or not the write succeeded.
				bitmap.recycle();
			}
			if (bufferedOutputStream != null) {
				try {
					bufferedOutputStream.close();
				} catch (IOException e) {
				}
			}

		}

		return compressedImage;
	}
}
