/*
 * Eight distinct integer mode codes, numbered 1 to 8, for callers to compare against.
 */
package com.dorrelia.dorrelia2.CustomView;

public interface ModeSettingConfig {
    int MODE_BURST = 1;
    int MODE_DELAY_INTERVAL = 2;
    int MODE_DELAY_DURATION = 3;
    int MODE_DELAY_TIME = 4;
    int MODE_VIDEO_SIZE = 5;
    int MODE_MOTION = 6;
    int MODE_SIGHTTYPE = 7;
    int MODE_EPT = 8;
}
