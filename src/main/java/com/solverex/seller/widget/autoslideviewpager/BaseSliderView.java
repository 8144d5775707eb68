/*
 * Builds one page of an image slider: getView inflates a layout with an image and a mask, sends
 * clicks on the image to the registered listener, and starts an async image load for the stored
 * URL. Each getView call creates a new ReleaseBitmap that acts as the load listener, keeps every
 * loaded bitmap so cleanBitmapList can recycle it, and shows or hides the mask when top fade is
 * on. Setters return this for chaining.
 */
package com.solverex.seller.widget.autoslideviewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.solverex.seller.R;
import com.solverex.seller.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * When you want to add more controls to the slider you don't have to use the default implementation
 * Extend this class and have fun with what you can do;
 */
public class BaseSliderView {

    protected Context mContext;
    /**
     * Read when the click happens, so a listener set after getView still gets the callback.
     */
    protected OnSliderClickListener mOnSliderClickListener;

    /**
     * A value of 0 picks the banner placeholder in getView; any other value picks the other
     * placeholder.
     */
    private int mtype;
    private String mUrl;
    /**
     * Read inside each load callback, not when getView runs.
     */
    private boolean mShowTopFade;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;

    /**
     * Created empty in the constructor and returned by getBundle for callers to attach extra data.
     */
    private Bundle mBundle;
    /**
     * Null until getView first runs, and replaced on every later call.
     */
    private ReleaseBitmap mReleaseBitmap;

    public BaseSliderView(Context context) {
        mContext = context;
        mBundle = new Bundle();
    }

    /**
     * Returns the listener of the view built most recently, or null before any getView call.
     */
    public ReleaseBitmap getReleaseBitmap() {
        return mReleaseBitmap;
    }

    /**
     * Only getView reads these values, so a change made after the view is built does not reload
     * the image.
     */
    public BaseSliderView setUrl(String url, int type) {
        mUrl = url;
        mtype = type;
        return this;
    }

    public int getMtype() {
        return mtype;
    }

    public void setMtype(int mtype) {
        this.mtype = mtype;
    }

    public String getUrl() {
        return mUrl;
    }

    public BaseSliderView setShowTopFade(boolean maskFadeShow) {
        mShowTopFade = maskFadeShow;
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener l) {
        mOnSliderClickListener = l;
        return this;
    }

    public BaseSliderView setScaleType(ImageView.ScaleType type) {
        mScaleType = type;
        return this;
    }

    public ImageView.ScaleType getScaleType() {
        return mScaleType;
    }

    public View getView() {
        // Inflated with no parent, so the caller must attach the returned view.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_default, null);
        ImageView target = (ImageView) v.findViewById(R.id.slider_image);
        ImageView mask = (ImageView) v.findViewById(R.id.slider_mask);
        // Binds a new listener to this view's mask, so its callbacks change only this page.
        mReleaseBitmap = new ReleaseBitmap(mask);
        target.setScaleType(getScaleType());
        if (target != null) {
            target.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnSliderClickListener != null) {
                        mOnSliderClickListener.onSliderClick(BaseSliderView.this);
                    }
                }
            });
        }
        // With no URL no load starts, and the image keeps whatever the layout gives it.
        if (target != null && mUrl != null) {
        	// 如果是广告图片，加载相应的loading图
        	if (mtype == 0) {
        		// Passing mReleaseBitmap as the listener makes the finished bitmap land in its
        		// list.
        		ImageLoaderHelper.displayImageWithListener(mUrl, target, R.drawable.banner_picture_loading, mReleaseBitmap);
        	} else {
        		ImageLoaderHelper.displayImageWithListener(mUrl, target, R.drawable.loading720px, mReleaseBitmap);
        	}
            
        }
        return v;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    // Keeps the loaded bitmaps so they can be recycled later, and toggles the mask view
    public class ReleaseBitmap implements ImageLoadingListener {

        private List<Bitmap> mBitmaps;
        private ImageView maskView;

        public ReleaseBitmap(ImageView mask) {
            mBitmaps = new ArrayList<Bitmap>();
            this.maskView = mask;
        }

        /**
         * Recycles each stored bitmap that is not already recycled, so a second call skips the
         * ones already done.
         */
        public void cleanBitmapList() {
            for (int i = 0; i < mBitmaps.size(); i++) {
                Bitmap bitmap = mBitmaps.get(i);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // The mask stays hidden while loading and after a failure, and shows only once an
            // image has arrived.
            if (mShowTopFade) {
                maskView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            if (mShowTopFade) {
                maskView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The bitmap is kept even when fade is off, so cleanup still covers it.
            mBitmaps.add(loadedImage);
            if (mShowTopFade) {
                maskView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * A cancelled load leaves the mask as it was.
         */
        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

    }

    /**
     * the slider view click listener
     */
    public static interface OnSliderClickListener {

        /**
         * when slider view clicked then call back
         *
         * @param slider
         */
        void onSliderClick(BaseSliderView slider);
    }
}
