/*
 * Draws a button shape rounded on its left end over a TextView: a semicircle joined to a
 * rectangle, white with a grey edge when idle and flat light grey while pressed, always labelled
 * with the cancel string. Touch events flip the pressed flag and repaint before TextView handles
 * them.
 */
package com.dorrelia.dorrelia2.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;

public class HalfRoundCornerLeft extends TextView {
    private Context mContext;
    private boolean isPressed;
    Paint paint;
    String text=null;
    private int width,height;
    private Paint textPaint;
    private int TextWidth;
    private float textSize=18;
    private int textColor=Color.WHITE;

    public HalfRoundCornerLeft(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public HalfRoundCornerLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public void init() {
        // 初始化画笔参数
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The label always comes from the cancel resource, not from the TextView's own text. Size
        // and colour are copied from the view once, so later changes to them do not reach
        // textPaint.
        text = getResources().getString(R.string.cancel);
        textSize=getTextSize();
        textColor=getCurrentTextColor();
        textPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        float[] widths = new float[text.length()];
        textPaint.getTextWidths(text, widths);
        TextWidth=(int) textPaint.measureText(text);//中间文字的长度
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 得到控件内的宽度
        int padding=getPaddingLeft();
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The left padding is subtracted twice from both width and height, so it acts as an inset
        // on every side; width 300, height 100 and padding 10 give 280 by 80.
        width = widthSize-padding*2;
        // 得到控件内的高度
        int heightSize=MeasureSpec.getSize(heightMeasureSpec);
        height = heightSize-padding*2;
        LogUtils.debug("width="+width+"::height="+height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(isPressed){
            LogUtils.debug("按下去了----------");
            paint.setColor(0xFFF0F0F0);
            // The rectangle starts at the circle's centre, so the circle forms the rounded left
            // end; height/2 uses integer division.
            canvas.drawRect(new RectF(height/2,0, width,height), paint);
            canvas.drawCircle(height/2,height/2, height/2, paint);
        }
        else {
            paint.setColor(0xFFC5C5C5);
            canvas.drawRect(new RectF(height/2,0, width,height), paint);
            canvas.drawCircle(height/2,height/2, height/2, paint);

            paint.setColor(0xFFFFFFFF);
            // The white shape is inset 2 pixels inside the grey one, which leaves a 2-pixel grey
            // outline.
            canvas.drawRect(new RectF(height/2+2,2, width-2,height-2), paint);
            canvas.drawCircle(height/2,height/2, height/2-2, paint);
        }
        // x centres the measured label, and a baseline at height/2 + textSize/2 places it near the
        // vertical middle. With width 280 and a label 60 pixels wide, x is 110.
        canvas.drawText(text,width/2-TextWidth/2,height/2+textSize/2,textPaint);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN, hover enter and ACTION_MOVE show the pressed look; ACTION_UP, ACTION_CANCEL
        // and every other action clear it.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_HOVER_ENTER:
            case MotionEvent.ACTION_MOVE:
                isPressed=true;
                paint.setColor(0xFFF0F0F0);
                LogUtils.debug("MotionEvent.ACTION_DOWN---");
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            default:
                LogUtils.debug("default---");
                isPressed=false;
                invalidate();
                break;
        }
        // The return value is TextView's own, so whether the rest of a gesture arrives depends on
        // how TextView answers ACTION_DOWN.
        return super.onTouchEvent(event);
    }
}
