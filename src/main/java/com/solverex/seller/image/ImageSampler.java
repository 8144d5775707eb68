/*
 * Chooses a BitmapFactory inSampleSize so that a decoded bitmap lands near a requested size
 * without going far past its pixel budget.
 */
package com.solverex.seller.image;

import android.graphics.BitmapFactory;

public class ImageSampler {
	public static int calculateInSampleSize(final BitmapFactory.Options options,final int reqWidth, final int reqHeight) {
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;
	
	    if (height > reqHeight || width > reqWidth) {
	        final float widthRatio = (float) width / (float) reqWidth;
	        final float heightRatio = (float) height / (float) reqHeight;
	        // Takes the larger ratio: 4000x3000 into 1000x1000 gives ratios 4 and 3, so 4.
	        if (widthRatio > heightRatio) {
	            inSampleSize = Math.round(widthRatio);
	        } else {
	            inSampleSize = Math.round(heightRatio);
	        }
	
	        final float totalPixels = (float) width * (float) height;
	        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
	        // Raises the factor while the decoded area is over twice the requested area; here
	        // 12,000,000/16 = 750,000 is under 2,000,000, so it stays 4.
	        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
	            inSampleSize++;
	        }
	    }
	    return inSampleSize;
	}
}
