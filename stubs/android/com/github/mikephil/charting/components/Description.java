// Stand-in for MPAndroidChart, which is not served: the chart's description; the stand-in draws none.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
