/*
 * Shows a fixed list of ISO or shutter speed choices as a row of text tiles, chosen by comparing
 * currentMode with the ISO and shutter mode values from SettingConfigUtils. The stored index marks
 * which tile is highlighted when the view is built. Tapping a tile updates index, calls the
 * OnItemClickListener and moves the highlight, and confirm later reports index to
 * PositiveClickListener. Tile taps and both buttons go through one shared 500 ms debounce.
 */
package com.dorrelia.dorrelia2.CustomView.fancy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.utils.MyViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TvOptionsFancyCoverCustom  extends FrameLayout {

    private LinearLayout containter;


    public int current = 0;
    private RelativeLayout rl_header;
    /**
     * Holds the tile painted #282828. It is null when index matched no tile, and then the first
     * tap only highlights the new tile.
     */
    LinearLayout PreviousOption = null;
    private Context mContext;
    private PositiveClickListener mPositive;
    private NegativeClickListener mNegative;
    /**
     * Static, so every instance of this class shares the 500 ms window. Tile taps and button taps
     * count against the same timestamp.
     */
    private static long lastClickTime;
    private TextView title_tv;
    /**
     * Zero-based position of the selected tile. It defaults to 0, so the first option is
     * highlighted unless the four-argument constructor sets another value.
     */
    private int index = 0;
    private int currentMode;
    private OnItemClickListener mOnItemClick;

    public int getIndex() {
        return index;
    }

    /**
     * Changes only the stored value: the highlighted tile is not repainted, but confirm will
     * report the new value.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public LinearLayout getContainter() {
        return containter;
    }

    /**
     * Returns true within 500 ms of the last accepted click. A tile tap at t followed by confirm
     * at t+200 drops the confirm, while confirm at t+600 goes through.
     */
    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
    /**
     * With this constructor and the AttributeSet ones, currentMode stays 0. Options are then built
     * only if 0 equals one of the SettingConfigUtils mode values; otherwise no tiles are added.
     */
    public TvOptionsFancyCoverCustom(Context context) {
        super(context);
        init();
    }

    public TvOptionsFancyCoverCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TvOptionsFancyCoverCustom(Context context, AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * currentMode and index are set before init(), which reads them to choose the option list and
     * the highlighted tile.
     */
    public TvOptionsFancyCoverCustom(Context mContext, int currentMode, int index) {
        super(mContext);
        this.mContext = mContext;
        this.currentMode = currentMode;
        this.index = index;
        init();
    }

    private void init() {
        // Reassigned from getContext(), so the constructors that never store a context still have
        // one for building tile views.
        mContext = getContext();
        View view = inflate(getContext(), R.layout.tv_options_fancy_cover_custom_layout, this);
        title_tv = (TextView) view.findViewById(R.id.title_tv);
        LinearLayout option_content_ll = (LinearLayout) view.findViewById(R.id.option_content_ll);

        List<String> optionValues = new ArrayList<>();
        // Video and photo modes share each list, and both lists hold seven entries with AUTO at
        // position 0. If currentMode matches neither pair, the list stays empty and the title
        // keeps the layout's text.
        if(currentMode == SettingConfigUtils.getISOVideo() || currentMode == SettingConfigUtils.getISOPhoto()){
            title_tv.setText(mContext.getResources().getString(R.string.setting_video_iso_title));
            optionValues.add("AUTO");
            optionValues.add("100");
            optionValues.add("200");
            optionValues.add("400");
            optionValues.add("800");
            optionValues.add("1600");
            optionValues.add("3200");
        }else if(currentMode == SettingConfigUtils.getShutterVideo() || currentMode == SettingConfigUtils.getShutterPhoto()){
            title_tv.setText(mContext.getResources().getString(R.string.setting_shutter_speed_title));
            optionValues.add("AUTO");
            optionValues.add("1/30");
            optionValues.add("1/50");
            optionValues.add("1/60");
            optionValues.add("1/100");
            optionValues.add("1/120");
            optionValues.add("1/240");
        }

        addAllOption(option_content_ll, optionValues);
        containter = (LinearLayout) view.findViewById(R.id.ll_container);
        rl_header = (RelativeLayout) view.findViewById(R.id.rl_header);
        RelativeLayout leftBtn = (RelativeLayout) view.findViewById(R.id.leftBtn);
        RelativeLayout rightBtn = (RelativeLayout) view.findViewById(R.id.rightBtn);
        rl_header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // just for block event
            }
        });

        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNegative != null) {
                    if (isFastClick()) {
                        return;
                    }
                    mNegative.onNegative();
                }
            }
        });

        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositive != null) {
                    if (isFastClick()) {
                        return;
                    }
                    // Reports index, which tile taps update only while an OnItemClickListener is
                    // set.
                    mPositive.onPositive(index);
                }
            }
        });
    }

    /**
     * With seven options the width is scw / 5, so the row is wider than the screen; at 1080 px
     * each tile is 216 px. Five or fewer options split the screen evenly. An empty list adds
     * no tiles.
     */
    private void addAllOption(LinearLayout option_content_ll, List<String> optionValues) {
        final int scw = MyViewUtils.getSwidth(mContext);
        int width = scw / 5;
        if (!optionValues.isEmpty() && optionValues.size() <= 5) {
            width = scw / optionValues.size();
        }

        for (int i = 0; i < optionValues.size(); i++) {
            final String item = optionValues.get(i);
            final LinearLayout optionLl = new LinearLayout(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            // Each tile gets a 5 px left margin, in pixels, on top of its computed width.
            params.setMargins(5, 0, 0, 0);
            optionLl.setLayoutParams(params);
            optionLl.setGravity(Gravity.CENTER);
            final int position = i;
            // Only the tile at index is highlighted, and an index outside 0 to size - 1 highlights
            // none.
            if (position == index) {
                optionLl.setBackgroundColor(Color.parseColor("#282828"));
                PreviousOption = optionLl;
            } else {
                optionLl.setBackgroundColor(Color.parseColor("#141414"));
            }


            TextView txtItem = new TextView(mContext);
            txtItem.setText(item);
            txtItem.setTextColor(Color.parseColor("#FFFFFF"));
            txtItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            txtItem.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            txtItem.setGravity(Gravity.CENTER);
            txtItem.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            optionLl.addView(txtItem);


            // Without an OnItemClickListener a tap changes nothing. With one, index is updated
            // before the listener runs, so the listener can read getIndex(), and the highlight
            // moves afterwards.
            optionLl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClick != null) {
                        if (isFastClick()) {
                            return;
                        }
                        index = position;
                        mOnItemClick.onItemClick(position);
                        if (PreviousOption != null) {
                            PreviousOption.setBackgroundColor(Color.parseColor("#141414"));
                        }
                        optionLl.setBackgroundColor(Color.parseColor("#282828"));
                        PreviousOption = optionLl;
                    }
                }
            });
            option_content_ll.addView(optionLl);
        }


    }


    public void startHeaderFadeIn() {
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_anim);
        rl_header.startAnimation(hyperspaceJumpAnimation);
    }

    public void startHeaderFadeOut() {
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_anim);
        rl_header.startAnimation(hyperspaceJumpAnimation);
    }

    public void startShowAninm() {
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.white_balance_translate);
        containter.startAnimation(hyperspaceJumpAnimation);
    }


    public void startHideAninm() {
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.from_top_to_bottom);
        containter.startAnimation(hyperspaceJumpAnimation);
    }


    public void setPositiveClick(PositiveClickListener mPositive) {
        this.mPositive = mPositive;
    }

    public void setNegativeClick(NegativeClickListener mNegative) {
        this.mNegative = mNegative;
    }


    public interface PositiveClickListener {
        void onPositive(int index);
    }

    public interface NegativeClickListener {
        void onNegative();
    }

    public void setmOnItemClick(OnItemClickListener mOnItemClick) {
        this.mOnItemClick = mOnItemClick;
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }


}
