// Stand-in for MPAndroidChart's Description (the library is not served on Maven Central): keeps
// whether the chart's description text is shown.
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
