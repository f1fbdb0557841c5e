// Stand-in for MPAndroidChart's XAxis (the library is not served on Maven Central): the horizontal
// axis, drawn along the bottom of the chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
