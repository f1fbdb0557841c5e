/*
 * Draws an on/off toggle with a stroked circle and a line. When open, an orange line runs from the
 * left into a circle at the right end. When closed, a grey circle sits at the left with a line
 * running to the right. changeState flips isOpen and redraws. Because isOpen is public, code that
 * sets it directly also has to call invalidate.
 */
package com.dorrelia.dorrelia2.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SwitchButton extends View {

    private int width;
    private int height;
    public boolean isOpen = true;
    private int padding;
    private Context mContext;
    Paint paint;

    public SwitchButton(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public void init(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        padding = getPaddingLeft();
        // Only the left padding is read, and it is subtracted twice for each axis. A width spec of
        // 200 with padding 10 gives a width of 180.
        width = MeasureSpec.getSize(widthMeasureSpec) - 2 * padding;
        height = MeasureSpec.getSize(heightMeasureSpec) - 2 * padding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(isOpen){
            paint.setColor(0xFFFCA506);
            // The circle is centred at width - height/2 with radius height/2, so its left edge is
            // at width - height, where the line ends. With width 180 and height 40, the line runs
            // from 0 to 140 and the circle is centred at 160 with radius 20.
            canvas.drawLine(0, height / 2, width - height, height / 2, paint);
            canvas.drawCircle(width - height / 2, height / 2, height / 2, paint);
        }else{
            paint.setColor(0xFFCACACA);
            canvas.drawCircle(height / 2, height / 2, height / 2, paint);
            canvas.drawLine(height, height / 2, width, height / 2, paint);
        }


    }

    public void changeState(){
        if(isOpen){
            isOpen = false;
        }else{
            isOpen = true;
        }
        invalidate();
    }


}
