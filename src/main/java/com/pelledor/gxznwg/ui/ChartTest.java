/*
 * Inflates the fragment_warning layout and applies AndroidBug.assistActivity to this activity. It
 * then reads the display's width and height into locals and appends eight integers to colour. The
 * chart views, the line chart manager and the remaining lists are declared, but onCreate does not
 * fill them or attach them to the layout.
 */
package com.pelledor.gxznwg.ui;

import android.os.Bundle;
import android.view.Display;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.utils.AndroidBug;
import com.pelledor.gxznwg.utils.DynamicLineChartManager;
import com.pelledor.gxznwg.view.BaseFundChartView;
import com.pelledor.gxznwg.view.CurveChartView;

import java.util.ArrayList;
import java.util.List;

public class ChartTest extends BaseActivity {
    CurveChartView curveChartView;
    BaseFundChartView baseFundChartView;
    private DynamicLineChartManager dynamicLineChartManager1;
    private List<Integer> list = new ArrayList<>();//数据
    private List<String> names = new ArrayList<>();//折线名字
    private List<Integer> colour = new ArrayList<>();//折线颜色
    private List<Float> testdata = new ArrayList<>();
    private List<Float> testdata1 = new ArrayList<>();
    /**
     * Holds whole series as lists of floats, one inner list per series.
     */
    List<List<Float>> listList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_warning);
        // Called after setContentView so that it acts on the inflated layout.
        AndroidBug.assistActivity(this);
        Display display = this.getWindowManager().getDefaultDisplay();

        // getWidth and getHeight on Display return the raw size in pixels. Here the values stay in
        // locals.
        int width = display.getWidth();
        int height = display.getHeight();

        // Values are appended in order, so index i in colour pairs with index i in names and list.
        colour.add(35);
        colour.add(15);
        colour.add(25);
        colour.add(35);
        colour.add(45);
        colour.add(25);
        colour.add(15);
        colour.add(35);

    }

}
