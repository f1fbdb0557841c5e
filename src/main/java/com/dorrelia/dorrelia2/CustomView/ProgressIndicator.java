/*
 * Draws a row of max square cells with a sliding thump over them, a progress bar whose position is
 * a fractional cell count. The view builds a nested tree: rootlayout holds lowerLayout (the
 * background plus the thump) and a GridView of SquareView cells fed by the inner adapter, stacked
 * in the order thumpFront sets. onMeasure sizes everything from the measured width and height and
 * creates p, which setProgress needs before it can move the thump; until then progress is only
 * stored. setProgress maps progress from 0 to max minus thumpColume onto the thump's translationX,
 * either at once or through a ValueAnimator.
 */
package com.dorrelia.dorrelia2.CustomView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.pickerview.LogUtils;

public class ProgressIndicator extends FrameLayout {
    private View thump;
    private FrameLayout rootlayout;
    private FrameLayout lowerLayout;
    private GridView gridView;
    private FrameLayout.LayoutParams p;
    /**
     * Width of the thump in cells; it may be fractional, and onMeasure scales it by the cell
     * width.
     */
    private float thumpColume = 1;
    /**
     * Cell count and grid column count, and also the divisor in onMeasure, where 0 is handled
     * separately.
     */
    private int max = 12;
    private Drawable thumpDrawable;
    private Drawable indicatorDrawable;
    private Drawable backDrawable;
    private boolean thumpFront = false;
    private int width;
    private int height;
    /**
     * -1 marks unset; setThump and setThumpColor each clear the other, so getThumpResId reports
     * the one set last.
     */
    private int thumpRes = -1;
    private int thumpColor = -1;
    private int indicatorRes = R.drawable.red_round;

    ValueAnimator animator;

