/*
 * Wraps Universal Image Loader. initImageLoader configures the library's singleton ImageLoader,
 * sizing the memory cache from the process's free heap and the disk cache at 50 MB and 300 files,
 * then stores it in the static imageLoader field. That field stays null until then, so
 * initImageLoader has to run before any display method. Each display method builds new
 * DisplayImageOptions into the shared displayOptions field and passes them straight to
 * imageLoader.displayImage. All of them cache on disk, apply EXIF orientation and decode to
 * RGB_565, which takes 2 bytes per pixel instead of 4.
 */
package com.solverex.seller.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Debug;
import android.widget.ImageView;

import com.solverex.seller.R;
import com.solverex.seller.app.AngApplication;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载类的简单包装工具
 * 
 */
public class ImageLoaderHelper {
	/**
	 * Set only by initImageLoader; every static display method dereferences it.
	 */
	public static ImageLoader imageLoader;
	private static ImageLoaderHelper instance;
	/**
	 * Overwritten by every display call and read only within that same call.
	 */
	private static DisplayImageOptions displayOptions;

	private ImageLoaderHelper() {
	}

	/**
	 * Creates the helper on the first call. The helper holds no state of its own, since every
	 * field is static.
	 */
	public static ImageLoaderHelper getInstance() {
		if (instance == null)
			instance = new ImageLoaderHelper();
		return instance;
	}

	/**
	 * 准备ImageLoader的属性
	 * 
	 * @param imageUri 图片地址
	 * @param imageView 展示图片的ImageView
	 */
	public static void displayImage(String imageUri, ImageView imageView) {
		// Memory caching is off, so an image shown again is decoded from the disk cache. One
		// loading drawable covers loading, an empty URI and failure. EXACTLY_STRETCHED scales the
		// bitmap to the exact target size.
		displayOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheInMemory(false).cacheOnDisc(true)
				.showImageOnLoading(R.drawable.general_pic_loading)
				.showImageForEmptyUri(R.drawable.general_pic_loading)
				.showImageOnFail(R.drawable.general_pic_loading)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		imageLoader.displayImage(imageUri, imageView, displayOptions);

	}

	/**
	 * 准备ImageLoader的属性
	 *
	 * @param imageUri 图片地址
	 * @param imageView 展示图片的ImageView
	 * @param defaultImg 默认图片资源,空白方案要用R.drawable.icon_transparent
	 */
	public static void displayImageWithPlaceholder(String imageUri, ImageView imageView, int defaultImg) {
		// Same options as displayImage, except that the caller's drawable covers loading, an empty
		// URI and failure.
		displayOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageOnLoading(defaultImg)
				.showImageForEmptyUri(defaultImg)
				.showImageOnFail(defaultImg)
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		imageLoader.displayImage(imageUri, imageView, displayOptions);

	}

	/**
	 * 准备ImageLoader的属性
	 *
	 * @param imageUri 图片地址
	 * @param iv 展示图片的ImageView
	 * @param cacheInMemory 是否保存缓存在内存中
	 */
	public static void displaySampledImage(String imageUri, ImageView iv, int maxHeight, int maxWidth, boolean cacheInMemory) {
		// IN_SAMPLE_INT subsamples the decode by a whole-number factor. The caller decides whether
		// the bitmap also stays in memory.
		displayOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageOnLoading(R.drawable.general_pic_loading)
				.showImageForEmptyUri(R.drawable.general_pic_loading).showImageOnFail(R.drawable.general_pic_loading)
				.cacheInMemory(cacheInMemory).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// ImageSize takes width first, so maxWidth and maxHeight swap places compared with this
		// method's own parameter order. The two nulls are the loading listener and the progress
		// listener.
		imageLoader.displayImage(imageUri, new ImageViewAware(iv), displayOptions, new ImageSize(maxWidth, maxHeight), null, null);
	}

	/**
	 * 准备ImageLoader的属性
	 *
	 * @param imageUri 图片地址
	 * @param imageView 展示图片的ImageView
	 * @param cacheInMemory 是否保存缓存在内存中，true:保存缓存，false:不保存缓存
	 */
	public static void displayImageCached(String imageUri, ImageView imageView, boolean cacheInMemory) {
		// Like displayImage, except that the caller decides on memory caching.
		displayOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheInMemory(cacheInMemory)
				.cacheOnDisc(true)
				.showImageOnLoading(R.drawable.general_pic_loading)
				.showImageForEmptyUri(R.drawable.general_pic_loading)
				.showImageOnFail(R.drawable.general_pic_loading)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		imageLoader.displayImage(imageUri, imageView, displayOptions);
	}

	/**
	 * 准备ImageLoader的属性
	 *
	 * @param imageUri 图片地址
	 * @param imageView 展示图片的ImageView
	 * @param defaultImg 默认图片资源,空白方案要用R.drawable.icon_transparent
	 * @param cacheInMemory 是否保存缓存在内存中，true:保存缓存，false:不保存缓存
	 */
	public static void displayImageCachedWithPlaceholder(String imageUri, ImageView imageView, int defaultImg, boolean cacheInMemory) {
		displayOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheInMemory(cacheInMemory)
				.cacheOnDisc(true)
				.showImageOnLoading(defaultImg)
				.showImageForEmptyUri(defaultImg)
				.showImageOnFail(defaultImg)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		imageLoader.displayImage(imageUri, imageView, displayOptions);
	}

