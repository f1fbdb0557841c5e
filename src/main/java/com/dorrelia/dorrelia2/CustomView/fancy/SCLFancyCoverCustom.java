/*
 * Builds an option picker from a ParameterEntity. init inflates pro_custom, sets the title from
 * the entity's command code and adds one option view per menu entry. It highlights the entry whose
 * index equals the value CommandsHelp returns for that command. A tap reports its position to the
 * select listener, moves the highlight and stores the position in selectIndex. The right button
 * hands selectIndex to the positive listener, getSelect returns it, and the left button calls the
 * negative listener, with both buttons passing through isFastClick. Only the ParameterEntity
 * constructor calls init.
 */
package com.dorrelia.dorrelia2.CustomView.fancy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.ScopeCamLite.CommandsHelp;
import com.dorrelia.dorrelia2.ScopeCamLiteEntity.OptionItem;
import com.dorrelia.dorrelia2.ScopeCamLiteEntity.ParameterEntity;
import com.dorrelia.dorrelia2.utils.MyViewUtils;

import java.util.List;

public class SCLFancyCoverCustom extends FrameLayout {

    private RelativeLayout rl_header;
    /**
     * Starts at 1, not at the position of the highlighted option. It changes only on a tap while a
     * select listener is set, so confirming without a tap reports 1.
     */
    protected int selectIndex = 1;
    private PositiveClickListener mPositive;

    private NegativeClickListener mNegative;

    public int current = 0;
    Context mContext ;
    ParameterEntity mParameterEntity;

    /**
     * Does nothing for a null entity or view. Each listed command code picks a string resource,
     * and any other code keeps the text "Title". getCmd must be non-null, since a switch on a null
     * String throws NullPointerException.
     */
    private void setDialogTitle(TextView tv) {
        if(mParameterEntity == null)
            return;
        if(tv == null)
            return;
        String title = "Title";
        switch (mParameterEntity.getCmd()){
            case "8004":
                title = mContext.getString(R.string.metering_mode);
                break;
            case "8006":
                title = mContext.getString(R.string.setting_shutter_speed_title);
                break;
            case "8007":
                title = mContext.getString(R.string.image_settings_ae_iso);
                break;
            case "2020":
                title = mContext.getString(R.string.image_settings_contrast);
                break;
            case "8010":
                title = mContext.getString(R.string.image_settings_saturation);
                break;
            case "8005":
                title = mContext.getString(R.string.image_settings_sharpness);
                break;
            case "2005":
                title = mContext.getString(R.string.exposure_value);
                break;
            case "8008":
                title = mContext.getString(R.string.setting_awb);
                break;
            case "2023":
                title = mContext.getString(R.string.reversal_mode);
                break;

        }
        tv.setText(title);
    }


    public SCLFancyCoverCustom(Context context, ParameterEntity parameterEntity) {
        super(context);
        // Set before init because setDialogTitle and addAllOption both read it.
        mContext = context;
        mParameterEntity = parameterEntity;
        init();
    }

    /**
     * The XML constructors do not call init, so nothing is inflated and mParameterEntity,
     * containter, rl_header and mContext stay null.
     */
    public SCLFancyCoverCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SCLFancyCoverCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayout getContainter() {
        return containter;
    }

    /**
     * All instances of this class share it, so an accepted tap on any of them makes taps on the
     * others count as fast for 500 ms.
     */
    private static long lastClickTime;

    /**
     * Only accepted taps move the timestamp: taps at 0, 300 and 600 ms give false, true, false.
     */
    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private LinearLayout containter;

