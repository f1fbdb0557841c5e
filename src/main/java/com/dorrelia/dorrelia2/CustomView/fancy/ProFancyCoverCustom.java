/*
 * A picker for one camera parameter, named by param, built at runtime from a list of option
 * strings. Each option becomes a tile with an icon chosen by the parameter and option text. The
 * tile matching the value currently stored in MainPro.mAllCameraParameterMap under param starts
 * highlighted. Tapping a tile moves the highlight and reports its list position to
 * SelectOptionListener. Cancel and confirm go through listeners debounced by a static 500 ms
 * timestamp.
 */
package com.dorrelia.dorrelia2.CustomView.fancy;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.Activity.MainPro;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.utils.MyViewUtils;

import java.util.Iterator;
import java.util.List;

public class ProFancyCoverCustom extends FrameLayout {

    private LinearLayout containter;
    private RelativeLayout rl_header;

    private PositiveClickListener mPositive;
    private NegativeClickListener mNegative;
    private SelectOptionListener selectOptionListener;

    /**
     * No code in this class reassigns it after the initial 1, so confirm reports 1 unless a
     * subclass changes it.
     */
    protected int selectIndex = 1;
    public int current = 0;

    /**
     * Static and separate from MyGridviewFancyCoverCustom's timestamp, so the debounce is shared
     * by all instances of this class only.
     */
    private static long lastClickTime;


    /**
     * Option values in display order. A tile's position is its index in this list.
     */
    private List<String> datas;
    private String param;
    private String permission;

    public interface PositiveClickListener {
        public void onPositive(int i);
    }

    public interface NegativeClickListener {
        public void onNegative();
    }

    public interface SelectOptionListener {
        void onSelectOption(int position);
    }

    /**
     * The attribute-based constructors do not call init, so no layout is inflated and containter
     * and rl_header stay unset. Only the four-argument constructor builds the view.
     */
    public ProFancyCoverCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ProFancyCoverCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    Context mContext;

    /**
     * param and datas must be non-null, because init switches on param and addAllOption divides by
     * datas.size().
     */
    public ProFancyCoverCustom(Context mContext, String permission, String param, List<String> datas) {
        super(mContext);
        this.mContext = mContext;
        this.permission = permission;
        this.param = param;
        this.datas = datas;
        init();
    }

    public LinearLayout getContainter() {
        return containter;
    }

    /**
     * Rejects a click within 500 ms of the last accepted one, without moving the timestamp. For
     * example, clicks at 0, 400 and 600 ms give false, true, false.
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
     * Maps param to a string resource. Any other param leaves the literal "Title". A switch on a
     * null String throws NullPointerException, so param must be set.
     */
    private void setDialogTitle(TextView title_tv) {
        if (title_tv != null) {
            String title = "Title";
            switch (param) {
                case "white_balance":
                    title = mContext.getString(R.string.setting_awb);
                    break;
                case "ae_meter":
                    title = mContext.getString(R.string.metering_mode);
                    break;
                case "Rotate_Display":
                    title = mContext.getString(R.string.reversal_mode);
                    break;
                case "ae_bias":
                    title = mContext.getString(R.string.exposure_value);
                    break;
                case "ae_iso":
                    title = mContext.getString(R.string.image_settings_ae_iso);
                    break;
                case "sharpness":
                    title = mContext.getString(R.string.image_settings_sharpness);
                    break;
                case "contrast":
                    title = mContext.getString(R.string.image_settings_contrast);
                    break;
                case "expo_com":
                    title = mContext.getString(R.string.image_settings_expo_com);
                    break;
                case "saturation":
                    title = mContext.getString(R.string.image_settings_saturation);
                    break;

            }
            title_tv.setText(title);
        }
    }

    /**
     * The tile currently highlighted. It is cleared to #141414 when another tile is tapped, so
     * only one tile shows #282828 after a tap.
     */
    LinearLayout PreviousOption = null;

