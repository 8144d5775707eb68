/*
 * Draws an image inside a line of text so it sits vertically centered. getSize reports the image
 * width and reshapes the line's font metrics around the image height. draw then moves the canvas
 * so the image lands midway between the line's top and bottom.
 */
package com.solverex.seller.widget.cusimagespan;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 修改了getSize()和draw()两个方法，使得显示的图片与文本居中对齐
 */
public class CenterImageSpan extends ImageSpan {
    public CenterImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // The ascent-to-descent span equals the image height, shifted up by a quarter of the
            // font height; e.g. image height 40 and font height 20 give ascent -25 and descent 15.
            fm.ascent = -((drHeight / 2) + (fontHeight / 4));
            fm.descent = (drHeight / 2) - (fontHeight / 4);

            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }

        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        int transY;

        // e.g. a line from top 0 to bottom 60 holding an image whose bounds end at 40 gives transY
        // 10, leaving 10 pixels above and below.
        transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
