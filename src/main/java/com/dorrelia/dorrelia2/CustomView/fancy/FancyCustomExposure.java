/*
 * Builds an exposure-adjustment panel by inflating a layout into this FrameLayout, wiring its step
 * buttons to a StartPointSeekBar and its cancel and confirm buttons to listeners supplied by the
 * caller. Two lookup methods convert between a slider index and an exposure value, and the scale
 * they use depends on the NEWEXPOSURE camera feature flag, so both directions must see the same
 * flag for a round trip to hold. Every constructor runs init, so the child views exist before any
 * other method is called. Callers then register listeners and pass an index to setProgress, which
 * hands the mapped exposure value to the seek bar; the animation methods only start animations on
 * the inflated children.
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

import com.dorrelia.dorrelia2.CustomView.StartPointSeekBar;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.FunctionalManager;

public class FancyCustomExposure extends FrameLayout {
    /**
     * The inflated ll_container; getContainter exposes it, and the show and hide animations move
     * it.
     */
    private LinearLayout containter;
    private RelativeLayout rl_header;
    private LinearLayout ll_select;
    private StartPointSeekBar seek_bar;
    private NegativeClickListener mNegative;
    private PositiveClickListener mPositive;
    /**
     * Passed to PositiveClickListener.onPositive on confirm; nothing in this class assigns it
     * after initialisation, so it stays 1 unless a subclass changes it.
     */
    protected int selectIndex = 1;
    /**
     * Static, so one 500 ms debounce window is shared by every FancyCustomExposure instance: a
     * confirm on one panel can suppress a cancel on another within that window.
     */
    private static long lastClickTime;
    public int current = 0;
    private TextView title_tv;
    /**
     * Holds the index last given to setProgress, not the exposure value that was sent to the seek
     * bar.
     */
    private int currentProgress;

    public int getCurrentProgress() {
        return currentProgress;
    }

    /**
     * Changes only the field; unlike setProgress it does not move the seek bar.
     */
    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;

    }

    public FancyCustomExposure(Context context) {
        super(context);
        init();

    }

    public FancyCustomExposure(Context context, int selectIndex) {
        super(context);
        init();
    }


    public FancyCustomExposure(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public FancyCustomExposure(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init();
    }

    public LinearLayout getContainter() {
        return containter;
    }

    /**
     * Treats a click as too fast when it comes within 500 ms of the last accepted one; rejected
     * clicks do not move the window. For example, clicks at 1000, 1300 and 1600 ms return false,
     * true and false, because the 1300 click left lastClickTime at 1000.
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

    /**
     * With NEWEXPOSURE on, indices 0..40 map linearly to -2.0..2.0 in steps of 0.1, i.e. (progress
     * - 20) / 10, so 25 gives 0.5. With it off, indices 0..12 map to roughly one-third steps
     * rounded to one decimal, centred on 0 at index 6, so 8 gives 0.7. An index outside the active
     * range matches no case and returns 0, the same value as the midpoint.
     */
    public float getCurrentExposureByProgress(int progress) {
        float value = 0;


        // The flag is read on every call, so a change between this call and the String overload
        // alters which scale each one uses.
        if (FunctionalManager.getCameraFeatureByKey("NEWEXPOSURE")) {
            switch (progress) {
                case 0:
                    value = -2.0f;
                    break;
                case 1:
                    value = -1.9f;
                    break;
                case 2:
                    value = -1.8f;
                    break;
                case 3:
                    value = -1.7f;
                    break;
                case 4:
                    value = -1.6f;
                    break;
                case 5:
                    value = -1.5f;
                    break;
                case 6:
                    value = -1.4f;
                    break;
                case 7:
                    value = -1.3f;
                    break;
                case 8:
                    value = -1.2f;
                    break;
                case 9:
                    value = -1.1f;
                    break;
                case 10:
                    value = -1.0f;
                    break;
                case 11:
                    value = -0.9f;
                    break;
                case 12:
                    value = -0.8f;
                    break;
                case 13:
                    value = -0.7f;
                    break;
                case 14:
                    value = -0.6f;
                    break;
                case 15:
                    value = -0.5f;
                    break;
                case 16:
                    value = -0.4f;
                    break;
                case 17:
                    value = -0.3f;
                    break;
                case 18:
                    value = -0.2f;
                    break;
                case 19:
                    value = -0.1f;
                    break;
                case 20:
                    value = 0f;
                    break;
                case 21:
                    value = 0.1f;
                    break;
                case 22:
                    value = 0.2f;
                    break;
                case 23:
                    value = 0.3f;
                    break;
                case 24:
                    value = 0.4f;
                    break;
                case 25:
                    value = 0.5f;
                    break;
                case 26:
                    value = 0.6f;
                    break;
                case 27:
                    value = 0.7f;
                    break;
                case 28:
                    value = 0.8f;
                    break;
                case 29:
                    value = 0.9f;
                    break;
                case 30:
                    value = 1.0f;
                    break;
                case 31:
                    value = 1.1f;
                    break;
                case 32:
                    value = 1.2f;
                    break;
                case 33:
                    value = 1.3f;
                    break;
                case 34:
                    value = 1.4f;
                    break;
                case 35:
                    value = 1.5f;
                    break;
                case 36:
                    value = 1.6f;
                    break;
                case 37:
                    value = 1.7f;
                    break;
                case 38:
                    value = 1.8f;
                    break;
                case 39:
                    value = 1.9f;
                    break;
                case 40:
                    value = 2.0f;
                    break;

            }
        } else {
            // Coarse 13-step scale; indices 13..40 from the fine scale fall through here and yield
            // 0.
            switch (progress) {
                case 0:
                    value = -2.0f;
                    break;
                case 1:
                    value = -1.7f;
                    break;
                case 2:
                    value = -1.3f;
                    break;
                case 3:
                    value = -1.0f;
                    break;
                case 4:
                    value = -0.7f;
                    break;
                case 5:
                    value = -0.3f;
                    break;
                case 6:
                    value = 0f;
                    break;
                case 7:
                    value = 0.3f;
                    break;
                case 8:
                    value = 0.7f;
                    break;
                case 9:
                    value = 1.0f;
                    break;
                case 10:
                    value = 1.3f;
                    break;
                case 11:
                    value = 1.7f;
                    break;
                case 12:
                    value = 2.0f;
                    break;

            }
        }

        return value;

    }
    /**
     * Reverses the int overload by exact string match, so the text must have one decimal place and
     * a leading minus sign for negatives. For example, "0.5" gives 25 under NEWEXPOSURE and "0.7"
     * gives 8 otherwise. Text such as "0.50", "+0.5" or a value that is not on the active scale
     * matches nothing and returns 0, the index for -2.0. A null argument throws
     * NullPointerException at the first equals call.
     */
    public int getCurrentExposureByProgress(String progress){
        int i=0;
        String temp=progress;
        if (FunctionalManager.getCameraFeatureByKey("NEWEXPOSURE")) {
            if (temp.equals("-2.0")){
                i=0;
            }
            else if (temp.equals("-1.9")){
                i=1;
            }
            else if (temp.equals("-1.8")){
                i=2;
            }
            else if (temp.equals("-1.7")){
                i=3;
            }
            else if (temp.equals("-1.6")){
                i=4;
            }
            else if (temp.equals("-1.5")){
                i=5;
            }
            else if (temp.equals("-1.4")){
                i=6;
            }
            else if (temp.equals("-1.3")){
                i=7;
            }
            else if (temp.equals("-1.2")){
                i=8;
            }
            else if (temp.equals("-1.1")){
                i=9;
            }
            else if (temp.equals("-1.0")){
                i=10;
            }
            else if (temp.equals("-0.9")){
                i=11;
            }
            else if (temp.equals("-0.8")){
                i=12;
            }
            else if (temp.equals("-0.7")){
                i=13;
            }
            else if (temp.equals("-0.6")){
                i=14;
            }
            else if (temp.equals("-0.5")){
                i=15;
            }
            else if (temp.equals("-0.4")){
                i=16;
            }
            else if (temp.equals("-0.3")){
                i=17;
            }
            else if (temp.equals("-0.2")){
                i=18;
            }
            else if (temp.equals("-0.1")){
                i=19;
            }
            // This starts a new if chain instead of continuing the else-if chain; because all the
            // compared strings differ, at most one branch in the two chains can match, so the
            // result is unchanged.
            if (temp.equals("0.0")){
                i=20;
            }
            else if (temp.equals("0.1")){
                i=21;
            }
            else if (temp.equals("0.2")){
                i=22;
            }
            else if (temp.equals("0.3")){
                i=23;
            }
            else if (temp.equals("0.4")){
                i=24;
            }
            else if (temp.equals("0.5")){
                i=25;
            }
            else if (temp.equals("0.6")){
                i=26;
            }
            else if (temp.equals("0.7")){
                i=27;
            }
            else if (temp.equals("0.8")){
                i=28;
            }
            else if (temp.equals("0.9")){
                i=29;
            }
            else if (temp.equals("1.0")){
                i=30;
            }
            else if (temp.equals("1.1")){
                i=31;
            }
            else if (temp.equals("1.2")){
                i=32;
            }
            else if (temp.equals("1.3")){
                i=33;
            }
            else if (temp.equals("1.4")){
                i=34;
            }
            else if (temp.equals("1.5")){
                i=35;
            }
            else if (temp.equals("1.6")){
                i=36;
            }
            else if (temp.equals("1.7")){
                i=37;
            }
            else if (temp.equals("1.8")){
                i=38;
            }
            else if (temp.equals("1.9")){
                i=39;
            }
            else if (temp.equals("2.0")){
                i=40;
            }
        }else {
            if (temp.equals("-2.0")){
                i=0;
            }
            else if (temp.equals("-1.7")){
                i=1;
            }
            else if (temp.equals("-1.3")){
                i=2;
            }
            else if (temp.equals("-1.0")){
                i=3;
            }
            else if (temp.equals("-0.7")){
                i=4;
            }
            else if (temp.equals("-0.3")){
                i=5;
            }
            else if (temp.equals("0.0")){
                i=6;
            }
            else if (temp.equals("0.3")){
                i=7;
            }
            else if (temp.equals("0.7")){
                i=8;
            }
            else if (temp.equals("1.0")){
                i=9;
            }
            else if (temp.equals("1.3")){
                i=10;
            }
            else if (temp.equals("1.7")){
                i=11;
            }
            else if (temp.equals("2.0")){
                i=12;
            }
        }
        return i;
    }
    /**
     * Inflates the layout with this view as its parent, so the layout's views become children of
     * the panel. The casts require each id to exist in that layout with the stated type; otherwise
     * construction fails with a NullPointerException or ClassCastException.
     */
    private void init() {
        View root = View.inflate(getContext(), R.layout.my_custom_exposure, this);
        containter = (LinearLayout) root.findViewById(R.id.ll_container);
        ll_select = (LinearLayout) root.findViewById(R.id.ll_select);
        rl_header = (RelativeLayout) root.findViewById(R.id.rl_header);
        seek_bar=(StartPointSeekBar) root.findViewById(R.id.seek_bar);
        title_tv=(TextView)root.findViewById(R.id.title_tv);
        title_tv.setText(getContext().getString(R.string.exposure_value));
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
        // The step buttons call the seek bar directly and are not debounced, so each tap produces
        // its own step.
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




        // The listener null check runs before isFastClick, so taps made while no listener is
        // registered do not start the shared debounce window.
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
                    // Passes selectIndex, which is 1 unless a subclass changes it.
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

    /**
     * One Animation instance is started on both containter and ll_select, so the two views share
     * its timing.
     */
    public void startShowAninm() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.white_balance_translate);
        containter.startAnimation(anim);
        ll_select.startAnimation(anim);

    }

    /**
     * Only containter is animated on hide; ll_select is left as it is, and nothing here changes
     * visibility when the animation ends.
     */
    public void startHideAninm() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.from_top_to_bottom);
        containter.startAnimation(anim);

    }

    /**
     * Stores the index but gives the seek bar the mapped exposure value; for example, with
     * NEWEXPOSURE on, 25 stores 25 and sends 0.5f. currentProgress does not follow later drags or
     * step-button taps.
     */
    public void setProgress(int progress) {
        currentProgress = progress;
        seek_bar.setProgress(getCurrentExposureByProgress(progress));
    }


    public void setPositiveClick(PositiveClickListener positive) {
        this.mPositive = positive;
    }

    public void setNegativeClick(NegativeClickListener negative) {
        this.mNegative = negative;
    }

    /**
     * Receives selectIndex when the confirm button is accepted.
     */
    public interface PositiveClickListener {
        public void onPositive(int selectIndex);
    }

    public interface NegativeClickListener {
        public void onNegative();
    }


    /**
     * Change events go straight from the seek bar to the caller, so this class's currentProgress
     * is not updated when the user drags the slider.
     */
    public void setOnSeekBarChangeListener(StartPointSeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        seek_bar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }
}