    /**
     * Splits the screen width evenly among tiles, then sizes the square icons by option count.
     * Example with a 1080 px width: 3 options give 360 px tiles with 1080/3/4 = 90 px icons. 5
     * options give 216 px tiles with 216/3 = 72 px icons. 6 options keep 1080/6*2/5 = 72 px. An
     * empty list throws ArithmeticException from the division.
     */
    private void addAllOption(LinearLayout option_content_ll) {
        int lineary_param_width;
        int icon_Width;
        // Integer division, so any remainder of the width is dropped. Each tile also gets a 5 px
        // left margin on top of this width.
        lineary_param_width = MyViewUtils.getSwidth(mContext) / datas.size();
        icon_Width = MyViewUtils.getSwidth(mContext) / datas.size() * 2 / 5;
        if (datas.size() > 3 && datas.size() <= 5) {
            icon_Width = MyViewUtils.getSwidth(mContext) / datas.size() / 3;
        } else if (datas.size() <= 3) {
            icon_Width = MyViewUtils.getSwidth(mContext) / datas.size() / 4;
        }
        Iterator<String> its = datas.iterator();
        int i = 0;
        while (its.hasNext()) {
            final int position = i;
            final String option = its.next();
            final LinearLayout optionLl = new LinearLayout(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(lineary_param_width, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(5, 0, 0, 0);
            optionLl.setLayoutParams(layoutParams);
            optionLl.setGravity(Gravity.CENTER);
            // The current value is read from MainPro.mAllCameraParameterMap for every tile. If
            // several options equal it, the last one stays highlighted and in PreviousOption. If
            // none match, no tile is highlighted.
            String currentOption = MainPro.mAllCameraParameterMap.get(param);
            if (currentOption != null && currentOption.equals(option)) {
                optionLl.setBackgroundColor(Color.parseColor("#282828"));
                PreviousOption = optionLl;
            } else {
                optionLl.setBackgroundColor(Color.parseColor("#141414"));
            }
            ImageView icon = new ImageView(mContext);
            icon.setLayoutParams(new LinearLayout.LayoutParams(icon_Width, icon_Width));
            // An option string with no matching case, or a param without a case here (such as
            // saturation or white balance values not listed), gets an ImageView with no image.
            switch (param) {
                case "white_balance":
                    if (option.equals("Auto"))
                        icon.setImageResource(R.drawable.auto_awb_new_normal);
                    else if (option.equals("Incandescent"))
                        icon.setImageResource(R.drawable.baizhideng_new_normal);
                    else if (option.equals("D4000"))
                        icon.setImageResource(R.drawable.yingguang_4000);
                    else if (option.equals("D5000"))
                        icon.setImageResource(R.drawable.yingguang_5000);
                    else if (option.equals("Sunny"))
                        icon.setImageResource(R.drawable.sun_new_normal);
                    else if (option.equals("Cloudy"))
                        icon.setImageResource(R.drawable.cloud_new_normal);
                    break;
                case "ae_iso":
                    if (option.equals("Auto"))
                        icon.setImageResource(R.drawable.iso_icon_auto);
                    else if (option.equals("100"))
                        icon.setImageResource(R.drawable.iso_icon_100);
                    else if (option.equals("200"))
                        icon.setImageResource(R.drawable.iso_icon_200);
                    else if (option.equals("400"))
                        icon.setImageResource(R.drawable.iso_icon_400);
                    else if (option.equals("800"))
                        icon.setImageResource(R.drawable.iso_icon_800);
                    else if (option.equals("1600"))
                        icon.setImageResource(R.drawable.iso_icon_1600);
                    break;
                case "Rotate_Display":
                    if (option.equals("Off"))
                        icon.setImageResource(R.drawable.reversal_off);
                    else if (option.equals("On"))
                        icon.setImageResource(R.drawable.reversal_on);
                    break;
                case "ae_meter":
                    if (option.equals("Center"))
                        icon.setImageResource(R.drawable.metering_central);
                    else if (option.equals("Average"))
                        icon.setImageResource(R.drawable.metering_everage);
                    else if (option.equals("Spot"))
                        icon.setImageResource(R.drawable.metering_dot);
                    break;
                case "sharpness":
                    if (option.equals("4"))
                        icon.setImageResource(R.drawable.sharpness_low);
                    else if (option.equals("5"))
                        icon.setImageResource(R.drawable.sharpness_mid);
                    else if (option.equals("6"))
                        icon.setImageResource(R.drawable.sharpness_hide);
                    break;
                case "contrast":
                    if (option.equals("Soft"))
                        icon.setImageResource(R.drawable.contrast_low);
                    else if (option.equals("Standard"))
                        icon.setImageResource(R.drawable.contrast_mid);
                    else if (option.equals("Hard"))
                        icon.setImageResource(R.drawable.contrast_hide);
                    break;
                case "expo_com":
                    if (option.equals("Off"))
                        icon.setImageResource(R.drawable.expo_com_off);
                    else if (option.equals("On"))
                        icon.setImageResource(R.drawable.expo_com_on);
                    break;

            }
            // Tapping does nothing unless selectOptionListener is set. The listener is told first,
            // then the highlight moves from PreviousOption to this tile.
            optionLl.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (selectOptionListener != null) {
                        selectOptionListener.onSelectOption(position);
                        if (PreviousOption != null) {
                            PreviousOption.setBackgroundColor(Color.parseColor("#141414"));
                        }
                        optionLl.setBackgroundColor(Color.parseColor("#282828"));
                        PreviousOption = optionLl;
                    }
                }
            });
            optionLl.addView(icon);
            option_content_ll.addView(optionLl);
            i++;
        }
    }

    /**
     * The title is set before the tiles are added. The ae_bias parameter gets no tiles, only the
     * title and buttons.
     */
    private void init() {
        View view = View.inflate(getContext(), R.layout.pro_custom, this);
        TextView title_tv = view.findViewById(R.id.title_tv);
        setDialogTitle(title_tv);
        LinearLayout option_content_ll = view.findViewById(R.id.option_content_ll);
        if (!param.equals("ae_bias")) {
            addAllOption(option_content_ll);
        }
        containter = (LinearLayout) view.findViewById(R.id.ll_container);
        rl_header = (RelativeLayout) view.findViewById(R.id.rl_header);
        // The empty listener makes the header clickable, so it consumes taps instead of passing
        // them to views below.
        rl_header.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        RelativeLayout leftBtn = (RelativeLayout) view.findViewById(R.id.leftBtn);
        RelativeLayout rightBtn = (RelativeLayout) view.findViewById(R.id.rightBtn);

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

        // Confirm reports selectIndex, not the last tapped position. The position reaches callers
        // only through SelectOptionListener.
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

    /**
     * Must be set for tile taps to be reported or to move the highlight.
     */
    public void setSelectOptionListener(SelectOptionListener listener) {
        this.selectOptionListener = listener;
    }

    public void reset() {

    }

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

    /**
     * These use containter and rl_header, which exist only after init, so they need the
     * four-argument constructor.
     */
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

    public int getSelect() {
        return selectIndex;
    }

}
