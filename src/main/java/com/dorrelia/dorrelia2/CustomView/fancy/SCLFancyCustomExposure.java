/*
 * Shows an exposure-compensation picker: a ProStartPointSeekBar stepped by lower and higher
 * buttons, plus cancel and confirm buttons. Exposure is handled as a step index from 0 to 12 that
 * maps to values from 2.0 down to -2.0. The two getCurrentExposureByProgress overloads convert an
 * index to a float and a string to an index. setProgress stores the index and moves the bar to the
 * mapped value, and seek-bar changes reach callers only through setOnSeekBarChangeListener.
 */
package com.dorrelia.dorrelia2.CustomView.fancy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.CustomView.ProStartPointSeekBar;
import com.dorrelia.dorrelia2.R;

public class SCLFancyCustomExposure extends FrameLayout {

    private ProStartPointSeekBar seek_bar;
    private LinearLayout containter;
    private LinearLayout ll_select;
    /**
     * Nothing in this class assigns it after initialisation, so confirm passes 1 unless a subclass
     * changes it.
     */
    protected int selectIndex = 1;
    /**
     * Holds the raw step index last given to setProgress or setCurrentProgress. Moving the seek
     * bar does not update it.
     */
    private int currentProgress;
    public int current = 0;
    private RelativeLayout rl_header;
    private TextView title_tv;
    private PositiveClickListener mPositive;
    private NegativeClickListener mNegative;
    /**
     * Static, so the 500 ms window is shared by all instances of this class.
     */
    private static long lastClickTime;

    public LinearLayout getContainter() {
        return containter;
    }

    /**
     * Returns true within 500 ms of the last accepted click, and only accepted clicks move
     * lastClickTime. The first call always passes because the field starts at 0.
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
     * Every constructor calls init(), so a view inflated from XML is wired the same way as one
     * built in code.
     */
    public SCLFancyCustomExposure(Context context) {
        super(context);
        init();
    }

    public SCLFancyCustomExposure(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SCLFancyCustomExposure(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.my_custom_exposure_pro, this);
        containter = (LinearLayout) view.findViewById(R.id.ll_container);
        ll_select = (LinearLayout) view.findViewById(R.id.ll_select);
        rl_header = (RelativeLayout) view.findViewById(R.id.rl_header);
        seek_bar = (ProStartPointSeekBar) view.findViewById(R.id.seek_bar);
        title_tv = (TextView) view.findViewById(R.id.title_tv);
        // The title is fixed to the exposure string for every instance.
        title_tv.setText(getContext().getString(R.string.exposure_value));
        rl_header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // just for block event
            }
        });
        RelativeLayout leftBtn = (RelativeLayout) view.findViewById(R.id.leftBtn);
        RelativeLayout rightBtn = (RelativeLayout) view.findViewById(R.id.rightBtn);
        LinearLayout lower_btn = (LinearLayout) view.findViewById(R.id.lower_btn);
        LinearLayout higher_btn = (LinearLayout) view.findViewById(R.id.higher_btn);

        // The step buttons call the seek bar directly, with no debounce and no update to
        // currentProgress.
        lower_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seek_bar.lower();
            }
        });
        higher_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seek_bar.higher();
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
                    // Reports selectIndex, not the seek bar position or currentProgress.
                    mPositive.onPositive(selectIndex);
                }
            }
        });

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
        // One loaded Animation instance is started on both the container and ll_select.
        // startHideAninm animates only the container.
        ll_select.startAnimation(hyperspaceJumpAnimation);
    }


    public void startHideAninm() {
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.from_top_to_bottom);
        containter.startAnimation(hyperspaceJumpAnimation);
    }

    /**
     * Stores the step index and gives the bar the mapped exposure value. setProgress(4) moves it
     * to 0.7f, and setProgress(6) moves it to 0.0f.
     */
    public void setProgress(int value) {
        currentProgress = value;
        seek_bar.setProgress(getCurrentExposureByProgress(value));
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


    public void setOnSeekBarChangeListener(ProStartPointSeekBar.OnSeekBarChangeListener seekBarChangeListener) {
        seek_bar.setOnSeekBarChangeListener(seekBarChangeListener);
    }


    /**
     * Maps steps 0 to 12 to exposure values, from 2.0 at step 0 through 0.0 at step 6 to -2.0 at
     * step 12. Any other step returns 0.0f.
     */
    public float getCurrentExposureByProgress(int progress) {
        float exposureValue = 0;
        switch (progress) {
            case 0:
                exposureValue = 2.0f;
                break;
            case 1:
                exposureValue = 1.7f;
                break;
            case 2:
                exposureValue = 1.3f;
                break;
            case 3:
                exposureValue = 1.0f;
                break;
            case 4:
                exposureValue = 0.7f;
                break;
            case 5:
                exposureValue = 0.3f;
                break;
            case 6:
                exposureValue = 0.0f;
                break;
            case 7:
                exposureValue = -0.3f;
                break;
            case 8:
                exposureValue = -0.7f;
                break;
            case 9:
                exposureValue = -1.0f;
                break;
            case 10:
                exposureValue = -1.3f;
                break;
            case 11:
                exposureValue = -1.7f;
                break;
            case 12:
                exposureValue = -2.0f;
                break;

        }
        return exposureValue;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    /**
     * Sets only the stored index. Unlike setProgress, it does not move the seek bar.
     */
    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }


    /**
     * Inverts the float overload by exact string match, so "-0.7" gives 8. Text that matches no
     * entry, such as "0" or "+0.3", gives 6, the 0.0 step. A null string throws
     * NullPointerException at the first equals.
     */
    public int getCurrentExposureByProgress(String progress) {

        int exposureValue = 6;
        if (progress.equals("-2.0")) {
            exposureValue = 12;
        }
        if (progress.equals("-1.7")) {
            exposureValue = 11;
        }
        if (progress.equals("-1.3")) {
            exposureValue = 10;
        }
        if (progress.equals("-1.0")) {
            exposureValue = 9;
        }
        if (progress.equals("-0.7")) {
            exposureValue = 8;
        }
        if (progress.equals("-0.3")) {
            exposureValue = 7;
        }
        if (progress.equals("0.0")) {
            exposureValue = 6;
        }
        if (progress.equals("0.3")) {
            exposureValue = 5;
        }
        if (progress.equals("0.7")) {
            exposureValue = 4;
        }
        if (progress.equals("1.0")) {
            exposureValue = 3;
        }
        if (progress.equals("1.3")) {
            exposureValue = 2;
        }
        if (progress.equals("1.7")) {
            exposureValue = 1;
        }
        if (progress.equals("2.0")) {
            exposureValue = 0;
        }
        return exposureValue;
    }
}
