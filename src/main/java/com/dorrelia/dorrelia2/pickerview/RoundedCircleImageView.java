/*
 * Clips the image's drawing to a circle centred in the view, with the smaller side as its
 * diameter; a 200 by 100 view shows a circle of radius 50 centred at (100, 50).
 */
package com.dorrelia.dorrelia2.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside the largest circle that fits it (the last photo's thumbnail).
 */
public class RoundedCircleImageView extends ImageView {
    private Path clipPath = new Path();

    public RoundedCircleImageView(Context context) {
        super(context);
    }

    public RoundedCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw so it follows size changes, and restore lifts the clip
        // again once the image is drawn.
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
