/*
 * Holds one chart sample as an int timestamp_us and a list of float values. The setters and
 * getters pass the values through unchanged, and toString prints both fields.
 */
package com.dorrelia.dorrelia2.gyroflow.bean;

import java.util.List;

public class ChartData {

    private int timestamp_us;
    private List<Float> values;

    public void setTimestamp_us(int timestamp_us) {
        this.timestamp_us = timestamp_us;
    }

    public int getTimestamp_us() {
        return timestamp_us;
    }

    public void setValues(List<Float> values) {
        this.values = values;
    }

    public List<Float> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return "ChartData{" +
                "timestamp_us=" + timestamp_us +
                ", values=" + values +
                '}';
    }
}
