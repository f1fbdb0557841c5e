/*
 * A bottom-sheet style picker with three choice buttons, a header, and cancel/confirm buttons,
 * configured by a numeric mode. The mode (metering, reversal, or 55334) selects the title and the
 * three icons. Clicks are debounced through one timestamp shared by all instances. Item clicks go
 * to OnItemClickListener as an index 0–2, and in metering mode the first two buttons report
 * swapped indices. The confirm button reports selectIndex, so the caller must call setSelectIndex
 * to keep that value and the highlight in step with what the user chose.
 */
package com.dorrelia.dorrelia2.CustomView.fancy;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;

/**
 * The inflated layout must contain every id that init looks up, because each view is cast and used
 * without a null check.
 */
public class MyGridviewFancyCoverCustom extends FrameLayout {

    private LinearLayout containter;
    private RelativeLayout rl_header;
    private LinearLayout choice_btn1, choice_btn2, choice_btn3;
    private ImageView choice_icon1, choice_icon2, choice_icon3;
    private TextView title_tv;

    private PositiveClickListener mPositive;
    private NegativeClickListener mNegative;
    /**
     * Starts at 1, so a fresh view highlights option 1 and the confirm button reports 1 until
     * setSelectIndex changes it.
     */
    protected int selectIndex = 1;
    public int current = 0;
    private OnItemClickListener mOnItemClick;

    private int index = -1;
    /**
     * Static, so the 500 ms debounce window is shared by every instance of this class, not kept
     * per view.
     */
    private static long lastClickTime;

    private Context mContext;
    private int currentMode;

    public interface PositiveClickListener {
        public void onPositive(int i);
    }

    public interface NegativeClickListener {
        public void onNegative();
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public MyGridviewFancyCoverCustom(Context context) {
        super(context);
        init();
    }

    /**
     * Only this constructor sets mContext and currentMode before init runs. The other constructors
     * leave currentMode at its default 0 and mContext unset.
     */
    public MyGridviewFancyCoverCustom(Context context, int mode) {
        super(context);
        mContext = context;
        currentMode = mode;
        init();
    }

    public MyGridviewFancyCoverCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyGridviewFancyCoverCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public LinearLayout getContainter() {
        return containter;
    }

    /**
     * Returns true when less than 500 ms have passed since the last accepted click. A rejected
     * click does not move lastClickTime. Example: clicks at 1000, 1300 and 1600 ms give false,
     * true, false, because 1300−1000 < 500 but 1600−1000 ≥ 500.
     */
    public synchronized boolean isFastClick() {

        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.my_custom_gridview, this);
        // If currentMode matches none of the three branches below, the title keeps whatever text
        // the layout gives it.
        title_tv = (TextView) view.findViewById(R.id.title_tv);
        /**
         * 设置多视角模式的标题
         */
        if (currentMode == 55334) {
            title_tv.setText(mContext.getResources().getString(R.string.field_of_view));
        } else if (currentMode == SettingConfigUtils.getMetering()) {
            title_tv.setText(mContext.getResources().getString(R.string.metering_mode));
        } else if (currentMode == SettingConfigUtils.getReversal()) {
            title_tv.setText(mContext.getResources().getString(R.string.reversal_mode));
        }

        choice_btn1 = (LinearLayout) view.findViewById(R.id.choice_btn1);
        choice_btn2 = (LinearLayout) view.findViewById(R.id.choice_btn2);
        choice_btn3 = (LinearLayout) view.findViewById(R.id.choice_btn3);
        choice_icon1 = (ImageView) view.findViewById(R.id.choice_icon1);
        choice_icon2 = (ImageView) view.findViewById(R.id.choice_icon2);
        choice_icon3 = (ImageView) view.findViewById(R.id.choice_icon3);
        // In metering mode the first two buttons report swapped indices: button 1 sends 1 and
        // button 2 sends 0. updateIcon applies the same swap, so an index means the same button in
        // both places. Each click is dropped when no listener is set or when isFastClick rejects
        // it.
        choice_btn1.setOnClickListener(v -> {
            if (mOnItemClick != null) {
                if (isFastClick()) {
                    return;
                }
                if (currentMode == SettingConfigUtils.getMetering()) {
                    mOnItemClick.onItemClick(1);
                } else {
                    mOnItemClick.onItemClick(0);
                }
            }
        });
        choice_btn2.setOnClickListener(v -> {
            if (mOnItemClick != null) {
                if (isFastClick()) {
                    return;
                }
                if (currentMode == SettingConfigUtils.getMetering()) {
                    mOnItemClick.onItemClick(0);
                } else {
                    mOnItemClick.onItemClick(1);
                }
            }
        });
        // The third button reports 2 in every mode.
        choice_btn3.setOnClickListener(v -> {
            if (mOnItemClick != null) {
                if (isFastClick()) {
                    return;
                }
                mOnItemClick.onItemClick(2);
            }
        });

        containter = (LinearLayout) view.findViewById(R.id.ll_container);
        rl_header = (RelativeLayout) view.findViewById(R.id.rl_header);
        RelativeLayout leftBtn = (RelativeLayout) view.findViewById(R.id.leftBtn);
        RelativeLayout rightBtn = (RelativeLayout) view.findViewById(R.id.rightBtn);
        // An empty listener still makes the header clickable, so taps on it are consumed and do
        // not reach views underneath.
        rl_header.setOnClickListener(v -> {

        });

