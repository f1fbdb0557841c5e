/*
 * Maps a setting's option position to its drawable resource id, using one static array per
 * setting. Each getter indexes its array directly with no bounds check. Valid positions are 0-2
 * for the three-entry arrays and 0-12 for exposure. Anything else throws
 * ArrayIndexOutOfBoundsException.
 */
package com.dorrelia.dorrelia2.adapter;

import com.dorrelia.dorrelia2.R;

public class UIListUtils {
    private static int mshapnessImages[] = {R.drawable.shapness_high, R.drawable.shapness_middle,//清晰度
            R.drawable.shapness_low};
    private static int mfovImages[] = {R.drawable.fov_01, R.drawable.fov_02, R.drawable.fov_03};//视野
    private static int mmeteringImages[] = {R.drawable.metering_everage, R.drawable.metering_central,R.drawable.metering_dot};//测光
    /**
     * Holds thirteen exposure steps, so getMExposureImage(12) returns the last entry and
     * getMExposureImage(13) throws.
     */
    private static int mexposureImages[]={R.drawable.exposure_01,R.drawable.exposure_02,R.drawable.exposure_03,//曝光
            R.drawable.exposure_04,R.drawable.exposure_05,R.drawable.exposure_06,R.drawable.exposure_07
            ,R.drawable.exposure_08,R.drawable.exposure_09,R.drawable.exposure_10,R.drawable.exposure_11,R.drawable.exposure_12,R.drawable.exposure_13
    };
    private static int mreversalImages[] = {R.drawable.reversal_off, R.drawable.reversal_on, R.drawable.reversal_auto};//反转



    /**
     * Like the other getters, the position is used as a raw array index.
     */
    public static int getMshapnessImage(int position) {
        return mshapnessImages[position];
    }

    public static int getMfovImages(int position) {
        return mfovImages[position];
    }

    public static int getMmeteringImage(int position) {
        return mmeteringImages[position];
    }

    public static int getMExposureImage(int position){
        return mexposureImages[position];
    }

    public static int getMreversalImages(int position) {
        return mreversalImages[position];
    }
}
