/*
 * Mirror image of the left button: a TextView drawn as a shape rounded on its right end and
 * labelled with the confirm string. It is white with a grey edge when idle and light grey while
 * pressed, and touch events set the pressed flag and repaint, then go to AppCompatTextView's own
 * handling.
 */
package com.dorrelia.dorrelia2.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorrelia.dorrelia2.R;

public class HalfRoundCornerRight extends AppCompatTextView {
    private Context mContext;
    private boolean isPressed;
    Paint paint;
    String text=null;
    private int width,height;
    private Paint textPaint;
    private int TextWidth;
    private float textSize=18;
    private int textColor=Color.WHITE;

    public HalfRoundCornerRight(Context context) {
        super(context);
        this.mContext = context;
        init();

    }

    public HalfRoundCornerRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();

    }

    public void init() {
        // 初始化画笔参数
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        text = getResources().getString(R.string.confirm);  //中间的文字
        float[] widths = new float[text.length()]; //得到文字长度
        // getTextWidths returns the number of characters measured, not a pixel width, so TextWidth
        // holds that count; onDraw places the label using textSize.
        TextWidth= getPaint().getTextWidths(text, widths);
        // Size and colour are read from the view once, so changes made after construction do not
        // reach textPaint.
        textSize=getTextSize();
        textColor=getCurrentTextColor();
        textPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 拿到控件的宽度和高度
        int padding=getPaddingLeft();
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // As on the left button, the left padding is taken off twice in each direction.
        width = widthSize-padding*2;
        int heightSize=MeasureSpec.getSize(heightMeasureSpec);
        height = heightSize-padding*2;
        LogUtils.debug("width="+width+"::height="+height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(isPressed){
            paint.setColor(0xFFF0F0F0);
            // The rectangle ends at the circle's centre, width - height/2. With width 280 and
            // height 80 it spans 0 to 240, and the circle of radius 40 reaches 280.
            canvas.drawRect(new RectF(0,0,width-height/2,height), paint);
            canvas.drawCircle(width-height/2,height/2, height/2, paint);
        }
        else {
            paint.setColor(0xFFC5C5C5);
            canvas.drawRect(new RectF(0,0, width-height/2,height), paint);
            canvas.drawCircle(width-height/2,height/2, height/2, paint);

            paint.setColor(0xFFFFFFFF);
            // Inset by 2 pixels so a grey outline shows around the white fill.
            canvas.drawRect(new RectF(2,2, width-height/2-2,height-2), paint);
            canvas.drawCircle(width-height/2,height/2, height/2-2, paint);
        }
        // x is width/2 minus one text size, which centres the label only when it is about two text
        // sizes wide; with width 280 and textSize 36 the label starts at 104.
        canvas.drawText(text,width/2-textSize,height/2+textSize/2,textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction())
        {
            // ACTION_UP and ACTION_CANCEL clear the pressed look. Every other action sets
            // it.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isPressed=false;
                LogUtils.debug("MotionEvent.ACTION_DOWN---");
                invalidate();
                break;
            default:
                isPressed=true;
                paint.setColor(0xFFF0F0F0);
                LogUtils.debug("default---");
                invalidate();
                break;
        }
        // TextView's own return value decides whether the rest of the gesture is delivered to this
        // view.
        return super.onTouchEvent(event);
    }
}
