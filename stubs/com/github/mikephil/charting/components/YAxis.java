// Stand-in for MPAndroidChart's YAxis (the library is not served on Maven Central): a vertical axis,
// drawn at the left or the right edge of the chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
