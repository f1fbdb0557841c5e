/*
 * Plain holder for one slider's settings: a label, a minValue to maxValue range with a current
 * value, unit text, an output format string and a decimalScale. The constructor sets all of them,
 * and the fields stay public and mutable.
 */
package com.dorrelia.dorrelia2.gyroflow.bean;

public class BaseSliderBean {
    public float minValue;
    public float maxValue;
    public float curValue;
    public int decimalScale = 0;
    public String label;
    public String unit;
    public String outPutFormat;

    public BaseSliderBean(String label, float minValue, float maxValue, float curValue, String unit, String outPutFormat, int decimalScale) {
        this.label = label;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.curValue = curValue;
        this.unit = unit;
        this.outPutFormat = outPutFormat;
        this.decimalScale = decimalScale;
    }
}
