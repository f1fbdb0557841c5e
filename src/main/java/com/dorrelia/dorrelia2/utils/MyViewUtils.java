/*
 * Static helpers that turn setting values into the text, string resources and drawables the UI
 * shows, and build a few views. The two setIconForTvOut overloads, optionConversionStr,
 * getCorrespondingTranslationForSCL and getImgResourseByOptionId share one pattern: switch on an
 * option key, compare the value with fixed strings, and set or return a label or drawable. When
 * nothing matches they fall back to the raw value, leave the view unchanged, or return a default
 * icon. showToast and cancelToast share the static mToast, so only the latest toast is tracked.
 * getSwidth and getSheight cast their Context to Activity, so callers must pass one.
 */
package com.dorrelia.dorrelia2.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;

public class MyViewUtils {

    /**
     * Returns the current display width in pixels, read into a fresh DisplayMetrics from the
     * Activity's default display. The context must be an Activity or the cast throws
     * ClassCastException. The value follows the current rotation: a screen that is 1080 wide in
     * portrait reports 1920 in landscape.
     */
    public static int getSwidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Same as getSwidth but returns heightPixels, with the same requirement that the context be an
     * Activity.
     */
    public static int getSheight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 动态创建ImageView将数组填充进 LinearLayout
     *
     * @param context
     * @param linearLayout
     */
    public static void fillImageDataToLinearLayout(Context context, LinearLayout linearLayout, String[] data,
                                                   ImageLoader mImageLoader, DisplayImageOptions options) {
        // Right margin in pixels placed after each thumbnail, read from the x15 dimension
        // resource.
        int marginLeft = context.getResources().getDimensionPixelSize(R.dimen.x15);
        // Each thumbnail gets one sixth of the screen width; for example, a 1080 px wide screen
        // gives 180 px.
        int width = getSwidth(context) / 6;
        int length = data.length;
        // Clearing first means a repeat call replaces the thumbnails instead of appending to them;
        // an empty array leaves the layout empty.
        linearLayout.removeAllViews();
        for (int i = 0; i < length; i++) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // These LinearLayout params replace the ones set just above and carry the right margin
            // that spaces each image from the next.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);//WrapContent
            params.setMargins(0, 0, marginLeft, 0);
            image.setLayoutParams(params);
            // The same one-sixth width is passed for both dimensions.
            StringUtils.adapterSgreenImageView(image, width, width);
            // Universal Image Loader loads data[i] asynchronously into the view using options. The
            // view is added immediately, so images appear in array order no matter which finishes
            // loading first.
            mImageLoader.displayImage(data[i], image, options);
            linearLayout.addView(image);
        }
    }

    /**
     * Sets the short text shown for a setting value. A null value returns at once, and an unknown
     * option or unmatched value leaves the current text in place; for example, sharpness "5" shows
     * "M" and contrast "Hard" shows "H".
     */
    public static void setIconForTvOut(TextView tv, String option, String value) {
        if (value == null)
            return;
        // A String switch calls hashCode on option, so option must be non-null; all value
        // comparisons are case-sensitive.
        switch (option) {
            case "sharpness":
                if (value.equals("4")) {
                    tv.setText("L");
                } else if (value.equals("5")) {
                    tv.setText("M");
                } else if (value.equals("6")) {
                    tv.setText("H");
                }
                break;
            case "contrast":
                if (value.equals("Soft")) {
                    tv.setText("L");
                } else if (value.equals("Standard")) {
                    tv.setText("M");
                } else if (value.equals("Hard")) {
                    tv.setText("H");
                }
                break;
            // Saturation and ae_bias values are shown verbatim, whatever they contain.
            case "saturation":
                tv.setText("" + value);
                break;
            // Only "Auto" is rewritten, to "AUTO"; the listed numbers display as themselves, and
            // any other value, such as "3200", keeps the previous text.
            case "ae_iso":
                if (value.equals("Auto")) {
                    tv.setText("AUTO");
                } else if (value.equals("100")) {
                    tv.setText("100");
                } else if (value.equals("200")) {
                    tv.setText("200");
                } else if (value.equals("400")) {
                    tv.setText("400");
                } else if (value.equals("800")) {
                    tv.setText("800");
                } else if (value.equals("1600")) {
                    tv.setText("1600");
                }
                break;
            case "ae_bias":
                tv.setText("" + value);
                break;
        }
    }

    /**
     * tvout的ui设置
     *
     * @param iv
     * @param option
     * @param value
     */
    public static void setIconForTvOut(ImageView iv, String option, String value) {
        if (value == null)
            return;
        switch (option) {
            // Uses the same six white_balance keys as optionConversionStr, so each icon has a
            // matching label there.
            case "white_balance":
                if (value.equals("Auto")) {
                    iv.setImageResource(R.drawable.auto_awb_new_normal);
                } else if (value.equals("Incandescent")) {
                    iv.setImageResource(R.drawable.baizhideng_new_normal);
                } else if (value.equals("D4000")) {
                    iv.setImageResource(R.drawable.yingguang_4000);
                } else if (value.equals("D5000")) {
                    iv.setImageResource(R.drawable.yingguang_5000);
                } else if (value.equals("Sunny")) {
                    iv.setImageResource(R.drawable.sun_new_normal);
                } else if (value.equals("Cloudy")) {
                    iv.setImageResource(R.drawable.cloud_new_normal);
                }
                break;
            case "ae_meter":
                if (value.equals("Center")) {
                    iv.setImageResource(R.drawable.metering_central);
                } else if (value.equals("Average")) {
                    iv.setImageResource(R.drawable.metering_everage);
                } else if (value.equals("Spot")) {
                    iv.setImageResource(R.drawable.metering_dot);
                }
                break;
            case "expo_com":
                //曝光补偿
                if (value.equals("Off")) {
                    iv.setImageResource(R.drawable.expo_com_off);
                } else if (value.equals("On")) {
                    iv.setImageResource(R.drawable.expo_com_on);
                }

                break;
            case "Rotate_Display":
                //反转
                if (value.equals("Off")) {
                    iv.setImageResource(R.drawable.reversal_off);
                } else if (value.equals("On")) {
                    iv.setImageResource(R.drawable.reversal_on);
                }

                break;
        }
    }

    /**
     * Returns a localized label for a setting value, or the value itself when no rule matches.
     * Each case fills language, and at the end only a non-empty language replaces value. A null
     * value yields the literal "NULL". For example, sharpness "6" gives the R.string.high text,
     * contrast "Soft" gives the low text, and video_quality "ultra" comes back as "ultra".
     */
    public static String optionConversionStr(Context context, String option, String value) {//获取菜单状态值的字符串表现形式
        if (value == null) {
            return "NULL";
        }

        // Stays empty when no case matches; the check at the end then keeps the raw value.
        String language = "";
        switch (option) {
            case "video_quality":
                if (value.equals("high")) {
                    language = context.getString(R.string.high);
                } else if (value.equals("medium")) {
                    language = context.getString(R.string.middle);
                } else if (value.equals("low")) {
                    language = context.getString(R.string.low);
                }
                break;

            case "sharpness":
                if (value.equals("6")) {
                    language = context.getString(R.string.high);
                } else if (value.equals("5")) {
                    language = context.getString(R.string.middle);
                } else if (value.equals("4")) {
                    language = context.getString(R.string.low);
                }
                break;

            case "contrast":
                if (value.equals("Hard")) {
                    language = context.getString(R.string.high);
                } else if (value.equals("Standard")) {
                    language = context.getString(R.string.middle);
                } else if (value.equals("Soft")) {
                    language = context.getString(R.string.low);
                }
                break;

            // D4000 and D5000 have no string resource and are returned as literal text.
            case "white_balance":
                if (value.equals("Auto")) {
                    language = context.getString(R.string.wb_auto);
                } else if (value.equals("Incandescent")) {
                    language = context.getString(R.string.wb_incandescent);
                } else if (value.equals("D4000")) {
                    language = "D4000";
                } else if (value.equals("D5000")) {
                    language = "D5000";
                } else if (value.equals("Sunny")) {
                    language = context.getString(R.string.wb_daylight);
                } else if (value.equals("Cloudy")) {
                    language = context.getString(R.string.wb_cloudy);
                }
                break;

            // The two options share one list of Off and minute labels; any other value, such as
            // "10 Min", comes back unchanged.
            case "record_overwrite": //循环录像
            case "auto_poweroff": //自动关机
                if (value.equals("Off")) {
                    language = context.getString(R.string.setting_time_lapse_interval_off);
                } else if (value.equals("1 Min")) {
                    language = context.getString(R.string.setting_time_lapse_duration_1M);
                } else if (value.equals("3 Min")) {
                    language = context.getString(R.string.setting_time_lapse_duration_3M);
                } else if (value.equals("5 Min")) {
                    language = context.getString(R.string.setting_time_lapse_duration_5M);
                }
                break;

            case "Rotate_Display":
                if (value.equals("Off")) {
                    language = context.getString(R.string.reversal_off);
                } else if (value.equals("On")) {
                    language = context.getString(R.string.reversal_on);
                }
                break;

            case "ae_meter":
                if (value.equals("Center")) {
                    language = context.getString(R.string.center_weighted_average_metering);
                } else if (value.equals("Average")) {
                    language = context.getString(R.string.average_metering);
                } else if (value.equals("Spot")) {
                    language = context.getString(R.string.spot_metering);
                }
                break;

            // Any value other than "Off" is treated as a level and appended after the volume
            // label; for example, "2" becomes the volume text followed by " +2".
            case "mic_volume":
                if (value.equals("Off")) {
                    language = context.getString(R.string.setting_time_lapse_interval_off);
                } else {
                    language = context.getString(R.string.setting_page_volume) + " +" + value;
                }
                break;

            // Level names here are capitalized ("High"), unlike video_quality's lowercase "high";
            // matching is case-sensitive, so the casing must be exact.
            case "gsensor":
                if (value.equals("Off")) {
                    language = context.getString(R.string.setting_time_lapse_interval_off);
                } else if (value.equals("High")) {
                    language = context.getString(R.string.high);
                } else if (value.equals("Medium")) {
                    language = context.getString(R.string.middle);
                } else if (value.equals("Low")) {
                    language = context.getString(R.string.low);
                }
                break;

            case "usb_mode":
                if (value.equals("Mass")) {
                    language = context.getString(R.string.setting_page_usb_multi_type1);
                } else if (value.equals("Uart")) {
                    language = context.getString(R.string.setting_page_usb_multi_type2);
                }
                break;

            default:
                break;
        }

        if (!(language.equals("")))
            value = language;
        return value;
    }

    /**
     * Last toast built by showToast, shared with cancelToast; because it is static, one toast is
     * tracked across all callers.
     */
    private static Toast mToast;

    /**
     * Shows msg as a short white text toast with a shadow on a transparent background, replacing
     * any toast still tracked in mToast. The work is posted with runOnUiThread, so callers on
     * background threads can use it.
     */
    public static void showToast(Activity mActivity, final String msg) {
        // A null message only clears the stored reference; nothing is cancelled or shown.
        if (msg == null) {
            mToast = null;
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancelling the previous toast first stops rapid calls from queueing toasts one
                // after another.
                if (mToast != null) {
                    mToast.cancel();
                    mToast = null;
                }

                TextView textview = new TextView(mActivity);
                // getDimension returns pixels, while setTextSize(float) takes scaled pixels, so
                // dividing by density converts back; for example, 64 px at density 2.0 gives 32.
                float fs = mActivity.getResources().getDimension(R.dimen._32sp) / mActivity.getResources().getDisplayMetrics().density;
                textview.setTextSize(fs);
                // A 1-pixel mostly opaque black shadow keeps the white text readable, since the
                // toast background is made transparent below.
                textview.setShadowLayer(1, 1, 1, Color.argb(0xC0, 0x00, 0x00, 0x00));
                textview.setTextColor(Color.WHITE);
                textview.setText(msg + "");
                mToast = new Toast(mActivity);
                mToast.setDuration(Toast.LENGTH_SHORT);
                // This gravity is superseded by the setGravity calls further down, which fix the
                // final position.
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.setView(textview);
                mToast.getView().setBackgroundColor(Color.TRANSPARENT);
                // The vertical offset is the top_height dimension plus a third of five ninths of
                // the width from GetDataUtils. For example, a width of 1080 gives 600, a third of
                // that is 200, and the toast sits 200 px plus top_height below the top.
                int sheight = GetDataUtils.getSwidth(mActivity);
                int sHeight = sheight * 5 / 9;
                int ldphheight = mActivity.getResources().getDimensionPixelSize(R.dimen.top_height);
                if (StringUtils.isNotNull(ldphheight + "")) {
                    mToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, ldphheight + sHeight / 3);
                } else {
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                }
                mToast.show();
            }
        });
    }

    /**
     * Cancels the tracked toast if there is one. mToast stays set, and showToast cancels it again
     * before building the next toast.
     */
    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * Turns a value reported for a numeric option id into a localized label. Matching ignores case
     * and accepts spaced and unspaced forms such as "1MIN" and "1 min". An unmatched id or value
     * returns translationText unchanged; for example, id "2003" with "7MIN" stays "7MIN". Both
     * arguments must be non-null, because optionId drives a String switch and equalsIgnoreCase is
     * called on translationText.
     */
    public static String getCorrespondingTranslationForSCL(Context context, String optionId, String translationText) {
        switch (optionId) {
            case "2003"://录像循环
            case "3007": //延时录影
                if (translationText.equalsIgnoreCase("OFF")) {
                    translationText = context.getString(R.string.setting_time_lapse_interval_off);
                } else if (translationText.equalsIgnoreCase("ON")) {
                    translationText = context.getString(R.string.setting_on);
                } else if (translationText.equalsIgnoreCase("1MIN") || translationText.equalsIgnoreCase("1 MIN")) {
                    translationText = context.getString(R.string.setting_time_lapse_duration_1M);
                } else if (translationText.equalsIgnoreCase("2MIN") || translationText.equalsIgnoreCase("2 MIN")) {
                    translationText = context.getString(R.string.setting_time_lapse_duration_2M);
                } else if (translationText.equalsIgnoreCase("3MIN") || translationText.equalsIgnoreCase("3 MIN")) {
                    translationText = context.getString(R.string.setting_time_lapse_duration_3M);
                } else if (translationText.equalsIgnoreCase("5MIN") || translationText.equalsIgnoreCase("5 MIN")) {
                    translationText = context.getString(R.string.setting_time_lapse_duration_5M);
                } else if (translationText.equalsIgnoreCase("10MIN") || translationText.equalsIgnoreCase("10 MIN")) {
                    translationText = context.getString(R.string.setting_time_lapse_duration_10M);
                }
                break;
            // These four ids share the HIGH/MIDDLE/LOW mapping.
            case "8005"://对比度
            case "8010"://锐度
            case "2007"://录像质量
            case "2020"://饱和度
                if (translationText.equalsIgnoreCase("HIGH")) {
                    translationText = context.getString(R.string.high);
                } else if (translationText.equalsIgnoreCase("MIDDLE")) {
                    translationText = context.getString(R.string.middle);
                } else if (translationText.equalsIgnoreCase("LOW")) {
                    translationText = context.getString(R.string.low);
                }
                break;
            case "2008"://日期戳
                if (translationText.equalsIgnoreCase("OFF")) {
                    translationText = context.getString(R.string.reversal_off);
                } else if (translationText.equalsIgnoreCase("DATE")) {
                    translationText = context.getString(R.string.dateStamp_date);
                } else if (translationText.equalsIgnoreCase("DATETIME") || translationText.equalsIgnoreCase("DATE TIME")) {
                    translationText = context.getString(R.string.dateStamp_date_and_time);
                }
                break;
            // FINE, STANDARD and ECONOMY reuse the high, middle and low labels.
            case "2024": //照片质量
                if (translationText.equalsIgnoreCase("FINE")) {
                    translationText = context.getString(R.string.high);
                } else if (translationText.equalsIgnoreCase("STANDARD")) {
                    translationText = context.getString(R.string.middle);
                } else if (translationText.equalsIgnoreCase("ECONOMY")) {
                    translationText = context.getString(R.string.low);
                }
                break;
            case "8008"://白平衡
                if (translationText.equalsIgnoreCase("AUTO")) {
                    translationText = context.getString(R.string.wb_auto);
                } else if (translationText.equalsIgnoreCase("DAYLIGHT")) {
                    translationText = context.getString(R.string.wb_daylight);
                } else if (translationText.equalsIgnoreCase("CLOUDY")) {
                    translationText = context.getString(R.string.wb_cloudy);
                } else if (translationText.equalsIgnoreCase("TUNGSTEN") || translationText.equalsIgnoreCase("Incandescent")) {
                    translationText = context.getString(R.string.wb_incandescent);
                } else if (translationText.equalsIgnoreCase("FLUORESCENT") || translationText.equalsIgnoreCase("FLUORESCENT1")) {
                    translationText = context.getString(R.string.wb_fluorescent);
                }
                break;
            case "8004"://  测光
                if (translationText.equalsIgnoreCase("AVERAGE")) {
                    translationText = context.getString(R.string.average_metering);
                } else if (translationText.equalsIgnoreCase("CENTER") || translationText.equalsIgnoreCase("CENTRAL")) {
                    translationText = context.getString(R.string.center_weighted_average_metering);
                } else if (translationText.equalsIgnoreCase("SPOT")) {
                    translationText = context.getString(R.string.spot_metering);
                }
                break;
            case "2023"://反转
                if (translationText.equalsIgnoreCase("OFF")) {
                    translationText = context.getString(R.string.reversal_off);
                } else if (translationText.equalsIgnoreCase("ON")) {
                    translationText = context.getString(R.string.reversal_on);
                }
                break;
            // Language codes become fixed native-language names rather than resources, so they
            // read the same in every app locale.
            case "3008": // 语言
                if (translationText.equalsIgnoreCase("EN")) {
                    translationText = "English";
                } else if (translationText.equalsIgnoreCase("FR")) {
                    translationText = "Français";
                } else if (translationText.equalsIgnoreCase("DE")) {
                    translationText = "Deutsch";
                } else if (translationText.equalsIgnoreCase("SC")) {
                    translationText = "简体中文";
                }
                break;
            default:
                break;
        }
        return translationText;
    }

    /**
     * Returns a drawable id for a setting value, matched case-insensitively. An unknown id or
     * unmatched value falls through to icon_photo_normal, so every path returns a drawable id; for
     * example, "8008" with "tungsten" gives baizhideng_new_normal. value must be non-null for the
     * listed ids.
     */
    public static int getImgResourseByOptionId(String optionId, String value) {
        switch (optionId) {
            case "8004"://测光
                if (value.equalsIgnoreCase("average")) {
                    return R.drawable.metering_everage;
                } else if (value.equalsIgnoreCase("Central") || value.equalsIgnoreCase("CENTER")) {
                    return R.drawable.metering_central;
                } else if (value.equalsIgnoreCase("Spot")) {
                    return R.drawable.metering_dot;
                }
                break;
            case "2023"://反转
                if (value.equalsIgnoreCase("OFF")) {
                    return R.drawable.reversal_off;
                } else if (value.equalsIgnoreCase("ON")) {
                    return R.drawable.reversal_on;
                }
                break;
            // These ids use the Daylight and Fluorescent spellings; values such as D4000 have no
            // entry here and get the fallback icon.
            case "8008": //白平衡
                if (value.equalsIgnoreCase("Auto")) {
                    return R.drawable.auto_awb_new_normal;
                } else if (value.equalsIgnoreCase("Daylight")) {
                    return R.drawable.sun_new_normal;
                } else if (value.equalsIgnoreCase("Cloudy")) {
                    return R.drawable.cloud_new_normal;
                } else if (value.equalsIgnoreCase("Incandescent") || value.equalsIgnoreCase("TUNGSTEN")) {
                    return R.drawable.baizhideng_new_normal;
                } else if (value.equalsIgnoreCase("Fluorescent1") || value.equalsIgnoreCase("FLUORESCENT")) {
                    return R.drawable.yingguang_new_normal;
                }
                break;

        }
        return R.drawable.icon_photo_normal;
    }


    /**
     * Shows the label for a list position in a shutter or ISO mode; mode is compared with the
     * SettingConfigUtils ids, shutter first. title starts as the position text, so positions
     * outside 0 to 6 or any other mode show the number itself. For example, ISO mode position 3
     * shows "400" and position 9 shows "9".
     */
    public static void setShowValueForDorreLia4K(int mode, int position, TextView titleTextView) {//快门  ISO设置
        String[] title = {"" + position};

        // Shutter positions 1 to 6 map to fractions from 1/30 to 1/240, and position 0 shows
        // "AUTO".
        if (mode == SettingConfigUtils.getShutterPhoto() || mode == SettingConfigUtils.getShutterVideo()) {
            switch (position) {
                case 0:
                    title[0] = "AUTO";
                    break;
                case 1:
                    title[0] = "1/30";
                    break;
                case 2:
                    title[0] = "1/50";
                    break;
                case 3:
                    title[0] = "1/60";
                    break;
                case 4:
                    title[0] = "1/100";
                    break;
                case 5:
                    title[0] = "1/120";
                    break;
                case 6:
                    title[0] = "1/240";
                    break;
                default:
                    break;
            }
        } else if (mode == SettingConfigUtils.getISOPhoto() || mode == SettingConfigUtils.getISOVideo()) {
            switch (position) {
                case 0:
                    title[0] = "AUTO";
                    break;
                case 1:
                    title[0] = "100";
                    break;
                case 2:
                    title[0] = "200";
                    break;
                case 3:
                    title[0] = "400";
                    break;
                case 4:
                    title[0] = "800";
                    break;
                case 5:
                    title[0] = "1600";
                    break;
                case 6:
                    title[0] = "3200";
                    break;
                default:
                    break;
            }
        }
        titleTextView.setText(title[0]);
    }
}
