/*
 * Stand-in for MPAndroidChart's LineChart: a plain View that a layout can inflate. The code binds
 * it and draws nothing into it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LineChart extends View {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
