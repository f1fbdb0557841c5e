/*
 * Draws a loading animation of four filled circles in a row, each repeatedly growing from zero to
 * full size and shrinking back. Each circle's size and direction live in a `CircleWrapper`. Every
 * `onDraw` advances the sizes by `increment`, paints the circles and calls `invalidate`, so
 * drawing repeats frame after frame. The second to fourth circles start at about 66%, 33% and 0%
 * of full size so the row looks staggered. They hold those start sizes whenever the first circle
 * is exactly at its own start size, which is full size, and this realigns the stagger on each of
 * its cycles. Radius, spacing and period come from XML attributes, or from `ParamsCreator`
 * defaults when built in code.
 */
package com.dorrelia.dorrelia2.pickerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorrelia.dorrelia2.R;

import java.util.ArrayList;
import java.util.List;

public class MonIndicator extends View {

    private Paint paint;
    private RectF oval;
    private int[] colors;
    private List<CircleWrapper> wrappers;
    private ParamsCreator paramsCreator = new ParamsCreator(getContext());
    private int circleRadius;
    private int circleSpacing;
    private int increment;


    public MonIndicator(Context context) {
        super(context);
        colors=new int[]{Color.parseColor("#FF6A00"),Color.parseColor("#00609C"),Color.parseColor("#FF6A00"),
                Color.parseColor("#00609C")};
        paint = new Paint();
        oval = new RectF();
        // Code-built indicators keep a fixed step of 2 pixels per frame rather than deriving it
        // from a period.
        increment = 2;
        circleRadius = paramsCreator.getDefaultCircleRadius();
        circleSpacing = paramsCreator.getDefaultCircleSpacing();
        createWrappers();
    }

