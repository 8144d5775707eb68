/*
 * Displays a drawable through one image matrix that is first fitted to the padded view and
 * centred, then changed by pinch, drag and double-tap gestures. Every touch event goes to both a
 * ScaleGestureDetector and a GestureDetector; their callbacks change mMatrix and mScale and then
 * call applyMatrix, which shifts the image so it stays centred where it is smaller than the view
 * and leaves no gap where it is larger. setImageDrawable and size changes call resetMatrix, which
 * drops any zoom.
 */
package com.solverex.seller.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放查看的图片：图片居中完整显示，双指缩放(1~3倍)，放大后可拖动，双击放大/还原。
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;

    private Matrix mMatrix;
    /**
     * Zoom relative to the fitted size, kept between 1 and MAX_SCALE; resetMatrix sets it back to
     * 1.
     */
    private float mScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        super(context);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the total zoom, then works out the step from it: at 2.5 with a factor of
                // 1.4 the target 3.5 becomes 3, so the applied step is 1.2.
                float target = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
                factor = target / mScale;
                mScale = target;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale > 1f) {
                    // The detector's distances are the previous position minus the current one, so
                    // they are negated to move the image with the finger.
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mScale > 1f) {
                    resetMatrix();
                } else {
                    // Doubles around the tapped point; applyMatrix then pulls any resulting gap
                    // back.
                    mScale = 2f;
                    mMatrix.postScale(2f, 2f, e.getX(), e.getY());
                    applyMatrix();
                }
                return true;
            }
        });
        // During construction the view has no size yet, so this leaves the identity matrix; the
        // fitted layout comes from onSizeChanged.
        resetMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造时可能已调用，此时尚未初始化
        if (mMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Returning true keeps the view receiving the rest of each gesture even when neither
        // detector acted on this event.
        return true;
    }

    /**
     * 按原比例缩放到完整显示并居中
     */
    private void resetMatrix() {
        mScale = 1f;
        mMatrix.reset();
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // For a 1000x800 area and a 2000x1000 image, s is min(0.5, 0.8) = 0.5, giving 1000x500
            // moved down by 150.
            float s = Math.min((float) vw / d.getIntrinsicWidth(), (float) vh / d.getIntrinsicHeight());
            mMatrix.setScale(s, s);
            mMatrix.postTranslate((vw - d.getIntrinsicWidth() * s) / 2f, (vh - d.getIntrinsicHeight() * s) / 2f);
        }
        setImageMatrix(mMatrix);
    }

    /**
     * 限制平移：图片比视图小的方向居中，大的方向不露出空白
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // Maps the drawable's bounds to where the current matrix draws them.
            mMatrix.mapRect(rect);
            int vw = getWidth() - getPaddingLeft() - getPaddingRight();
            int vh = getHeight() - getPaddingTop() - getPaddingBottom();
            mMatrix.postTranslate(fix(rect.left, rect.right, vw), fix(rect.top, rect.bottom, vh));
        }
        setImageMatrix(mMatrix);
    }

    /**
     * Returns the shift for one axis: a 500-wide image starting at 100 in a 1000-wide view moves
     * by 150 to sit at 250; a wider one from 50 to 1550 moves by -50, and one from -700 to 800
     * moves by 200 so its end meets the edge.
     */
    private static float fix(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
