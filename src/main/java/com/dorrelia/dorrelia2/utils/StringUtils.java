/*
 * Static helpers for strings, numbers, view sizes, locale codes and media types; none keeps state,
 * so each call stands alone. The emptiness checks count the literal text "null" as missing, the
 * decimal formatters always emit a dot separator, compareVersion compares dot-separated segments
 * as integers, and the locale and file-name helpers reduce their input to a few short codes with a
 * fallback when nothing matches.
 */
package com.dorrelia.dorrelia2.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrelia.dorrelia2.common.GlobalApp;

import java.text.DecimalFormat;
import java.util.Locale;

public class StringUtils
{
    /**
     * 空字符串、null、NULL
     * @param str
     * @return
     */
    public static boolean isNull(String str)
    {
        // Only the exact texts "", "null" and "NULL" count as empty, so a mixed-case "Null" is
        // present. isNotNull does not list "NULL", so for that string both methods return true.
        if (str == null || str.equals("") || str.equals("null")
                || str.equals("NULL"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    public static boolean isNotNull(String str)
    {
        if ((str == null) || str.equals("") || str.equals("null"))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public static boolean isNumber(String str){
        if(isNotNull(str)) {
            // String.matches needs the whole text to fit: an optional minus, at least one digit,
            // then an optional dot and more digits. "12", "-3.5" and "7." pass; ".5", "+1" and
            // "1e3" do not.
            return str.matches("-?[0-9]+\\.?[0-9]*");
        }
        return false;
    }

    public static String savePointTwo(double it)
    {
        // The pattern keeps at least one integer digit and exactly two decimals, with
        // DecimalFormat's default half-even rounding, so 0.125 gives "0.12". A locale with a
        // decimal comma would give "0,12", which the replace turns into a dot; the pattern has no
        // grouping, so no other comma appears.
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(it).replace(",",".");
    }

    public static String savePointOne(double it)
    {
        DecimalFormat df = new DecimalFormat("#0.0");
        return df.format(it).replace(",",".");
    }

    public static String savePointThree(double it)
    {
        DecimalFormat df = new DecimalFormat("#0.000");
        return df.format(it).replace(",",".");
    }


    public static String formatSize(Context context,String size){
        // size must be a whole byte count as text; Long.valueOf throws NumberFormatException
        // otherwise, null included.
        String hightSize = Formatter.formatFileSize(context, Long.valueOf(size));
        return hightSize;
    }
    public static void  adapterSgreenImageView(ImageView iv, int width, int height){
        // Both dimensions are decided by the height argument: a MATCH_PARENT height makes both
        // WRAP_CONTENT, a WRAP_CONTENT height makes both MATCH_PARENT, and any other height
        // applies width and height as given. setLayoutParams makes the view lay out again with the
        // new values.
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        //布局适配
        if(height == ViewGroup.LayoutParams.MATCH_PARENT){
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }else if(height == ViewGroup.LayoutParams.WRAP_CONTENT){
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }else{
            params.width = width;
        }

        if(height == ViewGroup.LayoutParams.MATCH_PARENT){
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }else if(height == ViewGroup.LayoutParams.WRAP_CONTENT){
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }else{
            params.height = height;
        }
        iv.setLayoutParams(params);
    }

    public static void  adapterSgreenView(View iv, int width, int height){
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        // Width is applied as given; only a MATCH_PARENT height is turned into WRAP_CONTENT.
        params.width = width;
        if(height == ViewGroup.LayoutParams.MATCH_PARENT){
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }else{
            params.height = height;
        }
        iv.setLayoutParams(params);
    }

    /**
     * tag表示格式
     * @param input
     * @return
     */
    public static String getTagsFormat(String input){
        // Null becomes "", line breaks are dropped, and spaces, brackets, commas, dots and colons
        // each become one underscore, so "Flight log (1).mp4" becomes "Flight_log__1__mp4".
        if(input == null){
            return "";
        }
        input = input.replace("\n","");
        input = input.replace(" ", "_");
        input = input.replace("(", "_");
        input = input.replace(")", "_");
        input = input.replace(",", "_");
        input = input.replace(".", "_");
        input = input.replace(":", "_");
        return input;
    }

    /**
     * 比较两个相同的版本号，version1>version2返回1.version1<version2返回-1.version1=version2返回0
     * @param version1:1.1.1
     * @param version2:1.2.0
     * @return
     */
    public static int compareVersion(String version1, String version2) {
        //注意此处为正则匹配，不能用".",因为"."在正则表达式是任意字符的意思
        if(version1.equals(version2)){
            // Identical strings return 0 without parsing; a null version1 throws here.
            return 0;
        }
        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");
        int idx = 0;
        int minLength = Math.min(versionArr1.length, versionArr2.length);//取最小长度值
        int diff = 0;
        // diff is assigned inside the condition, so the loop stops at the first differing segment
        // or when the shorter version runs out. Segments compare as integers: "1.10" against "1.9"
        // gives 10 - 9 = 1 and returns 1, and a segment such as "2-beta" throws
        // NumberFormatException.
        while (idx < minLength
                && (diff = Integer.parseInt(versionArr1[idx])
                - Integer.parseInt(versionArr2[idx])) == 0) {//逐段比较
            ++idx;
        }
        //如果已经分出大小，则直接返回；如果未分出大小，则剩余段中有大于0的一方为大
        if(diff==0){
            // Trailing segments count only when non-zero: "1.2" against "1.2.0" returns 0, "1.2"
            // against "1.2.1" returns -1.
            for(int i=idx;i<versionArr1.length;i++){
                if(Integer.parseInt(versionArr1[i])>0){
                    return 1;
                }
            }
            for(int i=idx;i<versionArr2.length;i++){
                if(Integer.parseInt(versionArr2[i])>0){
                    return -1;
                }
            }
            diff = 0;
        }else{
            diff = (diff > 0)? 1:-1;
        }
        return diff;
    }

    public static String formatFilesize(long size){
        // Bytes below 1024 are shown raw. Kilobytes are rounded to a whole number first, so 1536
        // bytes gives 1.5, then 2, shown as "2.0 KB"; 5000000 bytes gives 4.77 MB, shown as "4.8
        // MB". There is no larger unit.
        if(size < 1024){
            return size + " B";
        }
        double fileSize = size/1024.0;
        if(fileSize < 1024){
            return savePointOne(Math.round(fileSize)) + " KB";
        }
        double MBSize = fileSize/1024;
        return savePointOne(MBSize) + " MB";
    }

    public static String getLanguage() {
        Locale locale = GlobalApp.getInstance().getCurrentApp().getResources().getConfiguration().locale;
        String lang = locale.getLanguage();
        return lang;
    }

    public static String getLanguageCode(){
        Resources resources = GlobalApp.getInstance().getCurrentApp().getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;

        String lang = locale.getLanguage();
        String coutry = locale.getCountry();
        // Language codes are two letters, so endsWith acts as an exact match. Chinese gives "cht"
        // only for TW and HK and "chs" for every other region; languages other than English,
        // Chinese, French and German fall back to "en".
        if(lang.endsWith("en")){
            return "en";
        }else if(lang.endsWith("zh")){
            if(coutry.endsWith("CN")){
                return "chs";
            }else if(coutry.endsWith("TW")||coutry.endsWith("HK")){
                return "cht";
            }else {
                return "chs";
            }
        }else if(lang.endsWith("fr")){
            return "fr";
        }else if(lang.endsWith("de")) {
            return "de";
        }
        return "en";
    }

    public static String getMineType(String fileName){
        // Only all-lower or all-upper extensions match, so "clip.Mp4" returns "" like any unlisted
        // type; a null name throws.
        String mineType = "";
        if(fileName.endsWith(".MP4") || fileName.endsWith(".mp4")
                || fileName.endsWith(".MOV") || fileName.endsWith(".mov")){
            mineType = "video/*";
        }else if(fileName.endsWith(".JPEG") || fileName.endsWith(".jpeg")
                || fileName.endsWith(".JPG") || fileName.endsWith(".jpg")
                || fileName.endsWith(".PNG") || fileName.endsWith(".png")){
            mineType = "image/*";
        }
        return mineType;
    }

    public static String getMideoType(String mineType){
        String mideoType = mineType.equals("video/*")?"VIDEO":"PHOTO";
        return mideoType;
    }
}
