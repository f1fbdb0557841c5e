package com.dorrelia.dorrelia2.ExtendComponent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Photo view of the phone album. The picture is fitted into the view; two fingers zoom it up to
 * four times, one finger drags it while it is zoomed, and a double tap fits it again. The listener
 * hears the picture's shown bounds, in view coordinates, whenever they change.
 */
public class DragImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;

    private final Matrix imageMatrix = new Matrix();
    private Bitmap bitmap;
    private int viewWidth;
    private int viewHeight;
    private float fitScale = 1f;
    private Activity mActivity;
    private OnSizeChangeListener onSizeChangeListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public interface OnSizeChangeListener {
        void onSizeChange(int left, int top, int right, int bottom);
    }

    public DragImageView(Context context) {
        super(context);
        init(context);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                float target = Math.max(fitScale, Math.min(fitScale * MAX_ZOOM, scale * detector.getScaleFactor()));
                imageMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                keepInView();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!isZoomed()) {
                    return false;
                }
                imageMatrix.postTranslate(-distanceX, -distanceY);
                keepInView();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                fitImage();
                return true;
            }
        });
    }

    /**
     * The activity's window size stands in for the view's size until the view is laid out.
     */
    public void setmActivity(Activity activity) {
        mActivity = activity;
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        onSizeChangeListener = listener;
    }

    /**
     * Shows bm fitted into a view of viewW by viewH pixels.
     */
    public void setImageBitmap(Bitmap bm, int viewW, int viewH) {
        viewWidth = viewW;
        viewHeight = viewH;
        setImageBitmap(bm);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While the picture is zoomed, or two fingers are down, a pager around it must not take
        // the move as a page swipe.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(isZoomed() || event.getPointerCount() > 1);
        }
        return true;
    }

    private void fitImage() {
        int width = viewWidth;
        int height = viewHeight;
        if ((width == 0 || height == 0) && mActivity != null) {
            DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        if (bitmap == null || width == 0 || height == 0) {
            return;
        }
        fitScale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        imageMatrix.setScale(fitScale, fitScale);
        imageMatrix.postTranslate((width - bitmap.getWidth() * fitScale) / 2, (height - bitmap.getHeight() * fitScale) / 2);
        applyMatrix();
    }

    private float currentScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private boolean isZoomed() {
        return currentScale() > fitScale * 1.01f;
    }

    /**
     * Centres the picture on an axis where it is smaller than the view, and otherwise leaves no
     * gap between its edges and the view's.
     */
    private void keepInView() {
        RectF shown = shownRect();
        float dx = shown.width() <= viewWidth ? (viewWidth - shown.width()) / 2 - shown.left
                : Math.min(0, -shown.left) + Math.max(0, viewWidth - shown.right);
        float dy = shown.height() <= viewHeight ? (viewHeight - shown.height()) / 2 - shown.top
                : Math.min(0, -shown.top) + Math.max(0, viewHeight - shown.bottom);
        imageMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    private RectF shownRect() {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(rect);
        return rect;
    }

    private void applyMatrix() {
        setImageMatrix(imageMatrix);
        if (onSizeChangeListener != null) {
            RectF shown = shownRect();
            onSizeChangeListener.onSizeChange(Math.round(shown.left), Math.round(shown.top), Math.round(shown.right), Math.round(shown.bottom));
        }
    }
}
