/*
 * Shows an exposure control. Inflating my_custom_exposure_pro wires two step buttons to a
 * ProStartPointSeekBar, and wires the left and right buttons to negative and positive listeners
 * that the caller sets. setProgress stores an integer position and gives the seek bar the float
 * from the int overload of getCurrentExposureByProgress. The String overload turns the text of
 * such a float back into a position. Left and right taps pass through isFastClick, whose timestamp
 * every instance of this class shares.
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

import java.util.List;

public class ProFancyCustomExposure extends FrameLayout {

    private RelativeLayout rl_header;
    private TextView title_tv;

    private ProStartPointSeekBar seek_bar;

    private LinearLayout containter;
    private LinearLayout ll_select;

    /**
     * Nothing in this class assigns it after this initializer, so the positive listener receives 1
     * unless a subclass changes it.
     */
    protected int selectIndex = 1;
    private PositiveClickListener mPositive;

    private NegativeClickListener mNegative;

    public int current = 0;
    List<String> datas;
    /**
     * Holds the last position given to setProgress or setCurrentProgress. The step buttons move
     * only the seek bar and never update it.
     */
    private int currentProgress;

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }


    public ProFancyCustomExposure(Context context, List<String> datas) {
        super(context);
        this.datas = datas;
        init();
    }

    public ProFancyCustomExposure(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ProFancyCustomExposure(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LinearLayout getContainter() {
        return containter;
    }


    /**
     * Static, so one timestamp serves every instance of this class: after an accepted tap on one
     * instance, taps on any other within 500 ms count as fast.
     */
    private static long lastClickTime;

    /**
     * Only an accepted tap moves the timestamp, so the window is measured from it. Taps at 0, 300
     * and 600 ms give false, true, false, because 600 is compared with 0, not 300.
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
     * Maps the exact text of a value back to its position 0..12, e.g. "-1.0" gives 3 and "0.0"
     * gives 6. Matching is plain string equality, so "-1" or "-1.00" match nothing and, like any
     * unmatched text, return 0, the same as "-2.0". progress must be non-null because equals is
     * called on it.
     */
    public int getCurrentExposureByProgress(String progress) {
        int expId = 0;
        if (progress.equals("-2.0")) {
            expId = 0;
        }else if(progress.equals("-1.7")){
            expId = 1;
        }else if(progress.equals("-1.3")){
            expId = 2;
        }else if(progress.equals("-1.0")){
            expId = 3;
        }else if(progress.equals("-0.7")){
            expId = 4;
        }else if(progress.equals("-0.3")){
            expId = 5;
        }else if(progress.equals("0.0")){
            expId = 6;
        }else if(progress.equals("0.3")){
            expId = 7;
        }else if(progress.equals("0.7")){
            expId = 8;
        }else if(progress.equals("1.0")){
            expId = 9;
        }else if(progress.equals("1.3")){
            expId = 10;
        }else if(progress.equals("1.7")){
            expId = 11;
        }else if(progress.equals("2.0")){
            expId = 12;
        }
        return expId;
    }

    private void init() {
        // With this view as the root, the layout is attached here, so v is this FrameLayout and
        // the lookups below search the inflated children.
        View v = View.inflate(getContext(), R.layout.my_custom_exposure_pro, this);

        containter = (LinearLayout) v.findViewById(R.id.ll_container);
        ll_select = (LinearLayout) v.findViewById(R.id.ll_select);
        rl_header = (RelativeLayout) v.findViewById(R.id.rl_header);
        seek_bar = (ProStartPointSeekBar) v.findViewById(R.id.seek_bar);
        title_tv = (TextView) v.findViewById(R.id.title_tv);
        title_tv.setText(getContext().getString(R.string.exposure_value));

        // An empty listener still makes the header clickable, so taps on it are consumed instead
        // of reaching views beneath it.
        rl_header.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {

            }
        });

        RelativeLayout leftBtn = (RelativeLayout) v
                .findViewById(R.id.leftBtn);
        RelativeLayout rightBtn = (RelativeLayout) v
                .findViewById(R.id.rightBtn);
        LinearLayout lower_btn = (LinearLayout) v.findViewById(R.id.lower_btn);
        LinearLayout higher_btn = (LinearLayout) v.findViewById(R.id.higher_btn);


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
                // The fast-click check sits inside the null test, so taps while no listener is set
                // leave lastClickTime alone.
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
        Animation scaleAnim = AnimationUtils.loadAnimation(getContext(),
                R.anim.fade_in_anim);
        rl_header.startAnimation(scaleAnim);
    }

    public void startHeaderFadeOut() {
        Animation scaleAnim = AnimationUtils.loadAnimation(getContext(),
                R.anim.fade_out_anim);
        rl_header.startAnimation(scaleAnim);
    }


    public void startShowAninm() {
        Animation scaleAnim = AnimationUtils.loadAnimation(getContext(),
                R.anim.white_balance_translate);
        containter.startAnimation(scaleAnim);
        // One Animation object drives both views, so they move on the same timeline.
        ll_select.startAnimation(scaleAnim);
    }

    public void startHideAninm() {
        Animation scaleAnim = AnimationUtils.loadAnimation(getContext(),
                R.anim.from_top_to_bottom);
        // Only the container is animated here, while the show animation also moves ll_select.
        containter.startAnimation(scaleAnim);
    }

    /**
     * For example, prog 3 stores 3 and sends -1f to the seek bar, and prog 12 sends 2f.
     */
    public void setProgress(int prog) {
            currentProgress = prog;
            float progress = getCurrentExposureByProgress(prog);
            seek_bar.setProgress(progress);
    }

    public void setPositiveClick(PositiveClickListener positiveListener) {
        this.mPositive = positiveListener;
    }

    public void setNegativeClick(NegativeClickListener negativeListener) {
        this.mNegative = negativeListener;
    }

    public void setOnSeekBarChangeListener(ProStartPointSeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        this.seek_bar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    /**
     * Maps a position 0..12 to its value, e.g. 0 gives -2, 3 gives -1 and 12 gives 2. Position 6
     * has no case and falls through with the initial 0, which is its value. Any position outside
     * 0..12 also returns 0 the same way.
     */
    public float getCurrentExposureByProgress(int progress) {
        float exp = 0;
        switch (progress) {
            case 0:
                exp = -2f;
                break;
            case 1:
                exp = -1.7f;
                break;
            case 2:
                exp = -1.3f;
                break;
            case 3:
                exp = -1f;
                break;
            case 4:
                exp = -0.7f;
                break;
            case 5:
                exp = -0.3f;
                break;
            case 7:
                exp = 0.3f;
                break;
            case 8:
                exp = 0.7f;
                break;
            case 9:
                exp = 1f;
                break;
            case 10:
                exp = 1.3f;
                break;
            case 11:
                exp = 1.7f;
                break;
            case 12:
                exp = 2f;
                break;
        }
        return exp;
    }


    public interface PositiveClickListener {
        void onPositive(int selectIndex);
    }

    public interface NegativeClickListener {
        void onNegative();
    }


}
