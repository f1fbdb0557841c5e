package com.lannotix.sbcapp.SdkApi;

/**
 * Turns the camera's burst code into the number of photos a burst takes.
 */
public class BurstConvert {
    private static BurstConvert instance;

    public static BurstConvert getInstance() {
        if (instance == null) {
            instance = new BurstConvert();
        }
        return instance;
    }

    /**
     * Codes 2, 3 and 4 take 3, 5 and 10 photos; any other code, including 1 (burst off), takes one.
     */
    public int getBurstConverFromFw(int fwValue) {
        switch (fwValue) {
            case 2:
                return 3;
            case 3:
                return 5;
            case 4:
                return 10;
            default:
                return 1;
        }
    }
}
