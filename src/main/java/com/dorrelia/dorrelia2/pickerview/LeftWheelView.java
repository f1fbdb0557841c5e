/*
 * Shows a vertical list of text rows and treats the row in the slot `offset` rows below the top of
 * the scroll window as the selection. `setItems` pads the list with `offset` blank rows at each
 * end, builds one right-aligned `TextView` per entry, then posts a smooth scroll to the chosen
 * entry. `onScrollChanged` recolours rows on every scroll step. A touch release starts
 * `ScrollerTask`, which polls until scrolling stops and then snaps to the nearest row.
 * `selectedIndex` is a position in the padded list, so the getters and the listener subtract
 * `offset` to report real indexes. `setHeight` must be given a positive row height before items
 * are set, because row layout and the position math divide by it.
 */
package com.dorrelia.dorrelia2.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;

import java.util.ArrayList;
import java.util.List;

public class LeftWheelView extends ScrollView {
    /**
     * 默认字体颜色
     */
    public static final int TEXT_COLOR_NORMAL = 0xffBBBBBB;
    /**
     * 选中字体颜色
     */
    public static final int TEXT_COLOR_FOCUS = 0xffFF6A00;
    /**
     * 中间线条颜色
     */
    public static final int LINE_COLOR = 0xff000000;
    /**
     * Polling interval for `ScrollerTask`: scrolling counts as stopped once `getScrollY()` is
     * unchanged across one interval.
     */
    private static final int DELAY = 50;//delay毫秒 处理scrollView滚动监听
    public static final int OFF_SET = 1;
    float size;
    float density;
    private LinearLayout views;
    private Paint paint;
    private int itemHeight = 0;
    private int viewWidth;
    private int textColorNormal = TEXT_COLOR_NORMAL;
    private int textColorFocus = TEXT_COLOR_FOCUS;
    private int lineColor = LINE_COLOR;
    private List<String> items = new ArrayList<>();
    private Context context;
    // init offset
    private int offset = OFF_SET;
    private int displayItemCount;
    /**
     * Index into the padded `items` list; its start value `OFF_SET` points at the first real entry
     * when `offset` keeps its default.
     */
    private int selectedIndex = OFF_SET;
    /**
     * Scroll position captured when the current polling step was scheduled, compared against the
     * next reading to detect a stop.
     */
    private int initialY;
    private Runnable scrollerTask = new ScrollerTask();
    private OnWheelViewListener onWheelViewListener;
    private boolean lineVisible = true;
    /**
     * Set only by the two-argument constructor; rows hidden by `isDisabledItem` appear only when
     * it is true.
     */
    boolean isSlowSdCard;

    public LeftWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LeftWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LeftWheelView(Context context,boolean isSlowSdCard) {
        super(context);
        init(context);
        this.isSlowSdCard=isSlowSdCard;
    }


    private void init(Context context) {
        this.context = context;

        size = context.getResources().getDimension(R.dimen._18sp);
        density = context.getResources().getDisplayMetrics().density;

        this.setFadingEdgeLength(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            this.setOverScrollMode(OVER_SCROLL_NEVER);
        }
        this.setVerticalScrollBarEnabled(false);

        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        // Extra bottom padding lengthens the scroll range past the last padded row.
        int paddingBottom= (int) getContext().getResources().getDimension(R.dimen.x24);
        views.setPadding(0,0,0,paddingBottom);
        this.addView(views);
    }

    private void startScrollerTask() {
        initialY = getScrollY();
        this.postDelayed(scrollerTask, DELAY);
    }

    private void initData() {
        displayItemCount = offset * 2 + 1;

        views.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            String item=items.get(i);
            views.addView(createView(item,i));
        }

