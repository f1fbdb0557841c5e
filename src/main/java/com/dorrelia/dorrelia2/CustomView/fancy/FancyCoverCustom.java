/*
 * Inflates its layout into itself, then builds one equal-width label per entry of the white
 * balance list and sends taps on a label, cancel or confirm to the listener set for each, if any.
 * selectIndex is the choice that confirm reports. notifiDataChange and updateIcon only move the
 * highlight. The header and the container run their animations independently.
 */
package com.dorrelia.dorrelia2.CustomView.fancy;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;

/**
 * White balance overlay: a header with cancel and confirm and one button per white balance the
 * camera supports (UIDisplayResource's white balance list, in its order). A tap reports the
 * button's position; setSelectIndex keeps the value shown at opening, which cancel restores.
 */
public class FancyCoverCustom extends FrameLayout {
    private LinearLayout containter;
    private RelativeLayout rl_header;
    private LinearLayout ll_items;
    private PositiveClickListener mPositive;
    private NegativeClickListener mNegative;
    private OnItemClickListener mOnItemClick;
    /**
     * Starts at 0, so the first button is highlighted after construction; only setSelectIndex
     * changes it.
     */
    protected int selectIndex = 0;

    public interface PositiveClickListener {
        void onPositive(int i);
    }

    public interface NegativeClickListener {
        void onNegative();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public FancyCoverCustom(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Because this view is passed as the root, the layout is attached to this FrameLayout, and
        // the lookups below search its children.
        View view = View.inflate(getContext(), R.layout.fancy_cover_custom, this);
        containter = (LinearLayout) view.findViewById(R.id.ll_container);
        rl_header = (RelativeLayout) view.findViewById(R.id.rl_header);
        ll_items = (LinearLayout) view.findViewById(R.id.ll_select);
        // The empty listener keeps taps on the header from reaching the views behind it.
        rl_header.setOnClickListener(v -> {
        });
        view.findViewById(R.id.leftBtn).setOnClickListener(v -> {
            if (mNegative != null) {
                mNegative.onNegative();
            }
        });
        // Reports selectIndex, not the last tapped position; a tap changes it only if the item
        // listener calls setSelectIndex.
        view.findViewById(R.id.rightBtn).setOnClickListener(v -> {
            if (mPositive != null) {
                mPositive.onPositive(selectIndex);
            }
        });
        // When the list is null no buttons are added, and the updateIcon call below then loops
        // over zero children.
        String[] whiteBalances = UIDisplayResource.getinstance().getWhiteBalanceUIString();
        if (whiteBalances != null) {
            for (int i = 0; i < whiteBalances.length; i++) {
                // The lambda below needs an effectively final copy of the loop counter.
                final int position = i;
                TextView item = new TextView(getContext());
                // Width 0 with weight 1 makes the labels share the row equally; with 5 entries
                // each gets a fifth.
                item.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                item.setGravity(Gravity.CENTER);
                item.setTextColor(Color.WHITE);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                // Long labels stay on one line and are cut off with an ellipsis.
                item.setSingleLine(true);
                item.setEllipsize(TextUtils.TruncateAt.END);
                item.setText(whiteBalances[i]);
                item.setOnClickListener(v -> {
                    if (mOnItemClick != null) {
                        mOnItemClick.onItemClick(position);
                    }
                });
                ll_items.addView(item);
            }
        }
        updateIcon(selectIndex);
    }

    /**
     * Marks the button at option: #282828 for it, #141414 for the others.
     */
    private void updateIcon(int option) {
        // An option outside 0 to childCount minus 1, such as -1, leaves every button at #141414.
        for (int i = 0; i < ll_items.getChildCount(); i++) {
            ll_items.getChildAt(i).setBackgroundColor(Color.parseColor(i == option ? "#282828" : "#141414"));
        }
    }

    /**
     * Marks position without changing the value that cancel restores.
     */
    public void notifiDataChange(int position) {
        updateIcon(position);
    }

    public void setSelectIndex(int i) {
        // Stored before the highlight changes so that a later confirm reports this index.
        selectIndex = i;
        updateIcon(i);
    }

    public int getSelect() {
        return selectIndex;
    }

    /**
     * The panel that startShowAninm animates.
     */
    public LinearLayout getContainter() {
        return containter;
    }

    /**
     * Animates the header only; the button row is unaffected.
     */
    public void startHeaderFadeIn() {
        rl_header.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_anim));
    }

    public void startHeaderFadeOut() {
        rl_header.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_anim));
    }

    public void startShowAninm() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.white_balance_translate);
        containter.startAnimation(anim);
    }

    public void setPositiveClick(PositiveClickListener listen) {
        mPositive = listen;
    }

    public void setNegativeClick(NegativeClickListener listen) {
        mNegative = listen;
    }

    public void setmOnItemClick(OnItemClickListener mOnItemClick) {
        this.mOnItemClick = mOnItemClick;
    }
}
