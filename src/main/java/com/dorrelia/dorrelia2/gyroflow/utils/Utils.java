/*
 * Static helpers that wire the controls of a video export settings screen to caller callbacks.
 * Number fields get a focus listener and a text watcher that trim, round and clamp input. List and
 * slider choices open a drop-down PopupWindow under a view, and a seek bar is mirrored into an
 * EditText. Chart axes and line sets get a fixed look. Lookup tables give output sizes per aspect
 * ratio and two encoder formats, and a video's first frame can be read as a Bitmap. Each helper
 * reports changes through ValueChangeCallBack, whose argument type depends on the helper.
 */
package com.dorrelia.dorrelia2.gyroflow.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.gyroflow.adapter.CustomSliderAdapter;
import com.dorrelia.dorrelia2.gyroflow.adapter.CustomSpinnerAdapter;
import com.dorrelia.dorrelia2.gyroflow.bean.BaseSliderBean;
import com.dorrelia.dorrelia2.gyroflow.bean.VideoInfo;
import com.dorrelia.dorrelia2.gyroflow.bean.VideoOutFormat;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds no state; every member is static, and each returned listener keeps only the arguments it
 * was built with.
 */
public class Utils {


    /**
     * Sets the starting text and installs a focus-loss listener right away, but the returned
     * watcher works only after the caller passes it to addTextChangedListener. Both paths strip
     * unit, so unit must not be null, since String.replace throws on a null argument.
     */
    public static TextWatcher getTextWatcher(EditText mEditText, double changeValue, final double minValue, int bit, final boolean isDouble, final String unit, ValueChangeCallBack valueChangeCallBack) {
        // Integer mode casts before showing the value, so a changeValue of 2.9 shows as "2".
        if (isDouble)
            mEditText.setText(String.valueOf(changeValue));
        else
            mEditText.setText(String.valueOf((int) changeValue));
        // With bit 2 this gives "%.2f", which is used both to round values and to measure the
        // longest allowed text.
        String model = "%." + bit + "f";
        mEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                final double maxValue = 10000;
                String s = mEditText.getText().toString().replace(unit, "").trim();
                String resultString;
                if (s.isEmpty()) {
                    resultString = "";
                } else if (!isDouble) {
                    // The text is cut to the length of "10000", five characters, so typing
                    // "123456" becomes 12345; text that is not an integer makes parseInt throw
                    // NumberFormatException.
                    int result = Integer.parseInt(s.substring(0, Math.min(s.length(), Integer.valueOf((int) maxValue).toString().length()))); // 长度解析会减小
                    resultString = Integer.valueOf(result).toString();
                } else {
                    String preResultString = Double.valueOf(s).toString();
                    // With bit 2 the limit is the length of the formatted 10000, eight characters,
                    // so "3.14159" passes whole and is then rounded to "3.14".
                    double result = Double.parseDouble(preResultString.substring(0, Math.min(preResultString.length(), String.format(model, maxValue).length()))); // 长度解析会减小
                     resultString = String.format(Locale.US, model, result);
                }
                // With minValue 1 and bit 1, an entry of "0.5" becomes "1.0" and is written back
                // to the field; the attached watcher also sees that write.
                if (!resultString.isEmpty() && Double.parseDouble(resultString) < minValue) {
                    resultString = isDouble ? String.format(Locale.US, model, minValue) : Integer.valueOf((int) minValue).toString();
                    mEditText.setText(resultString);
                }

                // Empty input on focus loss restores changeValue, the value given at creation; the
                // restored text reaches the callback through the text watcher, "" does not.
                if (resultString.isEmpty()) {
                    mEditText.setText(isDouble ? String.format(Locale.US, model, changeValue) : Integer.valueOf((int) changeValue).toString());
                } else if (resultString.startsWith(".") || resultString.endsWith(".")) {
                    mEditText.setText(resultString.replaceAll("\\.", ""));
                }
                Log.w("ceshi", "1输入框变成：" + resultString);
                // The callback receives the rounded or min-clamped text, never an empty string.
                if (!resultString.isEmpty())
                    valueChangeCallBack.onChange(resultString);
            }
        });
        // The empty before and on hooks are required by the TextWatcher interface; all the work
        // happens after the text changes.
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final double maxValue = 10000;
                // The watcher removes itself so that its own setText calls do not call
                // afterTextChanged again in a loop; it is added back at the end.
                mEditText.removeTextChangedListener(this); // 禁止后续调用
                String inputTextString = s.toString().replace(unit, "").trim(); // 长度解析会减小
                String resultString;
                if (inputTextString.isEmpty()) {
                    resultString = "";
                } else if (!isDouble) {
                    // Uses the same five-character cut as the focus listener, applied to the raw
                    // text as it is typed.
                    int result = Integer.parseInt(inputTextString.substring(0, Math.min(inputTextString.length(), Integer.valueOf((int) maxValue).toString().length())));
                    resultString = Integer.valueOf(result).toString();
                } else {
                    // The raw text is cut before parsing, so with bit 2 "12345.678" is read as
                    // "12345.67".
                    String preResultString = inputTextString.substring(0, Math.min(inputTextString.length(), String.format(model, maxValue).length()));
                    try {
                        double result = Double.parseDouble(preResultString);
                        // Rounding here and truncation below can differ: with bit 2, typing
                        // "1.256" sends "1.26" to the callback while the field is rewritten to
                        // "1.25".
                        resultString = String.format(Locale.US, model, result);
                    } catch (NumberFormatException e) {
                        // A lone point becomes "0." and a trailing point that does not form a number
                        // is dropped; no callback fires.
                        resultString = "";
                        mEditText.setText(preResultString.equals(".") ? "0." : preResultString.replaceFirst("\\.$", ""));
                    }
                }
                if (!resultString.isEmpty()) {
                    // Integer mode parses with parseInt; the text was already built from an int,
                    // so it parses.
                    double result = isDouble ? Double.parseDouble(resultString) : Integer.parseInt(resultString);
                    // The field is clamped to 10000, and to minValue when not being typed in, and
                    // the callback receives the clamped value the field shows.
                    if (result < minValue && !mEditText.hasFocus()) {
                        resultString = isDouble ? String.format(Locale.US, model, minValue) : Integer.valueOf((int) minValue).toString();
                        mEditText.setText(resultString);
                    } else if (maxValue != 0 && result > maxValue) {
                        resultString = isDouble ? String.format(Locale.US, model, maxValue) : Integer.valueOf((int) maxValue).toString();
                        mEditText.setText(resultString);
                    } else {
                        // Splitting on the point gives the whole and decimal parts; text with no
                        // point yields one part and stays as it is.
                        String[] splits = inputTextString.split("\\.");
                        String truncatedString = splits.length > 1 && splits[1].length() > bit ? splits[0] + "." + splits[1].substring(0, bit) : inputTextString;
                        // Only double mode rewrites the field here, and only to cut extra decimals,
                        // while integer text is left as typed.
                        if (isDouble && !truncatedString.equals(inputTextString)) {
                            mEditText.setText(truncatedString);
                        }
                    }
                    Log.w("ceshi", "2输入框变成：" + resultString);
                    valueChangeCallBack.onChange(resultString);
                }
                // setText puts the cursor back at the start, so it is moved to the end to let
                // typing go on.
                mEditText.setSelection(mEditText.length()); // 刷新文本光标
                mEditText.addTextChangedListener(this);
            }
        };
    }

    /**
     * The label starts as text if that is not empty, otherwise as contents at the callback's
     * index, with unit added. The index is read again on each click, so the highlighted row
     * follows the caller's current state.
     */
    public static View.OnClickListener getOnClickListener(Context context, LinearLayout layout, TextView currentTextView, String[] contents, String text,
                                                          String unit, ValueChangeCallBack valueChangeCallBack, GetValueIndexCallBack getFirstValueIndexCallBack) {
        // Copies the array into a list that both the adapter and the item handler index by
        // position.
        ArrayList<String> contentList = new ArrayList<>(Arrays.asList(contents));
        currentTextView.setText(String.format("%s%s", text.isEmpty() ? contentList.get(getFirstValueIndexCallBack.getIndex()) : text, unit));
        return v -> {
            CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(context, contentList, getFirstValueIndexCallBack.getIndex(), unit);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_spinner_selection, null);
            ListView listView = view.findViewById(R.id.list_view_selection);
            // The popup is already visible when it comes back, shown under layout and as wide as
            // layout.
            PopupWindow popupWindow = Utils.getPopupWindow(view, layout);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener((parent, view1, position, id) -> {
                // The callback gets the bare item string without unit, while the label shows the
                // item followed by unit.
                valueChangeCallBack.onChange(contentList.get(position));
                currentTextView.setText(String.format("%s%s", contentList.get(position), unit));
                adapter.updateSelectIndex(position);
                popupWindow.dismiss();
            });
        };
    }

    /**
     * Sets the label from the first map whose first key is currentTextView. A click opens a list
     * over a freshly fetched slider list, and closing the popup calls the callback with null, so
     * the caller must read any new values itself.
     */
    public static View.OnClickListener getOnClickListenerWithSlider(Context context, View view, TextView currentTextView, GetArrayListCallBack getFirstValueIndexCallBack, ValueChangeCallBack valueChangeCallBack) {
        ArrayList<Map<TextView, BaseSliderBean>> mapArrayList = getFirstValueIndexCallBack.getArrayList();
        for (Map<TextView, BaseSliderBean> map : mapArrayList) {
            // Only the first key of each map is compared; any other keys in a map are ignored.
            List<TextView> textViewList = new ArrayList<>(map.keySet());
            TextView textView = textViewList.get(0);
            if (textView == currentTextView) {
                // outPutFormat takes curValue first and unit second, for example "%.1f%s" with 2.5
                // and "s" gives "2.5s".
                currentTextView.setText(String.format(map.get(textView).outPutFormat, map.get(textView).curValue, map.get(textView).unit));
            }
        }
        return v -> {
            CustomSliderAdapter adapter = new CustomSliderAdapter(context, getFirstValueIndexCallBack.getArrayList());
            View layout = LayoutInflater.from(context).inflate(R.layout.layout_spinner_selection, null);
            ListView listView = layout.findViewById(R.id.list_view_selection);
            // The slider popup is anchored to view and matches its measured width.
            PopupWindow popupWindow = Utils.getPopupWindow(layout, view);
            popupWindow.setOnDismissListener(() -> {
                valueChangeCallBack.onChange(null);
            });
            listView.setAdapter(adapter);
        };
    }

    /**
     * Turns off grid lines, the axis line, labels and the axis itself on every axis in the list.
     */
    public static void initAxisList(ArrayList<AxisBase> axisList) {
        for (AxisBase axis : axisList) { // 关闭无用显示
            axis.setDrawGridLines(false);
            axis.setDrawAxisLine(false);
            axis.setEnabled(false);
            axis.setDrawLabels(false);
        }
    }

    /**
     * color is parsed by Color.parseColor, so "#FF0000" works and a malformed string throws
     * IllegalArgumentException.
     */
    public static void initLineDataSet(LineDataSet lineDataSet, String color) {
        lineDataSet.setColor(Color.parseColor(color)); // 设置线的颜色
        lineDataSet.setLineWidth(2f);
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCircles(false);
    }

    /**
     * The EditText only mirrors the seek bar; typing in it does not move the bar here. The
     * starting text is String.valueOf(progress), so 5.0 shows as "5.0" even when isFloat is false.
     */
    public static void initSeekBarWithEditText(IndicatorSeekBar seekBar, EditText editText, double progress, double minValue, double maxValue, int decimal, boolean isFloat, String unit, ValueChangeCallBack valueChangeCallBack) {
        seekBar.setMax((float) maxValue);
        seekBar.setMin((float) minValue);
        seekBar.setProgress((float) progress);
        seekBar.setDecimalScale(decimal);
        editText.setText(String.valueOf(progress));
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // The field shows the float or int progress depending on isFloat, but the callback
                // always receives progressFloat boxed as a Float.
                editText.setText(String.valueOf(isFloat ? seekParams.progressFloat : seekParams.progress));
                valueChangeCallBack.onChange(seekParams.progressFloat);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
    }

    /**
     * The box is checked before the listener is returned and attached, so setting the starting
     * state does not fire the callback.
     */
    public static CompoundButton.OnCheckedChangeListener getCheckedChangeListener(CheckBox checkBox, boolean enable, ValueChangeCallBack callBack) {
        checkBox.setChecked(enable);
        return (buttonView, isChecked) -> {
            callBack.onChange(isChecked);
        };
    }

    /**
     * Maps each aspect ratio key to an insertion-ordered map from label to {width, height}. Every
     * inner map begins with a source entry that uses the video's own size. The outer HashMap has
     * no order, so getVideoRateList supplies the display order of its keys.
     */
    public static Map<String, Map<String, int[]>> getVideoOutSizeMap(VideoInfo videoInfo) {
        Map<String, Map<String, int[]>> outMap = new HashMap<>();
        String key = String.format("%s(%dx%d)", GlobalApp.getInstance().getResources().getString(R.string.gyro_title_export_source), videoInfo.getWidth(), videoInfo.getHeight());
        // The same array object is placed in all four inner maps, so changing it through one map
        // changes it in all of them.
        int[] value = {videoInfo.getWidth(), videoInfo.getHeight()};
        LinkedHashMap<String, int[]> innerMap = new LinkedHashMap<>(); // 16:9
        innerMap.put(key, value);
        innerMap.put("8k(7680x4320)", new int[]{7680, 4320});
        innerMap.put("6k(6016x3384)", new int[]{6016, 3384});
        innerMap.put("4k(3840x2160)", new int[]{3840, 2160});
        innerMap.put("1080p(1920x1080)", new int[]{1920, 1080});
        innerMap.put("720p(1280x720)", new int[]{1280, 720});
        outMap.put("16:9", innerMap);
        innerMap = new LinkedHashMap<>(); // 9:16
        innerMap.put(key, value);
        innerMap.put("8k(4320x7680)", new int[]{4320, 7680});
        innerMap.put("6k(3384x6016)", new int[]{3384, 6016});
        innerMap.put("4k(2160x3840)", new int[]{2160, 3840});
        innerMap.put("1080p(1080x1920)", new int[]{1080, 1920});
        innerMap.put("720p(720x1280)", new int[]{720, 1280});
        outMap.put("9:16", innerMap);
        innerMap = new LinkedHashMap<>(); // 4:3
        innerMap.put(key, value);
        innerMap.put("480p(640x480)", new int[]{640, 480});
        outMap.put("4:3", innerMap);
        innerMap = new LinkedHashMap<>(); // 1:1
        innerMap.put(key, value);
        innerMap.put("4k(2160x2160)", new int[]{2160, 2160});
        innerMap.put("1080p(1080x1080)", new int[]{1080, 1080});
        outMap.put("1:1", innerMap);
        return outMap;
    }

    /**
     * Width comes from pressView's measured width, which is 0 if that view has not been measured
     * yet. Setting it focusable and touchable outside lets a tap outside the popup close it.
     */
    public static PopupWindow getPopupWindow(View view, View pressView) {
        PopupWindow popupWindow = new PopupWindow(view, pressView.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable colorDrawable = new ColorDrawable(Color.alpha(128));
        popupWindow.setBackgroundDrawable(colorDrawable);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // Showing happens here, so callers receive a popup already on screen.
        popupWindow.showAsDropDown(pressView);
        return popupWindow;
    }

    /**
     * Unlike getTextWatcher, this does no parsing or clamping: every edit sends the text with unit
     * removed, including an empty string.
     */
    public static TextWatcher getCommonTextWatcher(ValueChangeCallBack callBack, final String unit) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputTextString = s.toString().replace(unit, "");
                callBack.onChange(inputTextString);
            }
        };
    }

    /**
     * These strings match the outer keys of getVideoOutSizeMap, and this list gives their order.
     */
    public static ArrayList<String> getVideoRateList() {
        String[] values = new String[]{"16:9", "9:16", "4:3", "1:1"};
        return new ArrayList<>(Arrays.asList(values));
    }

    /**
     * Positions 0 and 1 match the indices that getVideoOutFormat accepts.
     */
    public static ArrayList<String> getVideoOutFormatNameList() {
        String[] names = new String[]{"H.264/AVC", "H.265/HEVC"};
        return new ArrayList<>(Arrays.asList(names));
    }

    /**
     * Parses both JSON objects again on every call. Index 0 gives H.264 with a 4096 limit and
     * index 1 gives H.265 with an 8192 limit; any other index throws IndexOutOfBoundsException.
     */
    public static VideoOutFormat getVideoOutFormat(int index) {
        ArrayList<VideoOutFormat> formats = new ArrayList<>();
        String format = "{\n" +
                "\t\t\"name\": \"H.264/AVC\",\n" +
                "\t\t\"max_size\": [4096, 4096],\n" +
                "\t\t\"extension\": \".mp4\",\n" +
                "\t\t\"gpu\": true,\n" +
                "\t\t\"audio\": true,\n" +
                "\t\t\"variants\": []\n" +
                "\t}";
        formats.add(new Gson().fromJson(format, VideoOutFormat.class));
        format = "{\n" +
                "\t\t\"name\": \"H.265/HEVC\",\n" +
                "\t\t\"max_size\": [8192, 8192],\n" +
                "\t\t\"extension\": \".mp4\",\n" +
                "\t\t\"gpu\": true,\n" +
                "\t\t\"audio\": true,\n" +
                "\t\t\"variants\": []\n" +
                "\t}";
        formats.add(new Gson().fromJson(format, VideoOutFormat.class));
        return formats.get(index);
    }

    /**
     * Returns null if setting the source or reading the frame throws a RuntimeException; the
     * retriever is released in every case.
     */
    public static Bitmap getVideoFirstFrame(Context context, Uri videoUri) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        Bitmap bitmap;
        try {
            mmr.setDataSource(context, videoUri);
            bitmap = mmr.getFrameAtTime();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            bitmap = null;
        } finally {
            try {
                // On some platform levels release is declared to throw IOException; that exception
                // is rethrown unchecked, while a RuntimeException is only printed.
                mmr.release();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return bitmap;
    }

    /**
     * The value type depends on the source: a String from the text watchers and list picks, a
     * Float from the seek bar, a Boolean from the check box, and null when the slider popup
     * closes.
     */
    public interface ValueChangeCallBack {
        void onChange(Object value);
    }

    /**
     * Read once to set the starting label and again on each click to mark the selected row.
     */
    public interface GetValueIndexCallBack {
        int getIndex();
    }

    /**
     * Called once to set the label and again on each click, so the popup always lists the current
     * values.
     */
    public interface GetArrayListCallBack {
        ArrayList<Map<TextView, BaseSliderBean>> getArrayList();
    }
}
