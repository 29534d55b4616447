/*
 * ImageView that clips its normal drawing to a circle centered in the view, rebuilding one reused
 * Path on every draw.
 */
package com.ds.wuliu.driver.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形 ImageView：只绘制以视图中心为圆心、短边为直径的圆内部分
 */
public class ImageViewPlus extends ImageView {

    private final Path mPath = new Path();

    public ImageViewPlus(Context context) {
        super(context);
    }

    public ImageViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The path is a field, so it must be reset here; otherwise every draw would add another
        // circle to the clip shape.
        mPath.reset();
        // For a 200×100 view the circle is centered at (100, 50) with radius 50, so the ends past
        // the short edge are cut off.
        mPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        // Restoring keeps the clip from applying to anything drawn later on this canvas.
        canvas.restore();
    }
}
