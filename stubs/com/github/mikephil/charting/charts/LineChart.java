// Stand-in for MPAndroidChart's LineChart (the library is not served on Maven Central): a plain view
// that keeps its data and settings and draws each data set as a polyline in its colour, scaled to
// the view, with the enabled axis lines, grid lines and legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private boolean drawGridBackground = true;
    private boolean touchEnabled = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    @Override
    public void invalidate() {
        // Called from a worker thread too: as with a device's hardware drawing, the redraw reaches the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.invalidate();
        } else {
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the plain View handling is gated here. This stub has none of the library's
        // highlighting, dragging or pinch-zooming.
        return touchEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float left = getPaddingLeft() + 4 * density, top = getPaddingTop() + 4 * density;
        float right = getWidth() - getPaddingRight() - 4 * density, bottom = getHeight() - getPaddingBottom() - 4 * density;
        if (right <= left || bottom <= top) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.GRAY);
        drawAxis(canvas, xAxis, left, bottom, right, bottom, true);
        drawAxis(canvas, axisLeft, left, top, left, bottom, false);
        drawAxis(canvas, axisRight, right, top, right, bottom, false);
        // With no data this stub still draws the background and axes and then stops, while
        // MPAndroidChart instead shows its no-data text ("No chart data available." by default)
        // and draws no axes.
        if (data == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        // The plot runs exactly from the smallest to the largest value, and a span of 1 is used
        // when all values are equal. MPAndroidChart pads the y range instead (10% above and below
        // by default).
        float spanX = maxX > minX ? maxX - minX : 1f, spanY = maxY > minY ? maxY - minY : 1f;
        for (ILineDataSet set : data.getDataSets()) {
            Path path = new Path();
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = left + (e.getX() - minX) / spanX * (right - left);
                float py = bottom - (e.getY() - minY) / spanY * (bottom - top);
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
                if (set.isDrawCirclesEnabled()) {
                    canvas.drawCircle(px, py, 2 * density, paint);
                }
            }
            canvas.drawPath(path, paint);
        }
        // Only the coloured labels are drawn, inside the plot area, with no colour forms beside
        // them. The Description is kept but never drawn, and neither are axis labels or point
        // values, which the library draws by default.
        if (legend.isEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(10 * density);
            float x = left;
            for (ILineDataSet set : data.getDataSets()) {
                paint.setColor(set.getColor());
                canvas.drawText(String.valueOf(set.getLabel()), x, bottom - 2 * density, paint);
                x += paint.measureText(String.valueOf(set.getLabel())) + 8 * density;
            }
        }
    }

    private void drawAxis(Canvas canvas, AxisBase axis, float x1, float y1, float x2, float y2, boolean horizontal) {
        if (!axis.isEnabled()) {
            return;
        }
        if (axis.isDrawAxisLineEnabled()) {
            canvas.drawLine(x1, y1, x2, y2, paint);
        }
        // Three evenly spaced lines cross the whole view, not the library's lines at the axis
        // label positions inside the plot.
        if (axis.isDrawGridLinesEnabled()) {
            float width = getWidth(), height = getHeight();
            for (int i = 1; i < 4; i++) {
                if (horizontal) {
                    float x = width * i / 4f;
                    canvas.drawLine(x, 0, x, height, paint);
                } else {
                    float y = height * i / 4f;
                    canvas.drawLine(0, y, width, y, paint);
                }
            }
        }
    }
}