    /**
     * Supplies max SquareView cells to the grid. A recycled convertView is returned as is, so its
     * background is the one applied when that cell was first created; indicatorDrawable from XML
     * wins over indicatorRes.
     */
    BaseAdapter adapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            if (convertView == null) {
                v = new SquareView(getContext());
                if (indicatorDrawable != null)
                    v.setBackground(indicatorDrawable);
                else
                    v.setBackgroundResource(indicatorRes);
                return v;
            } else {
                return convertView;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return max;
        }
    };

    public ProgressIndicator(Context context) {
        super(context);
        init();
    }

    /**
     * Attributes are read before init because init applies the thump and back drawables and
     * thumpFront while it builds the tree.
     */
    public ProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributeSet(attrs);
        init();
    }

    public ProgressIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Reads the indicator styleable by position: 0 back, 1 indicator, 2 max (default 4), 3 thump
     * drawable, 4 thumpColume (default 1), 5 thumpFront. The XML default for max differs from the
     * field's 12, which holds only for views created in code.
     */
    private void initAttributeSet(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.indicator);
        max = ta.getInt(2, 4);
        thumpColume = ta.getFloat(4, 1);
        thumpDrawable = ta.getDrawable(3);
        indicatorDrawable = ta.getDrawable(1);
        backDrawable = ta.getDrawable(0);
        thumpFront = ta.getBoolean(5, false);
        ta.recycle();
    }

    /**
     * Builds the child tree once. The thump is the only child of lowerLayout, so translating it
     * slides it across the background.
     */
    private void init() {
        rootlayout = new FrameLayout(getContext());
        gridView = new GridView(getContext());
        lowerLayout = new FrameLayout(getContext());
        thump = new View(getContext());
        if (thumpDrawable != null)
            thump.setBackground(thumpDrawable);
        if (backDrawable != null)
            lowerLayout.setBackground(backDrawable);
        lowerLayout.addView(thump);
        gridView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // An empty ColorDrawable as selector keeps pressed cells from drawing a highlight.
        gridView.setSelector(new ColorDrawable());
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        rootlayout.addView(lowerLayout);
        // FrameLayout draws later children on top. With thumpFront the grid goes in at index 0,
        // under lowerLayout; otherwise it is added after and covers the thump.
        if (thumpFront)
            rootlayout.addView(gridView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        else
            rootlayout.addView(gridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootlayout);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // A zero max would divide by zero below, so the view measures with zero specs and skips
        // the layout work.
        if (max == 0) {
            super.onMeasure(0, 0);
            return;
        }
        // Fits the bar into the measured box so the cells stay square: if width / max exceeds the
        // height, the width shrinks to height * max. E.g. 600 by 40 with max 12 gives 50 > 40, so
        // width becomes 480 and each cell is 40 square; with thumpColume 1 the thump is 40 wide.
        if (width / max > height)
            width = height * max;
        int indevorHeight = width / max;
        int thumpWidth = Math.round(width * thumpColume / max);
        thump.setLayoutParams(new FrameLayout.LayoutParams(thumpWidth, height));
        // Rebuilt on every measure; setProgress reads its width as the track length.
        p = new FrameLayout.LayoutParams(width, indevorHeight, Gravity.CENTER);
        rootlayout.setLayoutParams(p);
        lowerLayout.setLayoutParams(p);
        gridView.setNumColumns(max);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public float getThumpColume() {
        return thumpColume;
    }

    public void setThumpColume(float thumpColume) {
        this.thumpColume = thumpColume;
    }

    /**
     * Returns the color when one above -1 is set, otherwise the resource id, which is -1 if
     * neither setter has run.
     */
    public int getThumpResId() {
        return thumpColor > -1 ? thumpColor : thumpRes;
    }

    public void setThump(int thumpRes) {
        this.thumpRes = thumpRes;
        thumpColor = -1;
        thump.setBackgroundResource(thumpRes);
    }

    public void setThumpColor(int thumpColor) {
        this.thumpColor = thumpColor;
        thumpRes = -1;
        thump.setBackgroundColor(thumpColor);
    }

    public int getIndicatorRes() {
        return indicatorRes;
    }

    /**
     * Cells created after this call use the new resource unless indicatorDrawable came from XML.
     */
    public void setIndicatorRes(int indicatorRes) {
        this.indicatorRes = indicatorRes;
        adapter.notifyDataSetChanged();
    }

    private float progress = 0;

    public float getProgress() {
        return progress;
    }

    /**
     * Animation length in milliseconds for smooth setProgress calls.
     */
    private long skipAnimDuring = 250;

    public void setProgress(float newProgress) {
        setProgress(newProgress, false);
    }

    /**
     * Cancelling first stops an earlier animation from writing translationX and progress after
     * this call.
     */
    public void setProgress(float newProgress, boolean smoothScroll) {
        if (animator != null)
            animator.cancel();
        // When the thump is as wide as the whole row there is no travel, so it is pinned at 0 and
        // progress is left unchanged.
        if (max <= thumpColume) {
            thump.setTranslationX(0);
            return;
        }
        LogUtils.debug("thump=" + thump + "p=" + p);
        // p is created only in onMeasure; before that only the progress is kept.
        if (p == null) {
            progress = newProgress;
            return;
        }
        // Travel is the track width minus the thump's laid-out width. With the numbers from
        // onMeasure, 480 - 40 = 440, so progress 5.5 over max - thumpColume = 11 gives
        // translationX 220.
        float maxX = p.width - thump.getWidth();

        final float translationX = newProgress * maxX / (max - thumpColume);
        if (!smoothScroll) {
            progress = newProgress;
            thump.setTranslationX(translationX);
            return;
        }
        // The animation starts where the stored progress puts the thump, which is mid-flight if an
        // earlier animation was just cancelled.
        float originTranslationX = progress * maxX / (max - thumpColume);
        if (smoothScroll) {
            animator = ValueAnimator.ofFloat(originTranslationX, translationX);
            animator.setDuration(skipAnimDuring);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float v = (float) animation.getAnimatedValue();
                    thump.setTranslationX(v);
                    // While animating, the stored progress follows the thump, as the inverse of
                    // the mapping above. A later smooth call starts from this value.
                    progress = (v / maxX) * (max - thumpColume);
                }
            });
            animator.start();
        }
    }

    public float getMax() {
        return max;
    }

    /**
     * Only stored; the grid's column count and the cell sizes pick it up in the next onMeasure.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public boolean isThumpFront() {
        return thumpFront;
    }

    /**
     * Reorders the existing children to match the stacking that init sets up.
     */
    public void setThumpFront(boolean thumpFront) {
        this.thumpFront = thumpFront;
        rootlayout.bringChildToFront(thumpFront ? lowerLayout : gridView);
    }

    /**
     * A cell that passes its width spec as both specs, so its height equals the column width the
     * grid gives it.
     */
    public class SquareView extends View {
        public SquareView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

}
