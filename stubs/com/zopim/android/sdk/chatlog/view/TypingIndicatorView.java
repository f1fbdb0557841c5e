// Stand-in for the Zopim chat SDK (not served on Maven Central): the "agent is typing" mark, three
// dots of which one after the other is lit once start() is called.
package com.zopim.android.sdk.chatlog.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TypingIndicatorView extends View {
    private static final int STEP_MS = 300;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int litDot = -1;

    public TypingIndicatorView(Context context) {
        super(context);
    }

    public TypingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        if (litDot < 0) {
            litDot = 0;
            postDelayed(step, STEP_MS);
        }
    }

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            litDot = (litDot + 1) % 3;
            invalidate();
            postDelayed(this, STEP_MS);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(step);
        litDot = -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getHeight() / 2f, getWidth() / 8f);
        for (int i = 0; i < 3; i++) {
            paint.setColor(i == litDot ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(getWidth() / 2f + (i - 1) * radius * 3, getHeight() / 2f, radius, paint);
        }
    }
}
