/*
 * Formats and parses time values: the current time in many fixed patterns, epoch milliseconds to
 * and from several date-string layouts, a seconds counter as HH:mm:ss, and chat-style relative
 * labels built with Joda-Time. The string parsers share one contract: null input gives 0, and a
 * parse failure prints the stack trace and also returns 0. Because of that, the chained helpers
 * getVersionCode, getPublishTime and getTakePhotoTime render the epoch's local date when given bad
 * input. Each SimpleDateFormat is created inside its own call, so no formatter is shared between
 * threads. A separate path turns the selected TimeLapseInterval value into a list position and
 * then into seconds.
 */
package com.dorrelia.dorrelia2.utils;

import com.dorrelia.dorrelia2.Data.PopItemInfo;
import com.dorrelia.dorrelia2.globalValue.TimeLapseInterval;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class TimeUtils {

    /**
     * Expects res like "1920x1080 60", a resolution and a frame rate separated by one space. It
     * returns fps times selectPosition, so "3840x2160 30" with position 4 gives 120.
     */
    public static int getMultiple(String res, int selectPosition) {
        // A value that fails StringUtils.isNotNull, or equals "unknown" in any letter case, is
        // replaced by the default, so fps becomes 60.
        if (StringUtils.isNotNull(res) && !res.equalsIgnoreCase("unknown")) {
        } else {
            res = "1920x1080 60";
        }
        String[] resParts = res.split(" ");
        String fps = "60";
        // Only an exact two-part split supplies the rate. Otherwise fps stays "60". A non-numeric
        // rate makes Integer.parseInt throw NumberFormatException.
        if (resParts != null && resParts.length == 2) {
            fps = resParts[1];
        }
        int multiple = Integer.parseInt(fps) * selectPosition;
        return multiple;
    }

    public static String getTimeSS() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
        String date = sDateFormat.format(new Date(System.currentTimeMillis()));
        return date;
    }

    public static String getTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String date = sDateFormat.format(new Date(System.currentTimeMillis()));
        return date;
    }

    /**
     * 获取当前时间
     */
    public static String getNowTimeMode() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new Date(System.currentTimeMillis()));
        return date;
    }

    public static String getNowTime() {
        // The pattern includes a leading underscore, giving "_yyyy_MM_dd".
        SimpleDateFormat sDateFormat = new SimpleDateFormat("_yyyy_MM_dd");
        String date = sDateFormat.format(new Date(System.currentTimeMillis()));
        return date;
    }

    public static String getNowTimeOther() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new Date(System.currentTimeMillis()));
        return date;
    }

    /**
     * get current time
     */
    public static String getCurrentTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String date = sDateFormat.format(new Date(System.currentTimeMillis()));
        return date;
    }

    public static String getCurrentTime1() {
        // Produces fourteen digits with no separators.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = sDateFormat.format(new Date(System.currentTimeMillis()));
        return date;
    }

    public static long getTimeLong() {
        return System.currentTimeMillis();
    }

    /**
     * Reads the value list and the current value from the TimeLapseInterval singleton, and finds
     * the current value's index with PopItemInfo.getSelectPosition. getIntervalValue then turns
     * that index into seconds, so the list order must line up with that table.
     */
    public static int getTimelapseSecond() {
        String[] secondArray = TimeLapseInterval.getInstance().getValueStringList();
        TimeLapseInterval tl = TimeLapseInterval.getInstance();
        String currentValue = tl.getCurrentValue();
        int position = PopItemInfo.getSelectPosition(currentValue, secondArray);
        int value = getIntervalValue(position);
        return value;
    }

    public static long date2TimeStamp(String date) {
        if (date == null) {
            return 0;
        }

        long timeStamp = 0;
        try {
            // Expects an abbreviated English month, a two-digit day and a year, separated by
            // spaces. Locale.US is fixed so that month names parse whatever the device language.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy", Locale.US);

            // A parse failure leaves 0, which cannot be told apart from a real epoch timestamp.
            timeStamp = sdf.parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    public static long date3TimeStamp(String date) {
        if (date == null) {
            return 0;
        }

        long timeStamp = 0;
        try {
            // Parses eight digits as local midnight of that day, in the default time zone. toTime
            // is its inverse.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            timeStamp = sdf.parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    public static long date4TimeStamp(String date) {
        if (date == null) {
            return 0;
        }

        long timeStamp = 0;
        try {
            // Uses the same layout that toTime4 produces, so the two round-trip to whole seconds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            timeStamp = sdf.parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * 时间戳转换时间
     */
    public static String toTime(long time) {
        Date time2 = new Date(time);
        SimpleDateFormat sdfs = new SimpleDateFormat("yyyyMMdd");
        return sdfs.format(time2);
    }

    /**
     * 时间戳转换时间
     */
    public static String toTime2(long time) {
        Date time2 = new Date(time);
        SimpleDateFormat sdfs = new SimpleDateFormat("yyyy/MM/dd");
        return sdfs.format(time2);
    }

    /**
     * 时间戳转换时间
     */
    public static String toTime3(long time) {
        Date time2 = new Date(time);
        SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd");
        return sdfs.format(time2);
    }

    /**
     * 时间戳转换时间
     */
    public static String toTime4(long time) {
        Date time2 = new Date(time);
        SimpleDateFormat sdfs = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return sdfs.format(time2);
    }

    /**
     * 时间戳转换时间
     */
    public static String toTime5(long time) {
        Date time2 = new Date(time);
        // The quoted dashes are literal, so output looks like "-- yyyy.MM.dd --" with dots between
        // the fields.
        SimpleDateFormat sdfs = new SimpleDateFormat("-- yyyy.MM.dd --");
        return sdfs.format(time2);
    }

    /**
     * 时间戳转换时间
     */
    public static String toTime6(long time) {
        Date time2 = new Date(time);
        SimpleDateFormat sdfs = new SimpleDateFormat("-- yyyy.MM.dd HH:mm --");
        return sdfs.format(time2);
    }


    public static String getVersionCode(String date) {

        // Rewrites an "MMM dd yyyy" string as yyyyMMdd by going through a timestamp.
        return toTime(date2TimeStamp(date));
    }

    public static String getPublishTime(String date) {

        // Rewrites yyyyMMdd as yyyy/MM/dd. Bad input gives the epoch's date.
        return toTime2(date3TimeStamp(date));
    }

    public static String getTakePhotoTime(String date) {

        return toTime5(date3TimeStamp(date));
    }

    /**
     * Splits a count of seconds into fields. For example, 3725 gives 1 hour, 2 minutes and 5
     * seconds, printed as "01:02:05". Hours are not capped, so 360000 gives "100:00:00".
     */
    public static String getStringTime(int cnt) {
        int hour = cnt / 3600;
        int min = cnt % 3600 / 60;
        int second = cnt % 60;
        // Locale.CHINA fixes ASCII digits for the %02d fields.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, min, second);
    }

    public static String getMsgFormatTime(long timesamp) {
        Calendar calendar = Calendar.getInstance();
        // The anchor is the next local midnight, the start of tomorrow, not the current moment.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long time = calendar.getTimeInMillis();
        DateTime today = new DateTime(time);
        DateTime otherDay = new DateTime(timesamp);
        String s1 = Locale.getDefault().getLanguage();

        // Counts whole days from timesamp to that anchor. Earlier today is under 24 hours away, so
        // it gives 0. Yesterday at 15:00 is 33 hours away, so it gives 1. 20:00 three days ago is
        // 3 days and 4 hours away, so it gives 3.
        int days = Math.abs(Days.daysBetween(otherDay, today).getDays());
        if (days < 1) {
            return getTime(otherDay);
        }
        // Within one day the result is a time only. One day gives a "yesterday" label, two to
        // seven days give a weekday label, and more than seven give toTime6's date and time. The
        // Chinese text is used only when the default language is "zh".
        if (days == 1) {
            return s1.equals("zh") ? "昨天 " + getTime(otherDay) : "YDA " + getTime(otherDay);
        } else if (days <= 7) {
            // Joda numbers the days ISO-style, from 1 for Monday to 7 for Sunday.
            switch (otherDay.getDayOfWeek()) {
                case 1:
                    return s1.equals("zh") ? "周一 " + getTime(otherDay) : "Mon " + getTime(otherDay);
                case 2:
                    return s1.equals("zh") ? "周二 " + getTime(otherDay) : "Tue " + getTime(otherDay);
                case 3:
                    return s1.equals("zh") ? "周三 " + getTime(otherDay) : "Wed " + getTime(otherDay);
                case 4:
                    return s1.equals("zh") ? "周四 " + getTime(otherDay) : "Thur " + getTime(otherDay);
                case 5:
                    return s1.equals("zh") ? "周五 " + getTime(otherDay) : "Fri " + getTime(otherDay);
                case 6:
                    return s1.equals("zh") ? "周六 " + getTime(otherDay) : "Sat " + getTime(otherDay);
                case 7:
                    return s1.equals("zh") ? "周日 " + getTime(otherDay) : "Sun " + getTime(otherDay);
            }
        } else {
            return toTime6(timesamp);
        }
        return "";
    }

    /**
     * Hours 13 and later are labelled PM, 11 and 12 are NOON, and 0 to 10 are AM. Joda's "hh" is a
     * 12-hour clock from 01 to 12, so 14:05 gives "PM 02:05", 12:30 gives "NOON 12:30" and 00:15
     * gives "AM 12:15".
     */
    public static String getTime(DateTime timesamp) {
        int hoursOfDay = timesamp.getHourOfDay();
        String s1 = Locale.getDefault().getLanguage();
        String timeType = "";
        if (hoursOfDay >= 13) {
            timeType = s1.equals("zh") ? "下午" : "PM";
        } else if (hoursOfDay >= 11) {
            timeType = s1.equals("zh") ? "中午" : "NOON";
        } else {
            timeType = s1.equals("zh") ? "上午" : "AM";
        }
        return timeType + " " + timesamp.toString("hh:mm");
    }

    /**
     * Uses the same period thresholds as getTime, but returns only the label without the clock.
     */
    public static String getTimeStr(DateTime timesamp) {
        int hoursOfDay = timesamp.getHourOfDay();
        String s1 = Locale.getDefault().getLanguage();
        String timeType = "";
        if (hoursOfDay >= 13) {
            timeType = s1.equals("zh") ? "下午" : "PM";
        } else if (hoursOfDay >= 11) {
            timeType = s1.equals("zh") ? "中午" : "NOON";
        } else {
            timeType = s1.equals("zh") ? "上午" : "AM";
        }
        return timeType;
    }

    public static long dateTimeStamp(String date) {
        if (date == null) {
            return 0;
        }

        long timeStamp = 0;
        try {
            // Uses the layout produced by photoDateFormat when its date part is eight digits.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm");
            timeStamp = sdf.parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * Splits a "dateTtime" string on "T" and keeps the date part as it is. photoDate must be
     * non-null because contains is called on it directly.
     */
    public static String photoDateFormat(String photoDate) {
        // Returned unchanged when the input has no "T".
        String date = "19700101 08:00";
        String dateTmp = "";
        String timeTmp = "";
        if (photoDate.contains("T")) {
            String[] dateAttr = photoDate.split("T");
            dateTmp = dateAttr[0];
            timeTmp = dateAttr[1];
            // Only a six-character time part is used. Its first four characters become HH:mm, so
            // "142530" becomes "14:25". Any other length becomes "00:00".
            if (timeTmp != null && timeTmp.length() == 6) {
                timeTmp = timeTmp.substring(0, 2) + ":" + timeTmp.substring(2, 4);
                date = dateTmp + " " + timeTmp;
            } else {
                date = dateTmp + " " + "00:00";
            }
        }
        return date;
    }

    /**
     * Maps positions 0 to 5 onto 1, 3, 5, 10, 30 and 60 seconds. Any other position, including a
     * negative one, falls through with the default of 1.
     */
    private static int getIntervalValue(int position) {
        int value = 1;
        switch (position) {
            case 0:
                value = 1;
                break;
            case 1:
                value = 3;
                break;
            case 2:
                value = 5;
                break;
            case 3:
                value = 10;
                break;
            case 4:
                value = 30;
                break;
            case 5:
                value = 60;
                break;
        }
        return value;
    }

}