    private void init() {
        View v = View.inflate(getContext(), R.layout.pro_custom, this);

        // Both return early on a null entity, leaving the layout's title text and no options.
        setDialogTitle((TextView)v.findViewById(R.id.title_tv));
        addAllOption((LinearLayout) v.findViewById(R.id.option_content_ll));

        containter = (LinearLayout) v.findViewById(R.id.ll_container);
        rl_header = (RelativeLayout) v.findViewById(R.id.rl_header);

        // An empty listener keeps the header clickable, so its taps are consumed rather than
        // passed to views beneath.
        rl_header.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {

            }
        });

        RelativeLayout leftBtn = (RelativeLayout) v
                .findViewById(R.id.leftBtn);
        RelativeLayout rightBtn = (RelativeLayout) v
                .findViewById(R.id.rightBtn);

        //cancle
        leftBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The check sits inside the null test, so taps with no listener leave
                // lastClickTime alone.
                if (mNegative != null) {
                    if (isFastClick()) {
                        return;
                    }
                    mNegative.onNegative();
                }
            }
        });

        //ok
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
     * Holds the highlighted option so that a tap can restore its background. It stays null when no
     * entry matches the current value, and if several match, it keeps the last one built.
     */
    LinearLayout PreviousOption = null;

    private void addAllOption(LinearLayout parentView) {
        if(mParameterEntity == null)
            return;
        List<OptionItem> menuList = mParameterEntity.getMenuList();
        String command = mParameterEntity.getCmd();
        // Each option gets a fifth of the width, or an equal share when there are five or fewer.
        // At width 1080, 3 entries get 360 each and 8 entries get 216 each, so more than five
        // extend past that width. The list must be non-empty, since its size is the divisor.
        int width = MyViewUtils.getSwidth(mContext);
        int item_width = width / 5;
        if(menuList.size() <= 5){
            item_width = width / menuList.size();
        }

        for (int i = 0; i < menuList.size(); i++) {
            OptionItem it = menuList.get(i);
            final LinearLayout optionLl = new LinearLayout(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(item_width, LinearLayout.LayoutParams.MATCH_PARENT);
            // The 5 px left margin comes on top of item_width, so each option takes item_width +
            // 5.
            lp.setMargins(5, 0, 0, 0);
            optionLl.setLayoutParams(lp);
            optionLl.setGravity(Gravity.CENTER);
            // The lookup repeats for every entry and is compared with getIndex, not with the
            // position or getId. #282828 marks the current option and #141414 the rest, the same
            // pair the tap handler uses.
            String current = CommandsHelp.getOptionValuesByCMD(mContext, "" + command);
            if (current != null && current.equals(it.getIndex())) {
                optionLl.setBackgroundColor(Color.parseColor("#282828"));
                PreviousOption = optionLl;
            } else {
                optionLl.setBackgroundColor(Color.parseColor("#141414"));
            }
            // 2023 and 8004 show a square icon width/12 wide, and 8008 shows one width/15 wide,
            // which is 90 and 72 px at width 1080. Any other command shows getId as bold white
            // text.
            switch (command) {
                case "2023":
                case "8004":
                    ImageView iv = new ImageView(mContext);
                    iv.setImageResource(MyViewUtils.getImgResourseByOptionId(command, it.getId()));
                    int iv_width = width / 12;
                    iv.setLayoutParams(new LinearLayout.LayoutParams(iv_width, iv_width));
                    optionLl.addView(iv);
                    break;
                case "8008":
                    ImageView iv11 = new ImageView(mContext);
                    iv11.setImageResource(MyViewUtils.getImgResourseByOptionId(command, it.getId()));
                    int iv11_width =   width /15;
                    iv11.setLayoutParams(new LinearLayout.LayoutParams(iv11_width,iv11_width));
                    optionLl.addView(iv11);
                    break;
                default:
                    TextView tv = new TextView(mContext);
                    tv.setText(it.getId());
                    tv.setTextColor(Color.parseColor("#FFFFFF"));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tv.setGravity(Gravity.CENTER);
                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    optionLl.addView(tv);
            }
            // Copied into a final local so each listener keeps its own index.
            final int position = i ;
            optionLl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a select listener, a tap neither reports the position nor moves the
                    // highlight, and confirm keeps reporting the last selected position.
                    if(selectOptionListener != null) {
                        selectOptionListener.onSelectOption(position);
                        // Tapping the option that is already highlighted resets it and then
                        // highlights it again, so it stays selected.
                        if(PreviousOption !=null)
                            PreviousOption.setBackgroundColor(Color.parseColor("#141414"));
                        optionLl.setBackgroundColor(Color.parseColor("#282828"));
                        PreviousOption = optionLl;
                        selectIndex = position;
                    }
                }
            });
            parentView.addView(optionLl);

        }
    }


    private SelectOptionListener selectOptionListener;

    public void setSelectOptionListener(SelectOptionListener selectOptionListener){
        this.selectOptionListener = selectOptionListener;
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
        // Only the container is animated; this class has no ll_select.
        containter.startAnimation(scaleAnim);
    }

    public void startHideAninm() {
        Animation scaleAnim = AnimationUtils.loadAnimation(getContext(),
                R.anim.from_top_to_bottom);
        containter.startAnimation(scaleAnim);
    }

    public void setPositiveClick(PositiveClickListener positiveListener) {
        this.mPositive = positiveListener;
    }

    public void setNegativeClick(NegativeClickListener negativeListener) {
        this.mNegative = negativeListener;
    }

    public void reset() {
    }


    public static interface PositiveClickListener {
        public void onPositive(int selectIndex);
    }

    public static interface NegativeClickListener {
        public void onNegative();
    }

    /**
     * Returns the same value the positive listener receives on a right tap.
     */
    public int getSelect() {
        return selectIndex;
    }


    public static interface SelectOptionListener {
         void onSelectOption(int position);
    }

}
