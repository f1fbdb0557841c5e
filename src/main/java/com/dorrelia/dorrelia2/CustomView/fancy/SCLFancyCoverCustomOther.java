/*
 * Builds a camera-setting picker for one ParameterEntity. The entity's cmd chooses the dialog
 * title and whether each option tile shows an icon or text, and its menu list supplies one tile
 * per option. The tile that matches the device's current value starts highlighted; that value is
 * looked up in MenuUtil's menu values by the numeric cmd. Tapping a tile notifies the
 * SelectOptionListener, moves the highlight and records selectIndex, which the confirm button
 * later passes to PositiveClickListener. Only the entity constructor inflates the layout, so the
 * animation methods need a view built that way.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.IPCamViewer.MenuUtil;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.ScopeCamLiteEntity.OptionItem;
import com.dorrelia.dorrelia2.ScopeCamLiteEntity.ParameterEntity;
import com.dorrelia.dorrelia2.utils.MyViewUtils;

import java.util.List;

public class SCLFancyCoverCustomOther extends FrameLayout {
    private LinearLayout containter;

    /**
     * Starts at 1, and only a tile tap made while a SelectOptionListener is set changes it.
     * Confirming before any tap therefore reports 1, whichever tile was highlighted at build time.
     */
    protected int selectIndex = 1;
    public int current = 0;
    private RelativeLayout rl_header;
    /**
     * Holds the tile currently painted #282828, which a tap repaints #141414 before highlighting
     * the new one. It is null when no option matched the current value.
     */
    LinearLayout PreviousOption = null;
    ParameterEntity mParameterEntity;

    Context mContext;

    private PositiveClickListener mPositive;
    private NegativeClickListener mNegative;
    /**
     * Static, so the 500 ms window is shared by every instance of this class. It starts at 0, so
     * the first click always passes.
     */
    private static long lastClickTime;
    private SelectOptionListener selectOptionListener;

    public LinearLayout getContainter() {
        return containter;
    }

    /**
     * Returns true when called within 500 ms of the last accepted click, and a rejected call does
     * not move lastClickTime. Clicks at t, t+300 and t+600 return false, true and false.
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
     * This and the next constructor do not call init(), so no layout is inflated and
     * mParameterEntity, containter and rl_header stay null.
     */
    public SCLFancyCoverCustomOther(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SCLFancyCoverCustomOther(Context context, AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Context and entity must be stored before init(), which reads both to pick the title and
     * build the tiles.
     */
    public SCLFancyCoverCustomOther(Context context, ParameterEntity entity) {
        super(context);
        this.mContext = context;
        this.mParameterEntity = entity;
        init();
    }

    /**
     * Maps the entity's cmd string to a localized title, and any cmd not listed keeps the literal
     * "Title". For example, cmd "8006" shows the shutter speed title.
     */
    private void setDialogTitle(TextView title_tv) {
        if(title_tv != null) {
            String title = "Title";
            String cmd = mParameterEntity.getCmd();
            switch (cmd) {
                case "8008":
                    title = mContext.getString(R.string.setting_awb);
                    break;
                case "2023":
                    title = mContext.getString(R.string.reversal_mode);
                    break;
                case "2005":
                    title = mContext.getString(R.string.exposure_value);
                    break;
                case "8004":
                    title = mContext.getString(R.string.metering_mode);
                    break;
                case "8005":
                    title = mContext.getString(R.string.image_settings_sharpness);
                    break;
                case "8010":
                    title = mContext.getString(R.string.image_settings_saturation);
                    break;
                case "2020":
                    title = mContext.getString(R.string.image_settings_contrast);
                    break;
                case "8016":
                    title = mContext.getString(R.string.image_settings_brightness);
                    break;
                case "8006":
                    title = mContext.getString(R.string.setting_shutter_speed_title);
                    break;
                case "8007":
                    title = mContext.getString(R.string.image_settings_ae_iso);
                    break;
            }
            title_tv.setText(title);
        }
    }

    private void init() {
        // Passing this as the root attaches pro_custom to this view, so the lookups below search
        // its new children.
        View view = inflate(getContext(), R.layout.pro_custom, this);
        final TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
        setDialogTitle(title_tv);
        LinearLayout option_content_ll = (LinearLayout) view.findViewById(R.id.option_content_ll);
        addAllOption(option_content_ll);
        containter = (LinearLayout) view.findViewById(R.id.ll_container);
        rl_header = (RelativeLayout) view.findViewById(R.id.rl_header);
        // A click listener makes the header consume taps, so they do not reach views beneath it.
        rl_header.setOnClickListener(v -> {
            // just for block event
        });
        RelativeLayout leftBtn = (RelativeLayout) view.findViewById(R.id.leftBtn);
        RelativeLayout rightBtn = (RelativeLayout) view.findViewById(R.id.rightBtn);
        // Cancel does nothing without a listener. With one set, a tap within 500 ms of any
        // accepted click on either button is dropped.
        leftBtn.setOnClickListener(v -> {
            if (mNegative != null) {
                if (isFastClick()) {
                    return;
                }
                mNegative.onNegative();
            }
        });

        rightBtn.setOnClickListener(v -> {
            if (mPositive != null) {
                if (isFastClick()) {
                    return;
                }
                // Passes selectIndex, the position of the last tapped tile, not the option's index
                // or id.
                mPositive.onPositive(selectIndex);
            }
        });
    }

    /**
     * Each tile's width is scw / 5 unless there are five or fewer options, which split the screen
     * evenly. At scw 1080, three options give 360 px tiles, while eight give 216 px tiles, 1728 px
     * in all plus margins.
     */
    private void addAllOption(LinearLayout option_content_ll) {
        List<OptionItem> optionItems = mParameterEntity.getMenuList();
        String cmd = mParameterEntity.getCmd();
        final int scw = MyViewUtils.getSwidth(mContext);
        int width = scw / 5;
        if (optionItems.size() <= 5) {
            width = scw / optionItems.size();
        }
        // Integer.valueOf needs a numeric cmd or throws NumberFormatException. A null value from
        // the map leaves every tile unhighlighted.
        final String value = (String) MenuUtil.getMenuValues().get(Integer.valueOf(cmd));
        OptionItem optionItem;
        for (int i = 0; i < optionItems.size(); i++) {
            optionItem = optionItems.get(i);
            final LinearLayout item = new LinearLayout(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            // Each tile gets a 5 px left gap, in pixels rather than dp, on top of its computed
            // width.
            params.setMargins(5, 0, 0, 0);
            item.setLayoutParams(params);
            item.setGravity(Gravity.CENTER);
            final int position = i;
            // The comparison ignores case and uses the option's index, not its id. If several
            // options match, each one is painted highlighted, but PreviousOption ends on the last.
            if (value != null && value.equalsIgnoreCase(optionItem.getIndex())) {
                item.setBackgroundColor(Color.parseColor("#282828"));
                PreviousOption = item;
            } else {
                item.setBackgroundColor(Color.parseColor("#141414"));
            }
            String id;
            // Commands 2023, 8004 and 8008 show an icon chosen by cmd and option id, and every
            // other cmd shows the id as text.
            switch (cmd) {
                case "2023":
                case "8004":
                    ImageView imgItem = new ImageView(mContext);
                    imgItem.setImageResource(MyViewUtils.getImgResourseByOptionId(cmd, optionItem.getId()));
                    // These icons are square at a twelfth of the screen width, which is 90 px at
                    // scw 1080. The 8008 icons below use a fifteenth, 72 px.
                    imgItem.setLayoutParams(new LinearLayout.LayoutParams(scw/12,scw/12));
                    item.addView(imgItem);
                    break;
                case "8008":
                    // Reuses the imgItem declared in the case above, because all cases of one
                    // switch share a scope.
                    imgItem = new ImageView(mContext);
                    imgItem.setImageResource(MyViewUtils.getImgResourseByOptionId(cmd, optionItem.getId()));
                    imgItem.setLayoutParams(new LinearLayout.LayoutParams(scw/15,scw/15));
                    item.addView(imgItem);
                    break;
                default:
                    id = optionItem.getId();
                    // contrast, saturation and sharpness show translated labels
                    if (cmd.equals("2020") ||
                            cmd.equals("8010") ||
                            cmd.equals("8005")) {
                        id = MyViewUtils.getCorrespondingTranslationForSCL(mContext, cmd, id);
                    }
                    TextView txtItem = new TextView(mContext);
                    txtItem.setText(id);
                    txtItem.setTextColor(Color.parseColor("#FFFFFF"));
                    txtItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    txtItem.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    txtItem.setGravity(Gravity.CENTER);
                    txtItem.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    item.addView(txtItem);
                    break;

            }

            // position is a per-iteration copy of i, so each lambda reports its own tile. Without
            // a SelectOptionListener a tap changes nothing. With one, the listener is called
            // first, then the highlight moves and selectIndex updates, and these taps have no
            // debounce.
            item.setOnClickListener(v -> {
                if (selectOptionListener != null) {
                    selectOptionListener.onSelectOption(position);
                    if (PreviousOption != null) {
                        PreviousOption.setBackgroundColor(Color.parseColor("#141414"));
                    }
                    item.setBackgroundColor(Color.parseColor("#282828"));
                    PreviousOption = item;
                    selectIndex = position;
                }
            });
            option_content_ll.addView(item);
        }


    }

    public void setSelectOptionListener(SelectOptionListener selectOptionListener) {
        this.selectOptionListener = selectOptionListener;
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

    public int getSelect() {
        return selectIndex;
    }

    public void reset() {
    }

    public interface SelectOptionListener {
        void onSelectOption(int position);
    }
}
