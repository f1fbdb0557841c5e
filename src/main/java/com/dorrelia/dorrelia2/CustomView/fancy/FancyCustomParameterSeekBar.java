/*
 * Builds a titled slider panel for one of four picture parameters by inflating a layout into this
 * FrameLayout, wiring its step buttons to an AllSeekBar and its cancel and confirm buttons to
 * listeners supplied by the caller. The parameter type chooses the title text during init, so it
 * has to be assigned before init runs; only the (Context, int) constructor does this, and the XML
 * constructors keep the saturation default. Progress values are passed to the seek bar unchanged,
 * and the current value is read back from the seek bar itself.
 */
package com.dorrelia.dorrelia2.CustomView.fancy;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.CustomView.AllSeekBar;
import com.dorrelia.dorrelia2.R;

public class FancyCustomParameterSeekBar extends FrameLayout {
    /**
     * Kept because init reads string resources through it; every constructor assigns it before
     * calling init.
     */
    Context mContext;
    private LinearLayout containter;
    private RelativeLayout rl_header;
    private LinearLayout ll_select;
    private AllSeekBar seek_bar;
    private PositiveClickListener mPositive;
    private NegativeClickListener mNegative;
    protected int selectIndex = 1;
    /**
     * Static, so the 500 ms debounce window is shared by every FancyCustomParameterSeekBar
     * instance.
     */
    private static long lastClickTime;
    public int current = 0;
    /**
     * Type codes 1 to 4, compared in init to choose the title.
     */
    public  static int SATURATION_TYPE=1;
    public  static int CONTRAST_TYPE=2;
    public  static int BRIGHTNESS_TYPE=3;
    public  static int SHARPNESS_TYPE=4;
    private TextView title_tv;
    int parameterType=SATURATION_TYPE;
    /**
     * The value last passed to setProgress; getProgressValue reads the seek bar instead of this
     * field.
     */
    int currentProgress=1;
    /**
     * Both fields are assigned before init because init reads them to choose the title.
     */
    public FancyCustomParameterSeekBar(Context context, int parameterType) {
        super(context);
        this.mContext=context;
        this.parameterType=parameterType;
        init();


    }



    public FancyCustomParameterSeekBar(Context context, AttributeSet attr) {
        super(context, attr);
        this.mContext=context;
        init();
    }

    public FancyCustomParameterSeekBar(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.mContext=context;
        init();
    }

    public LinearLayout getContainter() {
        return containter;
    }

    /**
     * Returns true within 500 ms of the last accepted click without moving the window, so only
     * accepted clicks restart it.
     */
    public synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) {
            return true;
        } else {
            lastClickTime = now;
            return false;
        }
    }


    private void init() {
        View root = View.inflate(getContext(), R.layout.custom_seekbar_layout, this);
        containter = (LinearLayout) root.findViewById(R.id.ll_container);
        ll_select = (LinearLayout) root.findViewById(R.id.ll_select);
        rl_header = (RelativeLayout) root.findViewById(R.id.rl_header);
        seek_bar=(AllSeekBar) root.findViewById(R.id.seek_bar);
        title_tv=(TextView)root.findViewById(R.id.title_tv);

        // Swallow clicks on the header
        rl_header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        RelativeLayout leftBtn = (RelativeLayout) root.findViewById(R.id.leftBtn);
        RelativeLayout rightBtn = (RelativeLayout) root.findViewById(R.id.rightBtn);
        LinearLayout lowerBtn=(LinearLayout) root.findViewById(R.id.lower_btn);
        LinearLayout higherBtn=(LinearLayout) root.findViewById(R.id.higher_btn);
        // Any parameterType outside the four codes matches no branch and leaves the title text
        // from the layout.
        if (parameterType==SATURATION_TYPE){
            title_tv.setText(mContext.getString(R.string.image_settings_saturation));
        }else if (parameterType==CONTRAST_TYPE){
            title_tv.setText(mContext.getString(R.string.image_settings_contrast));
        }else
        if (parameterType==BRIGHTNESS_TYPE){
            title_tv.setText(mContext.getString(R.string.image_settings_brightness));
        }else
        if (parameterType==SHARPNESS_TYPE){
            title_tv.setText(mContext.getString(R.string.image_settings_sharpness));
        }

        lowerBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seek_bar.lower();
            }
        });
        higherBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seek_bar.higher();
            }
        });




        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check comes first, so taps made while no listener is registered never
                // touch the debounce window.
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
                    mPositive.onPositive(selectIndex);
                }
            }
        });
    }

    public void startHeaderFadeIn() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_anim);
        rl_header.startAnimation(anim);

    }

    public void startHeaderFadeOut() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_anim);
        rl_header.startAnimation(anim);
    }

    public void startShowAninm() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.white_balance_translate);
        containter.startAnimation(anim);
        ll_select.startAnimation(anim);

    }

    public void startHideAninm() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.from_top_to_bottom);
        containter.startAnimation(anim);

    }

    /**
     * Logs the value, stores it, and passes it to the seek bar unchanged; the null check skips the
     * seek bar if init did not find it.
     */
    public void setProgress(int progress) {
        Log.i("PARAM_SEEKBAR","progress:"+progress);
        currentProgress=progress;
        if (seek_bar!=null){
            seek_bar.setProgress(progress);
        }

    }


    /**
     * Reads the seek bar's live value, so the result reflects drags and step-button taps, while
     * currentProgress reflects only setProgress calls.
     */
    public int getProgressValue(){
        return seek_bar.getCurrentProgress();
    }

    public void setPositiveClick(PositiveClickListener positive) {
        this.mPositive = positive;
    }

    public void setNegativeClick(NegativeClickListener negative) {
        this.mNegative = negative;
    }

    public interface PositiveClickListener {
        public void onPositive(int selectIndex);
    }

    public interface NegativeClickListener {
        public void onNegative();
    }


    /**
     * Seek-bar changes go directly to the caller's listener and do not update currentProgress.
     */
    public void setOnSeekBarChangeListener(AllSeekBar.OnAllSeekBarChangeListener onSeekBarChangeListener) {
        seek_bar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }
}
