/*
 * Builds a two-column province and city wheel picker from a map of province names to city lists,
 * and reports the chosen pair to a listener. The constructor splits the map into two lists that
 * share indices. setSelectedItem turns names into indices, and initContentView builds both wheels
 * from those indices. After that, the province wheel refills the city wheel whenever its selection
 * changes. Confirm and cancel reach the listener through a shared 500 ms debounce and report the
 * strings last delivered by the wheel callbacks, so setHeight and setSelectedItem matter only if
 * they run before the content view is built.
 */
package com.dorrelia.dorrelia2.pickerview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProAddressPicker extends WheelPicker {

    /**
     * Parallel to cityList: index i in both lists refers to the same map entry, in the map's
     * iteration order.
     */
    private List<String> provinceList = new ArrayList<String>();
    private List<ArrayList<String>> cityList = new ArrayList<ArrayList<String>>();

    /**
     * Set only by the wheel callbacks, never by setSelectedItem, and passed unchanged to
     * onAddressPicked.
     */
    private String selectedProvince = "";
    private String selectedCity = "";

    private OnAddressPickListener onAddressPickListener;

    private Context mContext;
    /**
     * Static, so one 500 ms debounce window is shared by every instance of this class and by both
     * buttons.
     */
    private static long lastClickTime;

    /**
     * Total height for the wheels, of which each wheel gets a third; it stays 0 unless setHeight
     * runs before initContentView.
     */
    private int height = 0;

    private int selectedProvinceIndex = 0;
    private int selectedCityIndex = 0;


    public interface OnAddressPickListener {
        void onAddressPicked(String province, String city);

        void onCancel();
    }

    public ProAddressPicker(Activity activity, Map<String, ArrayList<String>> items) {
        super(activity);
        mContext = activity;
        Iterator<Map.Entry<String, ArrayList<String>>> iter = items.entrySet().iterator();
        Map.Entry<String, ArrayList<String>> entry;
        while (iter.hasNext()) {
            entry = iter.next();
            String key = entry.getKey();
            ArrayList<String> val = entry.getValue();

            // Province and city lists are appended together, so they always have the same length
            // after construction.
            provinceList.add(key);
            cityList.add(val);
        }
    }

    /**
     * 设置选中的省市
     *
     * @param province
     * @param city
     */
    public void setSelectedItem(String province, String city) {
        // Takes the first province whose name contains the argument as a substring, so a partial
        // name matches; if nothing matches, the previous index (initially 0) is kept.
        for (int i = 0; i < provinceList.size(); i++) {
            if (provinceList.get(i).contains(province)) {
                selectedProvinceIndex = i;
                break;
            }
        }

        // Cities are searched only in the province chosen above; a miss leaves selectedCityIndex
        // unchanged.
        if (cityList.size() > selectedProvinceIndex) {
            ArrayList<String> citys = cityList.get(selectedProvinceIndex);
            int cityIndex = 0;
            for (int i = 0; i < citys.size(); i++) {
                if (citys.get(i).contains(city)) {
                    cityIndex = i;
                    selectedCityIndex = cityIndex;
                    break;
                }
            }
        }


    }

    public void setOnAddressPickListener(OnAddressPickListener onAddressPickListener) {
        this.onAddressPickListener = onAddressPickListener;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected View initContentView() {
        // An empty map fails here, before any wheel is created.
        if (provinceList.size() == 0) {
            throw new IllegalArgumentException("please initial options at first, can't be empty");
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        int widthPixels = screen.widthPixels;

        final LeftWheelView leftView = new LeftWheelView(activity, false);
        leftView.setHeight((int) (height / 3f));
        // Each wheel takes half the screen width minus one pixel, e.g. a 1080 px screen gives 539
        // px per wheel.
        leftView.setLayoutParams(new LinearLayout.LayoutParams(
                widthPixels / 2 - 1, LinearLayout.LayoutParams.MATCH_PARENT));
        leftView.setTextColor(textColorNormal, textColorFocus);
        leftView.setLineVisible(lineVisible);
        leftView.setLineColor(lineColor);
        leftView.setOffset(offset);
        layout.addView(leftView);

        final CenterWheelView rightView = new CenterWheelView(activity, false);
        rightView.setHeight((int) (height / 3f));
        rightView.setLayoutParams(new LinearLayout.LayoutParams(
                widthPixels / 2 - 1, LinearLayout.LayoutParams.MATCH_PARENT));
        rightView.setTextColor(textColorNormal, textColorFocus);
        rightView.setLineVisible(lineVisible);
        rightView.setLineColor(lineColor);
        rightView.setOffset(offset);
        layout.addView(rightView);
        // Items are set before the listener is attached, so the initial province selection does
        // not pass through the callback and the city wheel is filled explicitly further down.
        leftView.setItems(provinceList, selectedProvinceIndex);

        leftView.setOnWheelViewListener(new LeftWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                selectedProvince = item;
                selectedProvinceIndex = selectedIndex;
                // The range check skips the refill when the wheel reports -1 or an index past the
                // end of cityList.
                if (cityList.size() > selectedProvinceIndex && selectedProvinceIndex > -1) {
                    // A user scroll restarts the city wheel at index 0, while a programmatic
                    // selection keeps selectedCityIndex, so a city preset by setSelectedItem
                    // survives.
                    rightView.setItems(cityList.get(selectedProvinceIndex), isUserScroll ? 0 : selectedCityIndex, selectedProvince);
                }

            }
        });

        if (cityList.size() > selectedProvinceIndex && selectedProvinceIndex > -1) {
            rightView.setItems(cityList.get(selectedProvinceIndex), selectedCityIndex, selectedProvince);
        }
        rightView.setOnWheelViewListener(new CenterWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                selectedCity = item;
                selectedCityIndex = selectedIndex;
            }
        });

        return layout;
    }

    /**
     * 防止快速点击
     *
     * @return
     */
    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Only accepted clicks move lastClickTime: clicks at 1000, 1300 and 1600 ms give false,
        // true, false, because 1600 is measured against 1000.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void setContentViewAfter(View contentView) {
        super.setContentViewAfter(contentView);
        // Both callbacks do nothing without a listener, and are dropped within 500 ms of the last
        // accepted click, so a cancel right after a confirm is ignored.
        super.setOnConfirmListener(new ConfirmPopup.OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (onAddressPickListener != null) {
                    if (isFastClick()) {
                        return;
                    }
                    onAddressPickListener.onAddressPicked(selectedProvince, selectedCity);
                }
            }

            @Override
            public void onCancel() {
                if (onAddressPickListener != null) {
                    if (isFastClick()) {
                        return;
                    }
                    onAddressPickListener.onCancel();
                }
            }
        });
    }


    public void setHeight(int height) {
        this.height = height;
    }
}