        // Colours rows as if scrolled to the top, so `itemHeight` must already be non-zero or the
        // division inside throws.
        refreshItemView(0);
    }

    private TextView createView(String item, int i) {
        final TextView tv = new TextView(context);
        // Every row takes the same fixed height, which the scroll-to-row arithmetic relies on;
        // with `itemHeight` still 0 the rows have no height.
        tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setText(item);
        tv.setTag(i);
        tv.setTextSize(size/density);
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        tv.setPadding(0,0, (int) getContext().getResources().getDimension(R.dimen.x24),0);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the index in the padded list, so blank padding rows fall outside the
                // range checked next and are ignored on tap.
                int index = (Integer) tv.getTag();
                if (index < offset || index >= items.size() - offset) {
                    return;
                }
                // Taps go through `setSelectedIndex`, which clears `isUserScroll`, so the listener
                // receives false for them.
                setSelectedIndex(index - offset);
            }
        });
        return tv;
    }

    private void refreshItemView(int y) {
        // Rounds the scroll offset to the nearest row, then shifts by `offset` to get the
        // highlighted child. Example with `itemHeight` 100 and `offset` 1: y = 260 gives `divided`
        // 2 and `remainder` 60, which is over 50, so position = 2 + 1 + 1 = 4. y = 240 gives
        // position 3.
        int position = y / itemHeight + offset;
        int remainder = y % itemHeight;
        int divided = y / itemHeight;
        if (remainder == 0) {
            position = divided + offset;
        } else {
            if (remainder > itemHeight / 2) {
                position = divided + offset + 1;
            }
        }

        int childSize = views.getChildCount();
        for (int i = 0; i < childSize; i++) {
            TextView itemView = (TextView) views.getChildAt(i);
            if (null == itemView) {
                return;
            }
            String text = itemView.getText().toString();
            // A disabled colour takes priority, so a disabled row never shows the focus colour or
            // background even when it is at `position`.
            if (isDisabledItem(text)){
                itemView.setTextColor(Color.parseColor("#5A5A5A"));
                itemView.setBackgroundColor(getResources().getColor(R.color.normal));

            }else {
                if (position == i) {
                    itemView.setTextColor(textColorFocus);
                    itemView.setBackgroundColor(getResources().getColor(R.color.bg_dark));
                } else {
                    itemView.setTextColor(textColorNormal);
                    itemView.setBackgroundColor(getResources().getColor(R.color.normal));
                }
            }

        }
    }

    /**
     * Rows that can't be picked are drawn grey: with a slow card, these two sizes.
     */
    protected boolean isDisabledItem(String text) {
        // Read only by `refreshItemView` to pick colours; the click and snap paths do not consult
        // it.
        return isSlowSdCard&&(text.equals("1920x1440")||text.equals("640x480"));
    }

    /**
     * 获取选中区域的边界
     */
    private int[] selectedAreaBorder;

    private int[] obtainSelectedAreaBorder() {
        if (null == selectedAreaBorder) {
            selectedAreaBorder = new int[2];
            selectedAreaBorder[0] = itemHeight * offset;
            selectedAreaBorder[1] = itemHeight * (offset + 1);
        }
        return selectedAreaBorder;
    }

    @Override
    public void setBackground(Drawable background) {

        setBackgroundDrawable(background);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Recolouring on every scroll step lets the highlight follow the finger before the snap
        // settles.
        refreshItemView(t);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        setBackgroundDrawable(null);
    }

    @Override
    public void fling(int velocityY) {
        // Hands only a third of the velocity to the base class, so flings travel shorter
        // distances.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Only a finger lift starts polling, and it marks the selection that follows as
            // user-driven.
            isUserScroll = true;
            startScrollerTask();
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Pads both ends so the first and last real entries can reach the selection slot. Example with
     * `offset` 1: ["a","b"] becomes ["","a","b",""].
     */
    private void _setItems(List<String> list) {
        items.clear();
        items.addAll(list);

        // 前面和后面补全
        for (int i = 0; i < offset; i++) {
            items.add(0, "");
            items.add("");
        }

        initData();
    }

    public void setItems(List<String> list) {
        _setItems(list);
        setSelectedIndex(0);
    }

    public void setItems(List<String> list, int index) {
        _setItems(list);
        // Out-of-range indexes fall back to the first entry rather than selecting a padding row.
        if (index >= list.size()) {
            index = 0;
        }
        setSelectedIndex(index);
    }

    public void setItems(List<String> list, String item) {
        _setItems(list);
        setSelectedItem(item);
    }

    public int getTextColor() {
        return textColorFocus;
    }

    public void setTextColor(int textColorNormal, int textColorFocus) {
        this.textColorNormal = textColorNormal;
        this.textColorFocus = textColorFocus;
    }

    public void setTextColor(int textColorFocus) {
        this.textColorFocus = textColorFocus;
    }

    public boolean isLineVisible() {
        return lineVisible;
    }

    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int color) {
        this.lineColor = color;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    private boolean isUserScroll = false;

    private void setSelectedIndex(final int index) {
        // Marks the selection as programmatic. The work is posted so it runs after pending layout
        // on the UI thread.
        isUserScroll = false;
        this.post(new Runnable() {
            @Override
            public void run() {
                // Scrolling the top of the window to row `index` puts padded row `index + offset`
                // in the selection slot. Example: `index` 2 with `itemHeight` 100 scrolls to y =
                // 200.
                LeftWheelView.this.smoothScrollTo(0, index * itemHeight);
                // Updated right away, while the smooth scroll is still animating, so the callback
                // reports the target row.
                selectedIndex = index + offset;
                onSelectedCallBack();
            }
        });
    }

    public void setSelectedItem(String selectedItem) {
        for (int i = 0; i < items.size(); ++i) {
            // Selects the first match in the padded list; if nothing matches, the selection is
            // left as it was.
            if (items.get(i).equals(selectedItem)) {
                setSelectedIndex(i - offset);
                break;
            }
        }
    }

    public String getSeletedItem() {
        // Indexes the padded list directly, so it returns the visible entry in the selection slot.
        return items.get(selectedIndex);
    }

    public int getSeletedIndex() {
        return selectedIndex - offset;
    }

    private class ScrollerTask implements Runnable {

        @Override
        public void run() {
            // Without a row height, neither rounding nor snapping is possible, so polling ends.
            if (itemHeight == 0) {
                return;
            }
            int newY = getScrollY();
            // Still moving, so the else branch re-samples the position and polls again.
            if (initialY - newY == 0) { // stopped
                // Snaps to the nearest row boundary. Example with `itemHeight` 100 and `offset` 1:
                // `initialY` 140 gives `remainder` 40, which is at most 50, so it scrolls back to
                // 100 and `selectedIndex` becomes 2. `initialY` 160 scrolls on to 200 and
                // `selectedIndex` becomes 3.
                final int remainder = initialY % itemHeight;
                final int divided = initialY / itemHeight;
                if (remainder == 0) {
                    selectedIndex = divided + offset;
                    onSelectedCallBack();
                } else {
                    if (remainder > itemHeight / 2) {
                        LeftWheelView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                LeftWheelView.this.smoothScrollTo(0, initialY - remainder + itemHeight);
                                selectedIndex = divided + offset + 1;
                                onSelectedCallBack();
                            }
                        });
                    } else {
                        LeftWheelView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                LeftWheelView.this.smoothScrollTo(0, initialY - remainder);
                                selectedIndex = divided + offset;
                                onSelectedCallBack();
                            }
                        });
                    }
                }
            } else {
                startScrollerTask();
            }
        }
    }

    private void onSelectedCallBack() {
        if (null != onWheelViewListener) {
            // Converts back to a real index; the item text comes from the padded list at the same
            // position.
            onWheelViewListener.onSelected(isUserScroll, selectedIndex - offset, items.get(selectedIndex));
        }
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    public void setHeight(int height) {
        // Also recolours from the top and requests layout; rows already created keep the height
        // they were built with.
        itemHeight = height;
        refreshItemView(0);
        requestLayout();
    }

    /**
     * 获得单个view的高度
     */
    private int getViewMeasuredHeight(View view) {
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        view.measure(width, expandSpec);
        return view.getMeasuredHeight();
    }


    public interface OnWheelViewListener {
        /**
         * @param isUserScroll 是否是用户主动滑动
         */
        void onSelected(boolean isUserScroll, int selectedIndex, String item);
    }

    private int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
