// Stand-in for the Zendesk SDK's java-common (not served on Maven Central): file sizes for
// display.
package com.zendesk.util;

import java.util.Locale;

public class FileUtils {

    /**
     * bytes as text in the largest fitting unit: steps of 1000 (kB, MB...) when si, else of 1024
     * (KiB, MiB...). For example 1536 gives "1.5 kB" with si and "1.5 KiB" without.
     */
    public static String humanReadableFileSize(Long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }
}
