package com.dorrelia.dorrelia2.utils;

import java.text.DecimalFormat;

/**
 * A size with its unit (BYTE, KB, MB, GB, TB), written for display in the largest unit that keeps
 * the number at 1 or above. For example 1310720 BYTE gives "1.25MB".
 */
public class ByteUnit {
    private static final String[] UNITS = {"BYTE", "KB", "MB", "GB", "TB"};

    private double value;
    private int unitIndex;

    public ByteUnit(double value, String unit) {
        this.value = value;
        for (int i = 0; i < UNITS.length; i++) {
            if (UNITS[i].equals(unit)) {
                unitIndex = i;
            }
        }
    }

    public String parseString() {
        double size = value;
        int index = unitIndex;
        while (size >= 1024 && index < UNITS.length - 1) {
            size /= 1024;
            index++;
        }
        // Whole bytes have no fraction; the larger units keep two decimals.
        String number = index == 0 ? String.valueOf((long) size) : new DecimalFormat("0.00").format(size);
        return number + (index == 0 ? "B" : UNITS[index]);
    }
}