        // Cancel reaches mNegative only if a listener is set and the click is not within the
        // debounce window.
        leftBtn.setOnClickListener(v -> {
            if (mNegative != null) {
                if (isFastClick()) {
                    return;
                }
                mNegative.onNegative();
            }
        });

        // Confirm reports selectIndex, not the last item clicked. Item clicks change neither
        // selectIndex nor the highlight, so the listener has to call setSelectIndex for them to
        // count.
        rightBtn.setOnClickListener(v -> {
            if (mPositive != null) {
                if (isFastClick()) {
                    return;
                }
                mPositive.onPositive(selectIndex);
            }
        });


        // Runs last, after every view field has been assigned, because updateUiData and updateIcon
        // use the choice buttons and icons.
        updateUiData(selectIndex);
    }

    /**
     * Sets the three icons for the current mode, then highlights currentScene. A mode matching no
     * branch keeps the layout's default icons.
     */
    private void updateUiData(int currentScene) {
        if (currentMode == 55334) {
            choice_icon1.setImageResource(R.drawable.fov_01);
            choice_icon2.setImageResource(R.drawable.fov_02);
            choice_icon3.setImageResource(R.drawable.fov_03);
        } else if (currentMode == SettingConfigUtils.getMetering()) {
            choice_icon1.setImageResource(R.drawable.metering_everage);
            choice_icon2.setImageResource(R.drawable.metering_central);
            choice_icon3.setImageResource(R.drawable.metering_dot);
        } else if (currentMode == SettingConfigUtils.getReversal()) {
            choice_icon1.setImageResource(R.drawable.reversal_off);
            choice_icon2.setImageResource(R.drawable.reversal_on);
            // For these product types reversal has only off/on, so the third button is removed
            // with GONE. Otherwise it shows the auto icon.
            if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSPLIT")
                    || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SPLIT2S")
                    || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA3S")
                    || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K")
                    || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K")
                    || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA6")) {
                choice_btn3.setVisibility(View.GONE);
            } else {
                choice_icon3.setImageResource(R.drawable.reversal_auto);
            }

        }
        updateIcon(currentScene);
    }

    /**
     * Highlights one button with #282828 and gives the other two #141414. In metering mode options
     * 0 and 1 map to buttons 2 and 1; otherwise option n maps to button n+1. Any option outside
     * 0–2 leaves all backgrounds unchanged.
     */
    private void updateIcon(int option) {
        if (currentMode == SettingConfigUtils.getMetering()) {
            switch (option) {
                case 0:
                    choice_btn1.setBackgroundColor(Color.parseColor("#141414"));
                    choice_btn2.setBackgroundColor(Color.parseColor("#282828"));
                    choice_btn3.setBackgroundColor(Color.parseColor("#141414"));
                    break;
                case 1:
                    choice_btn1.setBackgroundColor(Color.parseColor("#282828"));
                    choice_btn2.setBackgroundColor(Color.parseColor("#141414"));
                    choice_btn3.setBackgroundColor(Color.parseColor("#141414"));
                    break;
                case 2:
                    choice_btn1.setBackgroundColor(Color.parseColor("#141414"));
                    choice_btn2.setBackgroundColor(Color.parseColor("#141414"));
                    choice_btn3.setBackgroundColor(Color.parseColor("#282828"));
                    break;
            }
        } else {
            switch (option) {
                case 0:
                    choice_btn1.setBackgroundColor(Color.parseColor("#282828"));
                    choice_btn2.setBackgroundColor(Color.parseColor("#141414"));
                    choice_btn3.setBackgroundColor(Color.parseColor("#141414"));
                    break;
                case 1:
                    choice_btn1.setBackgroundColor(Color.parseColor("#141414"));
                    choice_btn2.setBackgroundColor(Color.parseColor("#282828"));
                    choice_btn3.setBackgroundColor(Color.parseColor("#141414"));
                    break;
                case 2:
                    choice_btn1.setBackgroundColor(Color.parseColor("#141414"));
                    choice_btn2.setBackgroundColor(Color.parseColor("#141414"));
                    choice_btn3.setBackgroundColor(Color.parseColor("#282828"));
                    break;
            }
        }
    }


    /**
     * Only recolours the buttons and leaves selectIndex alone, so confirm still reports the old
     * value. Use setSelectIndex to change both.
     */
    public void notifiDataChange(int position) {
        updateIcon(position);
    }

    public void setSelectIndex(int i) {
        selectIndex = i;
        updateIcon(i);
    }

    /**
     * The header fade animations run on rl_header. The show and hide animations below run on the
     * container.
     */
    public void startHeaderFadeIn() {
        Animation anim_in = AnimationUtils.loadAnimation(getContext(),
                R.anim.fade_in_anim);
        rl_header.startAnimation(anim_in);
    }

    public void startHeaderFadeOut() {
        Animation anim_out = AnimationUtils.loadAnimation(getContext(),
                R.anim.fade_out_anim);
        rl_header.startAnimation(anim_out);
    }

    public void startShowAninm() {
        Animation anim = AnimationUtils.loadAnimation(getContext(),
                R.anim.white_balance_translate);
        containter.startAnimation(anim);
    }

    public void startHideAninm() {
        Animation anim = AnimationUtils.loadAnimation(getContext(),
                R.anim.from_top_to_bottom);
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

    public int getSelect() {
        return selectIndex;
    }

}
