/*
 * Turns strings of the form "<width>x<height> <rate>" into picker data. getCitys groups the rates
 * under each resolution, parseCounties appends "FPS" to each rate, and parseAddress wraps the
 * sorted result in one province named videosize. Resolutions come out largest width first, then
 * largest height.
 */
package com.dorrelia.dorrelia2.pickerview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AddressUtils {
    public static ArrayList<AddressPicker.Province> parseAddress(String[] provinceAndCity) {
        ArrayList<AddressPicker.Province> allProvinces = new ArrayList<>();
        //解析省份
        AddressPicker.Province province = new AddressPicker.Province();
        province.setAreaId("0");
        province.setAreaName("videosize");
        province.setCities(getCitys(provinceAndCity));
        allProvinces.add(province);
        return allProvinces;
    }

    private static ArrayList<AddressPicker.City> getCitys(String[] provinceAndCity) {
        ArrayList<AddressPicker.City> cities = new ArrayList<>();
        HashMap<String, ArrayList<String>> map = new HashMap<>();
        for (String province_city : provinceAndCity) {
            // Each entry needs a space, or s[1] throws; only the first two parts are used. For
            // example, "1920x1080 60" files "60" under "1920x1080", and repeated rates are kept in
            // input order.
            String[] s = province_city.split(" ");//将每一个拆开
            if (map.containsKey(s[0])) {//如果已经存在了第一个，则贴进去
                ArrayList<String> integers = map.get(s[0]);
                integers.add(s[1]);
            } else {//如果第一个是新的，则新生成一个集合并贴进去
                ArrayList<String> list = new ArrayList<>();
                list.add(s[1]);
                map.put(s[0], list);
            }

        }
        Set<Map.Entry<String, ArrayList<String>>> entries = map.entrySet();
        int i = 0;
        // HashMap order is arbitrary, hence the sort below.
        for (String cityName : map.keySet()) {
            ArrayList<String> childAreaNames = map.get(cityName);
            AddressPicker.City city = new AddressPicker.City();
            city.setAreaId("0");
            city.setAreaName(cityName);
            city.setCounties(parseCounties(childAreaNames));
            cities.add(i, city);
            i++;
        }
        // Sorts descending by width, then by height when the widths match. For 3840x2160 against
        // 1920x1080 the result is 1920 - 3840 < 0, so 3840x2160 comes first. Names must be two
        // integers joined by a lowercase x, or parseInt throws.
        Collections.sort(cities, new Comparator<AddressPicker.City>() {
            @Override
            public int compare(AddressPicker.City o1, AddressPicker.City o2) {
                String[] s1 = o1.areaName.split("x");
                String[] s2 = o2.areaName.split("x");
                int y1, y2;
                if (s1[0].equalsIgnoreCase(s2[0])) {//如果宽相同
                    y1 = Integer.parseInt(s2[1]);
                    y2 = Integer.parseInt(s1[1]);
                } else {
                    y1 = Integer.parseInt(s2[0]);
                    y2 = Integer.parseInt(s1[0]);
                }
                return y1 - y2;
            }
        });
        return cities;
    }

    public void sortCitys(ArrayList<AddressPicker.City> cities) {

    }

    private static ArrayList<AddressPicker.County> parseCounties(ArrayList<String> countyNames) {
        ArrayList<AddressPicker.County> counties = new ArrayList<>();
        for (String countyName : countyNames) {
            AddressPicker.County county = new AddressPicker.County();
            county.setAreaId("0");
            county.setAreaName(countyName + "FPS");
            counties.add(county);
        }
        return counties;
    }

    /**
     * Returns a new array holding the same strings in the same order.
     */
    public static String[] generateVideoSize(String[] provinceAndCity) {
        String[] s = new String[provinceAndCity.length];
        for (int i = 0; i < s.length; i++) {
            s[i] = provinceAndCity[i];
        }
        return s;
    }
}