    public MonIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        colors=new int[]{Color.parseColor("#FF6A00"),Color.parseColor("#00609C"),Color.parseColor("#FF6A00"),
                Color.parseColor("#00609C")};
        paint = new Paint();
        oval = new RectF();
        increment = 2;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.monindicator);
        circleRadius = (int) typedArray.getDimension(0, paramsCreator.getDefaultCircleRadius());
        circleSpacing = (int) typedArray.getDimension(1, paramsCreator.getDefaultCircleSpacing());
        // Animation period in milliseconds, defaulting to 2000.
        int circlePeriod = typedArray.getInt(2, 2000);
        typedArray.recycle();

        //按83帧/秒计算半个周期的帧数，再求出每帧直径的增量
        int stepIncrement =((int) (circlePeriod /2 * 1.0 / 1000 * 83));
         int periodIncrement = (int) (2.0 * circleRadius  / stepIncrement);
        increment = periodIncrement;
        // Small radii truncate to 0 (radius 20 gives 40 / 83), and a step of 0 would freeze the
        // animation, so it is raised to 1.
        increment = increment > 0 ? increment : 1;

        createWrappers();
    }

    private void createWrappers()
    {
        wrappers = new ArrayList<>();
        // Example with radius 10: full diameter 20, start sizes 20, 13, 6 and 0. The first circle
        // starts full and shrinking; the rest start growing.
        int circleDiameter = 2 * circleRadius;
        CircleWrapper circle01 = new CircleWrapper();
        circle01.diameter = circleDiameter;
        circle01.initDiameter = circleDiameter;
        circle01.dynamicDiameter = circle01.initDiameter;
        circle01.orientation = -1;
        wrappers.add(circle01);
        CircleWrapper circle02 = new CircleWrapper();
        circle02.diameter = circleDiameter;
        circle02.initDiameter = (int) (circle02.diameter * 0.66);
        circle02.dynamicDiameter = circle02.initDiameter;
        circle02.orientation = 1;
        wrappers.add(circle02);
        CircleWrapper circle03 = new CircleWrapper();
        circle03.diameter = circleDiameter;
        circle03.initDiameter = (int) (circle03.diameter * 0.33);
        circle03.dynamicDiameter = circle03.initDiameter;
        circle03.orientation = 1;
        wrappers.add(circle03);
        CircleWrapper circle04 = new CircleWrapper();
        circle04.diameter = circleDiameter;
        circle04.initDiameter = 0;
        circle04.dynamicDiameter = circle04.initDiameter;
        circle04.orientation = 1;
        wrappers.add(circle04);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int measureWidth = measureWidth(widthMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measureWidth, measureHeight);

    }

    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int width = MeasureSpec.getSize(measureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            int widthDefaultValue = getDefaultWidth();
            // `AT_MOST` takes the smaller of the natural size and the limit; `UNSPECIFIED` takes
            // the natural size.
            width = mode == MeasureSpec.AT_MOST ? Math.min(widthDefaultValue, width) : widthDefaultValue;
        }

        return width;
    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int height = MeasureSpec.getSize(measureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            int heightDefaultValue = getDefaultHeight();
            height = mode == MeasureSpec.AT_MOST ? Math.min(heightDefaultValue, height) : heightDefaultValue;
        }

        return height;
    }

    private int getDefaultWidth() {
        // Natural width of four circles plus three gaps. Example: radius 10 and spacing 8 give 80
        // + 24 = 104.
        return 2 * circleRadius * wrappers.size() + (wrappers.size() - 1) * circleSpacing;
    }

    private int getDefaultHeight() {
        return 2 * circleRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        drawCircle01(canvas);
        drawCircle02(canvas);
        drawCircle03(canvas);
        drawCircle04(canvas);

        // Requests the next frame at once, so the animation speed depends on how often frames are
        // actually drawn.
        invalidate();
    }

    private void drawCircle01(Canvas canvas)
    {

        paint.setColor(colors[0]);
        CircleWrapper circle01 = wrappers.get(0);
        // Bounces between 0 and full diameter, clamping at each end and reversing direction.
        circle01.dynamicDiameter += circle01.orientation * increment;
        if (circle01.dynamicDiameter >= circle01.diameter) {
            circle01.dynamicDiameter = circle01.diameter;
            circle01.orientation = -1;
        }
        if (circle01.dynamicDiameter <= 0) {
            circle01.dynamicDiameter = 0;
            circle01.orientation = 1;
        }
        // Centre of the first slot: half the view width, minus half the row's natural width, plus
        // one radius. Example: width 200 and row width 104 give 100 - 52 + 10 = 58.
        int startX = getWidth() / 2 - (wrappers.size() * 2 * circleRadius + (wrappers.size() - 1) * circleSpacing)
                / 2 + circleRadius;
        int startY = getHeight() / 2;
        // The shared `oval` is rebuilt around the slot centre at the current size, so the circle
        // grows and shrinks about a fixed point.
        oval.left = startX - circle01.dynamicDiameter / 2;
        oval.top = startY - circle01.dynamicDiameter / 2;
        oval.right = oval.left + circle01.dynamicDiameter;
        oval.bottom = oval.top + circle01.dynamicDiameter;
        // A full sweep with the paint in FILL style draws a solid disc.
        canvas.drawArc(oval, 0, 360, false, paint);
    }

    private void drawCircle02(Canvas canvas)
    {

        paint.setColor(colors[1]);
        CircleWrapper circle02 = wrappers.get(1);
        CircleWrapper circle01 = wrappers.get(0);
        // Advances only while the first circle is off its start size; otherwise it snaps back to
        // its own start size.
        if (circle01.dynamicDiameter != circle01.initDiameter) {
            circle02.dynamicDiameter += circle02.orientation * increment;
            if (circle02.dynamicDiameter >= circle02.diameter) {
                circle02.dynamicDiameter = circle02.diameter;
                circle02.orientation = -1;
            }
            if (circle02.dynamicDiameter <= 0) {
                circle02.dynamicDiameter = 0;
                circle02.orientation = 1;
            }
        } else {
            circle02.dynamicDiameter = circle02.initDiameter;
        }
        int startX = getWidth() / 2 - (wrappers.size() * 2 * circleRadius + (wrappers.size() - 1) * circleSpacing)
                / 2 + (circle02.diameter + circleSpacing) * 1 + circleRadius;
        int startY = getHeight() / 2;
        oval.left = startX - circle02.dynamicDiameter / 2;
        oval.top = startY - circle02.dynamicDiameter / 2;
        oval.right = oval.left + circle02.dynamicDiameter;
        oval.bottom = oval.top + circle02.dynamicDiameter;
        canvas.drawArc(oval, 0, 360, false, paint);
    }

    private void drawCircle03(Canvas canvas)
    {

        paint.setColor(colors[2]);
        CircleWrapper circle03 = wrappers.get(2);
        CircleWrapper circle02 = wrappers.get(0);
        // Gated on the first circle, like the second circle.
        if (circle02.dynamicDiameter != circle02.initDiameter) {
            circle03.dynamicDiameter += circle03.orientation * increment;
            if (circle03.dynamicDiameter >= circle03.diameter) {
                circle03.dynamicDiameter = circle03.diameter;
                circle03.orientation = -1;
            }
            if (circle03.dynamicDiameter <= 0) {
                circle03.dynamicDiameter = 0;
                circle03.orientation = 1;
            }
        } else {
            circle03.dynamicDiameter = circle03.initDiameter;
        }
        int startX = getWidth() / 2 - (wrappers.size() * 2 * circleRadius + (wrappers.size() - 1) * circleSpacing)
                / 2 + (circle03.diameter + circleSpacing) * 2 + circleRadius;
        int startY = getHeight() / 2;
        oval.left = startX - circle03.dynamicDiameter / 2;
        oval.top = startY - circle03.dynamicDiameter / 2;
        oval.right = oval.left + circle03.dynamicDiameter;
        oval.bottom = oval.top + circle03.dynamicDiameter;
        canvas.drawArc(oval, 0, 360, false, paint);
    }

    private void drawCircle04(Canvas canvas)
    {

        paint.setColor(colors[3]);
        CircleWrapper circle04 = wrappers.get(3);
        CircleWrapper circle03 = wrappers.get(0);
        // Gated on the first circle as well.
        if (circle03.dynamicDiameter != circle03.initDiameter) {
            circle04.dynamicDiameter += circle04.orientation * increment;
            if (circle04.dynamicDiameter >= circle04.diameter) {
                circle04.dynamicDiameter = circle04.diameter;
                circle04.orientation = -1;
            }
            if (circle04.dynamicDiameter <= 0) {
                circle04.dynamicDiameter = 0;
                circle04.orientation = 1;
            }
        } else {
            circle04.dynamicDiameter = circle04.initDiameter;
        }
        int startX = getWidth() / 2 - (wrappers.size() * 2 *circleRadius + (wrappers.size() - 1) * circleSpacing)
                / 2 + (circle04.diameter + circleSpacing) * 3 + circleRadius;
        int startY = getHeight() / 2;
        oval.left = startX - circle04.dynamicDiameter / 2;
        oval.top = startY - circle04.dynamicDiameter / 2;
        oval.right = oval.left + circle04.dynamicDiameter;
        oval.bottom = oval.top + circle04.dynamicDiameter;
        canvas.drawArc(oval, 0, 360, false, paint);
    }

    public void setColors(int[] colors)
    {
        // Copies colours in place, in circle order; null or empty input is ignored, entries past
        // the fourth are dropped, and a shorter array replaces only the leading colours.
        if (colors != null && colors.length != 0) {
            for (int i = 0; i < colors.length; i++) {
                if (i >= this.colors.length) {
                    return;
                }
                this.colors[i] = colors[i];
            }
        }


    }



    private class CircleWrapper {
        private int diameter;//圆的直径
        private int orientation;//1变大 -1变小
        private int initDiameter;//初始化圆的直径
        private int dynamicDiameter;//动态圆的直径
    }

}