    /**
     * 准备图片圆角的ImageLoader的属性
     *
     * @param imageUri 图片地址
     * @param imageView 展示图片的ImageView
     * @param resId
     *            加载中、空地址及加载失败时显示的图片资源
     * @param corner
     *            圆角半径
     */
    public static void displayRoundedImage(String imageUri, ImageView imageView, int resId, int corner){
        // corner is multiplied by screen density and truncated: 5 at density 1.5 gives 7.5, drawn
        // as a 7-pixel radius.
        displayOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer((int)(corner * AngApplication.screenDensity())))
                .build();
        imageLoader.displayImage(imageUri, imageView, displayOptions);
    }

	/**
	 * 准备圆角的ImageLoader的属性
	 *
	 * @param imageUri 图片地址
	 * @param imageView 展示图片的ImageView
	 * @param defaultImg 加载中、空地址及加载失败时显示的默认图片资源
	 * @param corner 图片圆角值
	 */
	public static void displayRoundedImageWithPlaceholder(String imageUri, ImageView imageView, int defaultImg, int corner){
		// Builds the same options as displayRoundedImage; corner 8 at density 2.0 gives a 16-pixel
		// radius.
		displayOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageOnLoading(defaultImg)
				.showImageForEmptyUri(defaultImg)
				.showImageOnFail(defaultImg)
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer((int)(corner * AngApplication.screenDensity())))
				.build();
		imageLoader.displayImage(imageUri, imageView, displayOptions);
	}

	/**
	 * 准备ImageLoader的属性
	 *
	 * @param imageUri 图片路径
	 * @param imageView 展示图片的ImageView
	 * @param resId 默认图片资源
	 * @param loadingListener 加载结果监听
	 */
	public static void displayImageWithListener(String imageUri, ImageView imageView, int resId, ImageLoadingListener loadingListener){
		// Same options as displayImageWithPlaceholder; loadingListener also receives the library's
		// loading callbacks for this request.
		displayOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageOnLoading(resId)
				.showImageForEmptyUri(resId)
				.showImageOnFail(resId)
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		imageLoader.displayImage(imageUri, imageView, displayOptions, loadingListener);
	}

	/**
	 * 准备ImageLoader的属性
	 *
	 * @param imageUri 图片路径
	 * @param imageView 展示图片的ImageView
	 * @param defaultImg 默认图片资源
	 * @param cacheInMemory 图片是缓存在内存中，true:缓存，false:不缓存
	 * @param scaleType 图片放置到ImageView时的处理方式
	 */
	public static void displayImageScaled(String imageUri, ImageView imageView, int defaultImg, boolean cacheInMemory, ImageScaleType scaleType){
		// The caller picks the scale type and memory caching; the other options match the rest of
		// the class.
		displayOptions = new DisplayImageOptions.Builder()
				.imageScaleType(scaleType)
				.showImageOnLoading(defaultImg)
				.showImageForEmptyUri(defaultImg)
				.showImageOnFail(defaultImg)
				.cacheInMemory(cacheInMemory)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		imageLoader.displayImage(imageUri, imageView, displayOptions);
	}

	/**
	 * 图片加载类库的参数自定义
	 *
	 * @param context
	 */
    public void initImageLoader(Context context) {

        //设置缓存的图片大小，均以int byte为单位
        final int MB = 1024 * 1024;
		// One sixth of the free heap in MB, with a minimum of 8. A 128 MB memory class with 32 MB
		// in use gives 96 / 6 = 16, while 40 MB free gives 6, which is raised to 8.
		int pixMemory = getAvailableMemoryMb()/6;
		if(pixMemory < 8){
			pixMemory = 8;
		}

		AppLogger.logError("initImageLoader", "pixMemory = "+pixMemory);
			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
					.threadPriority(Thread.NORM_PRIORITY - 2) //设置加载线程的优先级
					.denyCacheImageMultipleSizesInMemory() //防止缓存同一个图片的不同尺寸到内存中
					.discCacheFileCount(300) //最大文件计数，当文件计数超出时会删除旧文件
					.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.FIFO) //任务处理类型，此处是先进先出
					.discCacheSize(50 * MB); //缓存文件的最大容量（以字节为单位的），此处是50MB

			// Both calls get the same byte count: for a pixMemory of 16 that is 16 × 1,048,576 =
			// 16,777,216 bytes.
			builder.memoryCacheSize(pixMemory * MB);
			builder.memoryCache(new LruMemoryCache(pixMemory * MB));


            ImageLoaderConfiguration configuration = builder.build();

            // init has to come before the instance is stored. On a loader that was already
            // initialised, the library keeps its first configuration if init is called again.
            ImageLoader.getInstance().init(configuration); //初始化图片加载参数
			imageLoader = ImageLoader.getInstance(); //构造实例

    }

	/**
	 * 获取剩余内存，单位MB
	 *
	 * @return
	 */
	private static int getAvailableMemoryMb(){
		ActivityManager activityManager = (ActivityManager) AngApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		int[] pids =new int[]{android.os.Process.myPid()};
		Debug.MemoryInfo memoryInfo[] = activityManager.getProcessMemoryInfo(pids);
		// getTotalPrivateDirty is in KB, so 30720 becomes 30 MB after dividing by 1024 and
		// rounding.
		int memUsage = Math.round(memoryInfo[0].getTotalPrivateDirty() / 1024f);
		// getMemoryClass is the app's heap limit in MB. The difference can go negative, and the
		// caller then raises it to 8.
		return activityManager.getMemoryClass() - memUsage;
	}
}
