/*
 * Builds a three-wheel picker of resolution, frame rate and bitrate for video settings. The
 * constructor turns a resolution-to-frame-rates map into three index-aligned lists, adding
 * product-specific rows when a slow card is in use, and derives each bitrate list from the
 * resolution, the frame rate and the product type. initContentView lays out the wheels and chains
 * their listeners, so picking a row on one wheel refills the next wheel from those lists; the
 * chosen values and indices live in shared fields. setSelectedItem and setHeight must run before
 * initContentView to reach the wheels. Confirm and cancel report through OnAddressPickListener
 * behind a 500 ms debounce.
 */
package com.dorrelia.dorrelia2.pickerview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;

import java.util.ArrayList;
import java.util.Map;

/**
 * 地区选择器
 */

public class AddressPicker extends WheelPicker {
    /**
     * Top level: one row per resolution key, in the map's iteration order, plus any extra rows the
     * constructor inserts.
     */
    private ArrayList<String> provinceList = new ArrayList<String>();
    /**
     * Frame-rate rows for the entry of provinceList at the same index.
     */
    private ArrayList<ArrayList<String>> cityList = new ArrayList<ArrayList<String>>();
    /**
     * Bitrate lists indexed first by resolution row, then by frame-rate row; the constructor adds
     * one entry here for each row it adds to provinceList, so all three lists keep the same
     * length.
     */
    private ArrayList<ArrayList<ArrayList<String>>> countyList = new ArrayList<ArrayList<ArrayList<String>>>();

    private OnAddressPickListener onAddressPickListener;

    /**
     * Current choice on each wheel, written by the wheel listeners and read on confirm; the index
     * fields also hold the start rows set by setSelectedItem.
     */
    private String selectedProvince = "", selectedCity = "", selectedCounty = "";
    private int selectedProvinceIndex = 0, selectedCityIndex = 0, selectedCountyIndex = 0;

    /**
     * Static, so the 500 ms window in isFastClick is shared by every picker instance.
     */
    private static long lastClickTime;
    /**
     * While true, changing the resolution or frame rate keeps the later wheels' indices instead of
     * resetting them to 0; the bitrate listener clears it one second after a bitrate is chosen.
     */
    private boolean isFirstUnit = false;
    protected UIDisplayResource uiDisplayResource = UIDisplayResource.getinstance();
    /**
     * Each wheel gets one third of this value as its height; it stays 0 unless setHeight is called
     * first.
     */
    private int height;
    private Context mContext;
    /**
     * When true, the constructor adds slow-card rows and the listeners refuse some of them.
     */
    boolean isSlowSdCard = false;

    public AddressPicker(Activity activity, Map<String, ArrayList<String>> data, boolean isUnit, boolean isSlowSdCard) {
        super(activity);
        mContext = activity;
        isFirstUnit = isUnit;
        this.isSlowSdCard = isSlowSdCard;
        // i counts entries from 1, so i == 1 marks the first entry and i == data.size() the last;
        // which entries those are depends on the map's iteration order.
        int i = 0;
        for (Map.Entry<String, ArrayList<String>> entry : data.entrySet()) {
            i++;
            String key = entry.getKey();
            ArrayList<String> ziliaoku_rates = entry.getValue();
            if (isSlowSdCard) {
                //低速卡时为RUNCAM2添加慢动作选项
                if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA2")) {
                    if (key.equals("1920x1080")) {
                        // Inserts at the front of the caller's own list, so the map passed in
                        // changes too. This 60FPS row, like the 120FPS one below, is one the
                        // frame-rate listener skips on a slow card, so it shows but can't be
                        // picked.
                        ziliaoku_rates.add(0, "60FPS");
                    }
                    if (key.equals("1280x720")) {
                        ziliaoku_rates.add(0, "120FPS");
                    }
                    // Before the first real entry, adds a 1920x1440 row with a single 30FPS rate;
                    // the resolution listener refuses it on a slow card, so it shows but can't be
                    // chosen.
                    if (i == 1) {
                        provinceList.add("1920x1440");
                        ArrayList<String> fps = new ArrayList<>();
                        fps.add("30FPS");
                        cityList.add(fps);
                    }
                } else if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA3") ||
                        SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSPLIT") ||
                        SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SPLIT2S")) {
                    if (key.equals("1920x1080")) {
                        ziliaoku_rates.add(0, "60FPS");
                    }
                }
            }
            provinceList.add(key);
            cityList.add(ziliaoku_rates);

