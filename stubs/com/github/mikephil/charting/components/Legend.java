// Stand-in for MPAndroidChart's Legend (the library is not served on Maven Central): keeps whether
// the chart's legend is shown; LineChart draws one label per data set while it is enabled.
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
