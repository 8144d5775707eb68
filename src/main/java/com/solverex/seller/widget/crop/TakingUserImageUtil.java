/*
 * Builds an Intent asking a crop activity to cut the given image to a fixed pixel size and save it
 * as JPEG at PhotoUtils.getUploadTempPath(). The caller starts the Intent itself. isCamera is only
 * a flag that callers set and read.
 */
package com.solverex.seller.widget.crop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.solverex.seller.util.PhotoUtils;

import java.io.File;

/**
 * 头像裁剪：生成系统裁剪的Intent，裁剪结果写到 PhotoUtils.getUploadTempPath()。
 */
public class TakingUserImageUtil {

    /** 调用方记录图片是否来自相机 */
    public static boolean isCamera = false;

    /**
     * @param size 输出宽高(px)，如 {500, 500}
     * @param uri  要裁剪的图片
     */
    public static Intent createCropIntent(Context context, int[] size, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // The aspect ratio equals the output size, so {500, 500} gives a square crop. size needs
        // at least two entries.
        intent.putExtra("aspectX", size[0]);
        intent.putExtra("aspectY", size[1]);
        intent.putExtra("outputX", size[0]);
        intent.putExtra("outputY", size[1]);
        intent.putExtra("scale", true);
        // With return-data false, the result goes to the file given as EXTRA_OUTPUT rather than
        // coming back as a bitmap extra.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PhotoUtils.getUploadTempPath())));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }
}