            // After the last entry, adds a 640x480 row with 240FPS, which the resolution listener
            // likewise refuses.
            if (isSlowSdCard && i == data.size()) {
                if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA2")) {
                    //低速卡时为RUNCAM2添加慢动作选项
                    provinceList.add("640x480");
                    ArrayList<String> fps = new ArrayList<>();
                    fps.add("240FPS");
                    cityList.add(fps);
                }
            }

            // Bitrate lists for this key's frame rates. A row is added only when a branch below
            // matches, so these rows line up with ziliaoku_rates by index only while every rate
            // matches a branch.
            ArrayList<ArrayList<String>> countyItem = new ArrayList<ArrayList<String>>();
            for (int j = 0; j < ziliaoku_rates.size(); j++) {
                String fps = ziliaoku_rates.get(j);
                switch (key) {
                    // These two sizes get the same three bitrates for every frame rate; which
                    // three depends only on whether the product is HCAM4K.
                    case "2704x1524":
                    case "3840x2160":
                        ArrayList<String> mbpsList99 = new ArrayList<>();
                        if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("HCAM4K")) {
                            mbpsList99.add("45Mbps");
                            mbpsList99.add("32Mbps");
                            mbpsList99.add("30Mbps");
                        } else {
                            mbpsList99.add("60Mbps");
                            mbpsList99.add("50Mbps");
                            mbpsList99.add("40Mbps*");
                        }
                        if (mbpsList99.size() > 0) {
                            countyItem.add(mbpsList99);
                        }

                        break;
                    case "2560x1440":
                        ArrayList<String> mbpsList33 = new ArrayList<>();
                        if (fps.equals("60FPS")) {
                            mbpsList33.add("45Mbps");
                            mbpsList33.add("30Mbps");
                            mbpsList33.add("22Mbps*");
                            countyItem.add(mbpsList33);
                        }
                        break;

                    case "1920x1080":
                        ArrayList<String> mbpsList = new ArrayList<>();
                        // Branch order decides the result: HCAM4K first, then 120FPS, then the
                        // DORRELIA4K/RCSC4K 60FPS case. That case must stay ahead of the generic
                        // 60FPS/50FPS branch or it is never reached.
                        if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("HCAM4K")) {
                            if (fps.equals("90FPS")) {
                                mbpsList.add("32Mbps");
                                mbpsList.add("28Mbps");
                                mbpsList.add("24Mbps");

                            } else if (fps.equals("60FPS") || fps.equals("50FPS")) {
                                mbpsList.add("32Mbps");
                                mbpsList.add("28Mbps");
                                mbpsList.add("24Mbps");

                            } else if (fps.equals("30FPS") || fps.equals("25FPS")) {
                                mbpsList.add("28Mbps");
                                mbpsList.add("26Mbps");
                                mbpsList.add("20Mbps");
                            }
                        } else if (fps.equals("120FPS")) {
                            mbpsList.add("60Mbps");
                            mbpsList.add("50Mbps");
                            mbpsList.add("40Mbps*");
                        } else if ((SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA4K")
                                || SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K"))
                                && fps.equals("60FPS")) {
                            mbpsList.add("45Mbps");
                            mbpsList.add("30Mbps");
                            mbpsList.add("22Mbps*");
                        } else if (fps.equals("60FPS") || fps.equals("50FPS")) {
                            mbpsList.add("30Mbps");
                            mbpsList.add("17Mbps");
                            mbpsList.add("12Mbps*");

                        } else if (fps.equals("30FPS") || fps.equals("25FPS") || fps.equals("24FPS")) {
                            mbpsList.add("20Mbps");
                            mbpsList.add("12Mbps");
                            mbpsList.add("8Mbps*");

                        }
                        if (mbpsList.size() > 0) {
                            countyItem.add(mbpsList);
                        }
                        break;
                    case "1920x1440":
                        ArrayList<String> mbpsList11 = new ArrayList<>();
                        if (fps.equals("30FPS")) {
                            mbpsList11.add("30Mbps");
                            mbpsList11.add("19Mbps");
                            mbpsList11.add("16Mbps*");
                            countyItem.add(mbpsList11);
                        }
                        break;
                    // At 120FPS only two bitrates are offered; a rate outside the listed ones adds
                    // no row.
                    case "1280x720":
                        if (fps.equals("120FPS")) {
                            ArrayList<String> mbpsList_ = new ArrayList<>();
                            mbpsList_.add("20Mbps");
                            mbpsList_.add("17Mbps");
                            countyItem.add(mbpsList_);
                        } else if (fps.equals("60FPS") || fps.equals("50FPS") || fps.equals("30FPS") || fps.equals("25FPS") || fps.equals("24FPS")) {
                            ArrayList<String> mbpsList_ = new ArrayList<>();
                            mbpsList_.add("20Mbps");
                            mbpsList_.add("11Mbps");
                            mbpsList_.add("7.5Mbps*");
                            countyItem.add(mbpsList_);
                        }
                        break;
                    case "640x480":
                        ArrayList<String> mbpsList22 = new ArrayList<>();
                        if (fps.equals("240FPS")) {
                            mbpsList22.add("20Mbps");
                            countyItem.add(mbpsList22);
                        }
                        break;
                    default:
                        break;
                }
            }
            // For the 1920x1440 row inserted before this first key: its rates are appended as the
            // last row of this key's countyItem. The same list object is then added here and again
            // on the next line, so both rows share one list.
            if (isSlowSdCard && i == 1 && SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA2")) {
                ArrayList<String> mbpsList11 = new ArrayList<>();
                mbpsList11.add("30Mbps");
                mbpsList11.add("19Mbps");
                mbpsList11.add("16Mbps*");
                countyItem.add(mbpsList11);
                countyList.add(countyItem);
            }
            countyList.add(countyItem);
            // Same for the trailing 640x480 row: the 20Mbps list is appended to this key's
            // countyItem, and that same object is added once more.
            if (isSlowSdCard && i == data.size() && SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA2")) {
                ArrayList<String> mbpsList22 = new ArrayList<>();
                mbpsList22.add("20Mbps");
                countyItem.add(mbpsList22);
                countyList.add(countyItem);

            }
        }
    }

    /**
     * 设置默认选中的省份、城市
     */
    public void setSelectedItem(String province, String city, String county) {
        // Matching uses contains and takes the first hit, so "1080" selects the first resolution
        // holding that text, e.g. 1920x1080. When nothing matches, the index keeps its previous
        // value.
        for (int i = 0; i < provinceList.size(); i++) {
            if (provinceList.get(i).contains(province)) {
                selectedProvinceIndex = i;
                break;
            }
        }

        if (cityList.size() > selectedProvinceIndex) {
            ArrayList<String> cities = cityList.get(selectedProvinceIndex);
            for (int i = 0; i < cities.size(); i++) {
                if (cities.get(i).contains(city)) {
                    selectedCityIndex = i;
                    break;
                }
            }

            // Relies on countyList being at least as long as cityList, which the constructor
            // keeps.
            if (countyList.get(selectedProvinceIndex).size() > selectedCityIndex) {
                ArrayList<String> counties = countyList.get(selectedProvinceIndex).get(selectedCityIndex);
                for (int i = 0; i < counties.size(); i++) {
                    if (counties.get(i).contains(county)) {
                        selectedCountyIndex = i;
                        break;
                    }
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
        // Thrown when the constructor produced no resolutions, i.e. when data was empty.
        if (provinceList.size() == 0) {
            throw new IllegalArgumentException("please initial options at first, can't be empty");
        }


        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final int lwidth = screen.widthPixels;

        final LeftWheelView view = new LeftWheelView(activity, isSlowSdCard);
        view.setHeight((int) (height / 3f));
        // For these five products only the resolution and frame-rate wheels are shown, each half
        // the screen width less 1 px, and the bitrate wheel is built but never added. Otherwise
        // the widths split 7:4:6 out of 17; at 1080 px that gives 443, 253 and 380 px.
        if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K") ||
                SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SC024K") ||
                SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSCPEQ") ||
                SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SCPLUS") ||
                SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA6")) {
            view.setLayoutParams(new LinearLayout.LayoutParams(lwidth / 2 - 1, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            view.setLayoutParams(new LinearLayout.LayoutParams(lwidth * 7 / 17 - 1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        view.setTextColor(textColorNormal, textColorFocus);
        view.setLineVisible(lineVisible);
        view.setLineColor(lineColor);
        view.setOffset(offset);
        layout.addView(view);

        final CenterWheelView cityView = new CenterWheelView(activity, isSlowSdCard);
        if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K") ||
                SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SC024K") ||
                SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSCPEQ") ||
                SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SCPLUS") ||
                SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA6")) {
            cityView.setLayoutParams(new LinearLayout.LayoutParams(lwidth / 2 - 1, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            cityView.setLayoutParams(new LinearLayout.LayoutParams(lwidth * 4 / 17 - 1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        cityView.setTextColor(textColorNormal, textColorFocus);
        cityView.setLineVisible(lineVisible);
        cityView.setLineColor(lineColor);
        cityView.setOffset(offset);
        cityView.setHeight((int) (height / 3f));

        layout.addView(cityView);

        final RightWheelView areaView = new RightWheelView(activity);
        areaView.setLayoutParams(new LinearLayout.LayoutParams(lwidth * 6 / 17 - 1, ViewGroup.LayoutParams.MATCH_PARENT));
        areaView.setTextColor(textColorNormal, textColorFocus);
        areaView.setLineVisible(lineVisible);
        areaView.setLineColor(lineColor);
        areaView.setOffset(offset);
        areaView.setHeight((int) (height / 3f));
        if (!SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC4K") &&
                !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SC024K") &&
                !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSCPEQ") &&
                !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("SCPLUS") &&
                !SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA6")) {
            layout.addView(areaView);
        }
        // Start rows come from the index fields, so setSelectedItem must run before this.
        view.setItems(provinceList, selectedProvinceIndex);
        view.setOnWheelViewListener(new LeftWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int id, String item) {
                // The extra slow-card rows can't be picked: the wheel is reset to the last
                // accepted resolution, and the selection fields stay unchanged.
                if (isSlowSdCard && (item.equals("1920x1440") || item.equals("640x480"))) {
                    view.setItems(provinceList, selectedProvinceIndex);
                } else {
                    selectedProvince = item;
                    selectedProvinceIndex = id;
                    if (!isFirstUnit) {
                        selectedCityIndex = 0;
                        selectedCountyIndex = 0;
                    }
                    if (cityList.size() > selectedProvinceIndex && selectedProvinceIndex > -1) {
                        // After a user scroll the frame-rate wheel starts at its first row;
                        // otherwise it keeps selectedCityIndex.
                        cityView.setItems(cityList.get(selectedProvinceIndex), isUserScroll ? 0 : selectedCityIndex, selectedProvince);
                    }
                }
            }
        });

        // Initial fill of the frame-rate wheel; later fills come from the resolution listener.
        if (cityList.size() > selectedProvinceIndex && selectedProvinceIndex > -1) {
            cityView.setItems(cityList.get(selectedProvinceIndex), selectedCityIndex, selectedProvince);
        }
        cityView.setOnWheelViewListener(new CenterWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int id, String item) {
                // These rates can't be used in this state: 1920x1080 at 60FPS and 1280x720 at
                // 120FPS with a slow card, and the listed DORRELIA6 combinations while EIS is 1. The
                // wheel is moved to the next row instead.
                if ((isSlowSdCard && ((selectedProvince.equals("1920x1080") && item.equals("60FPS"))
                        || (selectedProvince.equals("1280x720") && item.equals("120FPS"))))
                        || (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("DORRELIA6") &&
                        ((selectedProvince.equals("2704x1520") && item.equals("60FPS")) ||
                                (selectedProvince.equals("1920x1440") && item.equals("60FPS")) || (selectedProvince.equals("1920x1080") && item.equals("120FPS"))) &&
                        uiDisplayResource.getParameter().getEIS() == 1)) {
                    //该项不可选，跳到下一项
                    selectedCityIndex = id + 1;
                    // selectedCity moves to the next row only if that row exists; the wheel is
                    // reset to that index either way.
                    if (cityList.get(selectedProvinceIndex).size() > selectedCityIndex && selectedCityIndex > -1) {
                        selectedCity = cityList.get(selectedProvinceIndex).get(selectedCityIndex);
                    }
                    cityView.setItems(cityList.get(selectedProvinceIndex), selectedCityIndex, selectedProvince);//设置默认选项
                } else {
                    selectedCity = item;
                    selectedCityIndex = id;
                    if (!isFirstUnit) {
                        selectedCountyIndex = 0;
                    }
                    // Both levels are bounds-checked, because a resolution's bitrate lists can
                    // have fewer rows than its frame rates.
                    if (countyList.size() > selectedProvinceIndex && selectedProvinceIndex > -1 && countyList.get(selectedProvinceIndex).size() > selectedCityIndex && selectedCityIndex > -1) {
                        areaView.setItems(countyList.get(selectedProvinceIndex).get(selectedCityIndex), isUserScroll ? 0 : selectedCountyIndex);
                    }
                }
            }
        });
        if (countyList.size() > selectedProvinceIndex && selectedProvinceIndex > -1 && countyList.get(selectedProvinceIndex).size() > selectedCityIndex && selectedCityIndex > -1) {
            areaView.setItems(countyList.get(selectedProvinceIndex).get(selectedCityIndex), selectedCountyIndex);
        }

        areaView.setOnWheelViewListener(new RightWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int id, String item) {
                selectedCounty = item;
                selectedCountyIndex = id;
                //延迟一会改变isFirstUnit的值
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isFirstUnit = false;
                    }
                }, 1000);

            }
        });

        return layout;
    }

    /**
     * Returns true when less than 500 ms have passed since the last accepted click. Rejected
     * clicks don't move lastClickTime, so with clicks at 0, 300 and 600 ms the first and last
     * pass.
     */
    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    @Override
    public void setContentViewAfter(View contentView) {
        super.setContentViewAfter(contentView);
        // Confirm and cancel share one debounce, and nothing happens when no listener is set; on
        // confirm the listener gets the three chosen texts and the bitrate row index.
        super.setOnConfirmListener(new ConfirmPopup.OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (onAddressPickListener != null) {
                    if (isFastClick()) {
                        return;
                    }
                    onAddressPickListener.onAddressPicked(selectedProvince, selectedCity, selectedCounty, selectedCountyIndex);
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

    /**
     * Plain holder of an id and a display name; toString prints both.
     */
    public static abstract class Area {
        String areaId;
        String areaName;

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        @Override
        public String toString() {
            return "areaId=" + areaId + ",areaName=" + areaName;
        }
    }

    /**
     * Groups City rows; AddressUtils builds these with a single province.
     */
    public static class Province extends Area {
        ArrayList<City> cities = new ArrayList<>();

        public ArrayList<City> getCities() {
            return cities;
        }

        public void setCities(ArrayList<City> cities) {
            this.cities = cities;
        }
    }

    /**
     * Holds County rows; AddressUtils names each city by resolution text and each county by frame
     * rate.
     */
    public static class City extends Area {
        private ArrayList<County> counties = new ArrayList<>();

        public ArrayList<County> getCounties() {
            return counties;
        }

        public void setCounties(ArrayList<County> counties) {
            this.counties = counties;
        }
    }

    public static class County extends Area {

    }

    /**
     * countyIndex is the chosen row on the bitrate wheel.
     */
    public interface OnAddressPickListener {
        void onAddressPicked(String province, String city, String county, int countyIndex);

        void onCancel();
    }
}
