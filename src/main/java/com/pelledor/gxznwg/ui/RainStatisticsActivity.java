/*
 * Shows a paged table of rain-gauge totals for a chosen city and county, rain type (minute, hourly
 * or daily), station class and time range, and reloads it through RainStation when one of these
 * filters changes. onCreate runs init, which binds the views and wires the pager, the preset
 * buttons and the city and county pickers, and then calls changeType. Listener then hooks
 * pull-to-refresh and the two horizontal selector lists, and getData sends the first request. The
 * filter state is shared through fields and view text (itemIndex, itemIndex2, type, page, and the
 * text of tv_city, tv_contry, tv_bt and tv_et), and getData reads all of it on each call.
 * changeType must run again each time itemIndex changes, because it rewrites the preset labels,
 * the default range and the picker listeners for that rain type.
 */
package com.pelledor.gxznwg.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.RainStatisticsListAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.component.xtqapi.RainStation;
import com.pelledor.gxznwg.utils.MyToastUtils;
import com.pelledor.gxznwg.view.HorizontalListView;
import com.pelledor.gxznwg.view.SwipeRefreshView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RainStatisticsActivity extends BaseActivity {
    //行政区域列表、县列表
    private List<String> cityList,countryList;
    //行政区域列表控件、县列表控件
    private TextView tv_city,tv_contry;
    //雨量数据列表等
    private SwipeRefreshView swipeRefreshView;
    private ListView listView;
    private RainStatisticsListAdapter rainStatisticsListAdapter;
    private TextView time;
    //上一页，下一页
    private Button btn_left,btn_right;
    /**
     * item1 分雨量、时雨量或日雨量   itemIndex 选中
     * item2 所有站或国家站           itemIndex2[itemIndex] 选中
     */
    private int itemIndex = 0, itemIndex2[] = {0, 0, 0}; // 默认三个
    /**
     * Order matters: positions 0, 1 and 2 are the itemIndex values that changeType maps to the
     * minute, hourly and daily setups, and itemIndex2 keeps one station choice per entry here, so
     * itemIndex2 must have as many slots as this array has entries.
     */
    private static final String[] item1 = {"分雨量统计", "时雨量统计", "日雨量统计"};
    /**
     * Position 0 is sent by getData as true (all stations) and position 1 as false; the selected
     * position is stored per rain type in itemIndex2.
     */
    private static final String[] item2 = {"所有站", "国家站"};
    /**
     * Index 0 is the rain-type selector and index 1 the station selector; init sets their adapters
     * and Listener attaches their click handlers, so init must run first.
     */
    private HorizontalListView[] horizontalListView = new HorizontalListView[2];
    /**
     * Paired by index with horizontalListView. Only the rain-type adapter repaints backgrounds;
     * the station adapter changes text colour only.
     */
    private ListAdapter[] listAdapter;
    private LinearLayout chose_time_layout;
    /**
     * text_3 and text_4 are relabelled by changeType: 6h and 12h for hourly totals, 30min and
     * 60min for minute totals.
     */
    private TextView text_3,text_4,text_5;
    //小时标记，1h,3h,6h,12h,24h,默认1小时
    private int hourTag=1;
    //选择类型的标签，1h,3h,6h,12h,24h等
    private String nowTime,type="0808";
    //页数
    private  int page=1;
    //小时，分钟
    int hour,min;
    //时间选择的控件
    TextView tv_bt,tv_et;
    //时间选择的年月日时分
    int beginYear,beginMonth,beginDay,endYear,endMonth,endDay,beginHour,endHour,beginMinute,endMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rainstatistics);
        // context is assigned before init because the list adapter, the selector adapters and
        // every dialog built later are created with it.
        context=this;
        // init must run before Listener, which uses swipeRefreshView and horizontalListView
        // assigned in init.
        init(0);
        Listener();
        swipeRefreshView.measure(0, 0);
        swipeRefreshView.setRefreshing(true);
        // The first request uses the defaults that init and changeType just wrote: itemIndex 0,
        // type "10min", all stations, page 1 and the stored city name.
        getData();
    }
    @Override
    protected void init(int i) {
        super.init(i);
        mEaseTitleBar.setTitle("雨量统计");
        mEaseTitleBar.setTitleTextColor(Color.WHITE);
        //当前时间字符串yyyy-MM-dd-HH-mm
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd-HH-mm");
        nowTime=simpleDateFormat.format(new Date(System.currentTimeMillis()));
        //数据控件初始化
        swipeRefreshView = ((SwipeRefreshView) findViewById(R.id.SwipeRefreshView));
        // Scroll-to-load is off; further rows come only from the previous and next page buttons,
        // which replace the list with another page.
        swipeRefreshView.setCanLoadMoreStatus(false);
        listView = ((ListView) findViewById(R.id.ListView));
        rainStatisticsListAdapter = new RainStatisticsListAdapter(context);
        listView.setAdapter(rainStatisticsListAdapter);
        //显示实况时间控件
        time= (TextView) findViewById(R.id.time);
        chose_time_layout=(LinearLayout)findViewById(R.id.chose_time_layout);
        //选取时间的控件
        text_3=(TextView)findViewById(R.id.text_3);
        text_4=(TextView)findViewById(R.id.text_4);
        text_5=(TextView)findViewById(R.id.text_5);
        //雨量类型和测站类型的列表
        horizontalListView[0] = (HorizontalListView) this.findViewById(R.id.HorizontalListView1);
        horizontalListView[1] = (HorizontalListView) this.findViewById(R.id.HorizontalListView2);
        listAdapter = new ListAdapter[2];
        // true makes the rain-type list repaint the background of the selected entry; both
        // adapters start with position 0 highlighted.
        listAdapter[0] = new ListAdapter(item1, true);
        listAdapter[1] = new ListAdapter(item2, false);
        horizontalListView[0].setAdapter(listAdapter[0]);
        horizontalListView[1].setAdapter(listAdapter[1]);
        //时间选择框的数据
        tv_bt = (TextView) findViewById(R.id.rainstatistics_tv_bt);
        tv_et = (TextView) findViewById(R.id.rainstatistics_tv_et);
        //上一页，下一页
        btn_left = ((Button) findViewById(R.id.rainstatistics_action_left));
        btn_right = ((Button) findViewById(R.id.rainstatistics_action_right));
        // Shared by both page buttons: the left one steps back and any other view steps forward.
        // No bound is checked here; the limits come from getData's callback, which disables the
        // left button on page 1 and the right one when the server reports the last page.
        View.OnClickListener onClickListener =new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId()==R.id.rainstatistics_action_left){
                    page--;
                } else {
                    page++;
                }
                getData();
            }
        };
        btn_left.setOnClickListener(onClickListener);
        btn_right.setOnClickListener(onClickListener);
        // Toggles the row of preset buttons. The arrow reads ↓ while the row is hidden and ↑ while
        // it is shown.
        findViewById(R.id.rainstatistics_btn_toggit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button button=(Button)v;
                if(findViewById(R.id.rainstatistics_hourlayout).isShown()){
                    button.setText("↓");
                    findViewById(R.id.rainstatistics_hourlayout).setVisibility(View.GONE);
                }else{
                    button.setText("↑");
                    findViewById(R.id.rainstatistics_hourlayout).setVisibility(View.VISIBLE);
                }
            }
        });
        //时间切换按钮
        View.OnClickListener onTimeSelectListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int layoutIndex=0;
                if (v.getId() == R.id.rainstatistics_btn_1h) {
                    hourTag = 1;
                    layoutIndex=0;
                } else if (v.getId() == R.id.rainstatistics_btn_3h) {
                    hourTag = 3;
                    layoutIndex=1;
                } else if (v.getId() == R.id.rainstatistics_btn_6h) {
                    layoutIndex=2;
                    hourTag = 6;
                } else if (v.getId() == R.id.rainstatistics_btn_12h) {
                    hourTag = 12;
                    layoutIndex=3;
                } else if (v.getId() == R.id.rainstatistics_btn_24h) {
                    layoutIndex=4;
                    hourTag = 24;
                }
                //调整按钮选中时的颜色
                LinearLayout linearLayout=(LinearLayout) findViewById(R.id.rainstatistics_hourlayout);
                // Every child of the preset row except the last is reset to white, then the tapped
                // one is painted blue; layoutIndex 0 to 4 must equal that button's child position
                // in the row.
                for(int i=0;i<linearLayout.getChildCount()-1;i++){
                    linearLayout.getChildAt(i).setBackgroundResource(R.color.imagebrowser_white);
                }
                linearLayout.getChildAt(layoutIndex).setBackgroundResource(R.color.bg_blue);
                LinearLayout linearLayout1=(LinearLayout)linearLayout.getChildAt(layoutIndex);
                TextView textView=(TextView)linearLayout1.getChildAt(linearLayout1.getChildCount()-1);
                type=textView.getText().toString();
                String temp[]=type.split("-");
                if(temp.length>1) {
                    type=temp[0]+temp[1];
                }
                //设置时间框上面的时间
                Calendar calendar=Calendar.getInstance();
                if("10min".equals(type)){
                    tv_et.setText(formatDate(calendar.getTime()));
                    calendar.set(Calendar.MINUTE,calendar.get(Calendar.MINUTE)-10);
                    tv_bt.setText(formatDate(calendar.getTime()));
                }else if("20min".equals(type)){
                    tv_et.setText(formatDate(calendar.getTime()));
                    calendar.set(Calendar.MINUTE,calendar.get(Calendar.MINUTE)-20);
                    tv_bt.setText(formatDate(calendar.getTime()));
                }else if("30min".equals(type)){
                    tv_et.setText(formatDate(calendar.getTime()));
                    calendar.set(Calendar.MINUTE,calendar.get(Calendar.MINUTE)-30);
                    tv_bt.setText(formatDate(calendar.getTime()));
                }else if("60min".equals(type)){
                    tv_et.setText(formatDate(calendar.getTime()));
                    calendar.set(Calendar.MINUTE,calendar.get(Calendar.MINUTE)-60);
                    tv_bt.setText(formatDate(calendar.getTime()));
                }
                // Any preset change restarts paging at page 1 before reloading, because the page
                // count belongs to the previous range.
                page=1;
                getData();
            }
        };
        findViewById(R.id.rainstatistics_btn_1h).setOnClickListener(onTimeSelectListener);
        findViewById(R.id.rainstatistics_btn_3h).setOnClickListener(onTimeSelectListener);
        findViewById(R.id.rainstatistics_btn_6h).setOnClickListener(onTimeSelectListener);
        findViewById(R.id.rainstatistics_btn_12h).setOnClickListener(onTimeSelectListener);
        findViewById(R.id.rainstatistics_btn_24h).setOnClickListener(onTimeSelectListener);
        //城市选择
        tv_city=(TextView)findViewById(R.id.rainstatistics_choosecity);
        // The city box starts with the city name stored in BaseSharedPreferences, and getData
        // sends this text as the city filter.
        tv_city.setText(BaseSharedPreferences.getInstance(this).getCityName());
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city list is fetched once and cached in cityList, so later taps open the
                // dialog without a request. If a fetch failed, cityList stays null and the next
                // tap tries again.
                if(cityList!=null){
                    initDialog(cityList,tv_city);
                }else{
                    getCityList();
                }
            }
        });
        tv_contry=(TextView)findViewById(R.id.rainstatistics_choosecontry);
        tv_contry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The county list is fetched on every tap and keyed by the city currently shown,
                // so it follows city changes.
                getContryList();
            }
        });
        // changeType runs last because it needs tv_bt, tv_et, text_3, text_4 and
        // chose_time_layout, all bound above.
        changeType();
    }
    //日期格式化yyyy-MM-dd-HH-mm
    private static String formatDate(Date date){
        // Produces the yyyy-MM-dd-HH-mm text the minute presets put into tv_bt and tv_et; for
        // example, a time of 14:05 ends in "-14-05". A new formatter is made on each call.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd-HH-mm");
        return simpleDateFormat.format(date);
    }
    //真正改变类型，比如说时雨量、日雨量，对应的type
    private void changeType(){
        tv_et.setOnClickListener(null);
        tv_et.setOnClickListener(null);
        // Same highlight reset as the preset listener. The first preset is always selected after a
        // type change, which matches the default type set in each branch below.
        LinearLayout linearLayout=(LinearLayout) findViewById(R.id.rainstatistics_hourlayout);
        for(int i=0;i<linearLayout.getChildCount()-1;i++){
            linearLayout.getChildAt(i).setBackgroundResource(R.color.imagebrowser_white);
        }
        linearLayout.getChildAt(0).setBackgroundResource(R.color.bg_blue);
        // Each preset button is a LinearLayout whose last child holds the label that the preset
        // listener turns into type.
        LinearLayout linearLayout_1h=(LinearLayout)findViewById(R.id.rainstatistics_btn_1h);
        LinearLayout linearLayout_3h=(LinearLayout)findViewById(R.id.rainstatistics_btn_3h);
        LinearLayout linearLayout_6h=(LinearLayout)findViewById(R.id.rainstatistics_btn_6h);
        LinearLayout linearLayout_12h=(LinearLayout)findViewById(R.id.rainstatistics_btn_12h);
        LinearLayout linearLayout_24h=(LinearLayout)findViewById(R.id.rainstatistics_btn_24h);
        //初始时间选择框上面的时间
        Calendar calendar=Calendar.getInstance();
        // The daily type starts as "0808", matching the first button's label once its hyphen is
        // removed. Both boxes start on the same date: yesterday's date.
        if(itemIndex==2){//08-08
            type="0808";
            calendar.add(Calendar.DAY_OF_MONTH,-1);
            tv_bt.setText(calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH));
            tv_et.setText(calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH));
            // The end box's tag carries the begin date as year,month,day with a 1-based month. The
            // begin picker rewrites it, and the end picker reads it both to open on that date and
            // as the lower bound of the range.
            tv_et.setTag(calendar.get(Calendar.YEAR)+","+(calendar.get(Calendar.MONTH)+1)+","+calendar.get(Calendar.DAY_OF_MONTH));
            chose_time_layout.setVisibility(View.VISIBLE);
            ((TextView)linearLayout_1h.getChildAt(linearLayout_1h.getChildCount()-1)).setText("08-08");
            ((TextView)linearLayout_3h.getChildAt(linearLayout_1h.getChildCount()-1)).setText("20-20");
            // Only two presets remain for daily totals: 08-08 and 20-20.
            findViewById(R.id.rainstatistics_btn_6h).setVisibility(View.GONE);
            findViewById(R.id.rainstatistics_btn_12h).setVisibility(View.GONE);
            findViewById(R.id.rainstatistics_btn_24h).setVisibility(View.GONE);
            //选择开始时间的按钮事件
            tv_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The begin picker opens on today's date. Confirming writes tv_bt, moves the
                    // tag on tv_et to the same date, and reloads from page 1; Cancel does nothing.
                    final Calendar calendar=Calendar.getInstance();
                    final DatePickerDialog datePicker=new DatePickerDialog(context,null,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
                    datePicker.setCancelable(true);
                    datePicker.setCanceledOnTouchOutside(true);
                    datePicker.setButton(DialogInterface.BUTTON_POSITIVE, "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DatePicker temp=datePicker.getDatePicker();
                            int year=temp.getYear();
                            // DatePicker months are 0-based, so +1 gives the month shown in the
                            // text; for example, index 0 becomes 1.
                            int month=temp.getMonth()+1;
                            int day=temp.getDayOfMonth();
                            tv_bt.setText(year+"-"+month+"-"+day);
                            // Keeping the tag in step means the next end-date check compares
                            // against this newly picked begin date.
                            tv_et.setTag(year+","+month+","+day);
                            page=1;
                            getData();
                        }
                    });
                    datePicker.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    datePicker.show();
                }
            });

            tv_et.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is split back into year, month and day, and the month is decremented
                    // again because DatePickerDialog takes 0-based months.
                    String tag=v.getTag().toString();
                    final String temp[]=tag.split(",");
                    final DatePickerDialog datePicker=new DatePickerDialog(context,null,Integer.valueOf(temp[0]),Integer.valueOf(temp[1])-1,Integer.valueOf(temp[2]));
                    datePicker.setCancelable(true);
                    datePicker.setCanceledOnTouchOutside(true);
                    datePicker.setButton(DialogInterface.BUTTON_POSITIVE, "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DatePicker picker=datePicker.getDatePicker();
                            int rawbeginYear=picker.getYear();
                            int rawbeginMonth=picker.getMonth()+1;
                            int rawbeginDay=picker.getDayOfMonth();
                            // The begin date comes from the tag and the end date from the picker.
                            // Both strings are built the same way without zero padding, so equal
                            // dates give equal strings.
                            String beginTime=temp[0]+"-"+temp[1]+"-"+temp[2];
                            String endTime=rawbeginYear+"-"+rawbeginMonth+"-"+rawbeginDay;
                            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                // An end date after the begin date, or on the same day, is
                                // accepted and reloads from page 1. An earlier one only shows a
                                // toast and leaves tv_et unchanged, and a parse failure is printed
                                // and ignored.
                                if(simpleDateFormat.parse(beginTime).before(simpleDateFormat.parse(endTime))) {
                                    tv_et.setText(rawbeginYear+"-"+rawbeginMonth+"-"+rawbeginDay);
                                    page=1;
                                    getData();
                                }else if(beginTime.equals(endTime)){
                                    tv_et.setText(rawbeginYear+"-"+rawbeginMonth+"-"+rawbeginDay);
                                    page=1;
                                    getData();
                                }else{
                                    MyToastUtils.showShort("结束时间必须大于开始时间");
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    datePicker.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    datePicker.getDatePicker().setMaxDate(new Date(Integer.valueOf(temp[0]),Integer.valueOf(temp[1]),Integer.valueOf(temp[2])).getTime());
                    datePicker.show();
                }
            });
        }else if(itemIndex==1){//时雨量
            // Both boxes start at the same value: the date and hour one hour before now.
            // beginYear, beginMonth and beginDay are seeded so the end picker has a date to
            // open on before a begin date is picked.
            type="1h";
            calendar.add(Calendar.HOUR_OF_DAY,-1);
            beginYear=calendar.get(Calendar.YEAR);
            beginMonth=calendar.get(Calendar.MONTH)+1;
            beginDay=calendar.get(Calendar.DAY_OF_MONTH);
            //之前减1h
            tv_bt.setText(calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH)+"-"+calendar.get(Calendar.HOUR_OF_DAY));
            tv_et.setText(calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH)+"-"+calendar.get(Calendar.HOUR_OF_DAY));
            ((TextView)linearLayout_1h.getChildAt(linearLayout_1h.getChildCount()-1)).setText("1h");
            ((TextView)linearLayout_3h.getChildAt(linearLayout_1h.getChildCount()-1)).setText("3h");
            text_3.setText("6h");
            text_4.setText("12h");
            chose_time_layout.setVisibility(View.VISIBLE);
            // All five presets are shown for hourly totals, with labels 1h, 3h, 6h, 12h and
            // whatever label the 24h button already carries.
            findViewById(R.id.rainstatistics_btn_6h).setVisibility(View.VISIBLE);
            findViewById(R.id.rainstatistics_btn_12h).setVisibility(View.VISIBLE);
            findViewById(R.id.rainstatistics_btn_24h).setVisibility(View.VISIBLE);
            // The begin picker is a date dialog followed by a 24-hour time dialog, both opening on
            // now. Only the hour is kept and the minute is dropped, so tv_bt reads
            // year-month-day-hour.
            tv_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Calendar calendar=Calendar.getInstance();
                    final DatePickerDialog datePicker=new DatePickerDialog(context,null,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
                    datePicker.setCancelable(true);
                    datePicker.setCanceledOnTouchOutside(true);
                    datePicker.setButton(DialogInterface.BUTTON_POSITIVE, "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DatePicker temp=datePicker.getDatePicker();
                            beginYear=temp.getYear();
                            beginMonth=temp.getMonth()+1;
                            beginDay=temp.getDayOfMonth();
                            TimePickerDialog timePickerDialog=new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hour, int minute) {
                                    beginHour=hour;
                                    min=0;
                                    tv_bt.setText(beginYear+"-"+beginMonth+"-"+beginDay+"-"+beginHour);
                                    page=1;
                                    getData();
                                }
                            },calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),true);
                            timePickerDialog.setCancelable(true);
                            timePickerDialog.setCanceledOnTouchOutside(true);
                            timePickerDialog.show();
                        }
                    });
                    datePicker.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    datePicker.show();
                }
            });

            // The end picker opens on the stored begin date (beginMonth is 1-based, hence the -1)
            // and then asks for an hour. The range is checked at hour precision with the
            // "yyyy-MM-dd HH" pattern, using the begin fields written by the begin picker.
            tv_et.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Calendar calendar=Calendar.getInstance();
                    final DatePickerDialog datePicker=new DatePickerDialog(context,null,beginYear,beginMonth-1,beginDay);
                    datePicker.setCancelable(true);
                    datePicker.setCanceledOnTouchOutside(true);
                    datePicker.setButton(DialogInterface.BUTTON_POSITIVE, "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DatePicker temp=datePicker.getDatePicker();
                            endYear=temp.getYear();
                            endMonth=temp.getMonth()+1;
                            endDay=temp.getDayOfMonth();
                            TimePickerDialog timePickerDialog=new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hour, int minute) {
                                    endHour=hour;
                                    min=0;
                                    String beginTime=beginYear+"-"+beginMonth+"-"+beginDay+" "+beginHour;
                                    String endTime=endYear+"-"+endMonth+"-"+endDay+" "+endHour;
                                    SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH");
                                    try {
                                        // The range is accepted when the end hour is after the
                                        // begin hour or the two strings match. For example, begin
                                        // hour 8 and end hour 7 on the same day is refused with a
                                        // toast and tv_et keeps its old text.
                                        if(simpleDateFormat.parse(beginTime).before(simpleDateFormat.parse(endTime))) {
                                            tv_et.setText(endYear+"-"+endMonth+"-"+endDay+"-"+endHour);
                                            page=1;
                                            getData();
                                        }else if(beginTime.equals(endTime)){
                                            tv_et.setText(endYear+"-"+endMonth+"-"+endDay+"-"+endHour);
                                            page=1;
                                            getData();
                                        }else{
                                            MyToastUtils.showShort("请选择正确的时间");
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            },calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),true);
                            timePickerDialog.setCancelable(true);
                            timePickerDialog.setCanceledOnTouchOutside(true);
                            timePickerDialog.show();
                        }
                    });
                    datePicker.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    datePicker.show();
                }
            });
        }else{//分雨量
            type="10min";
            // beginYear through beginHour are seeded from now, so the end picker has a date to
            // open on and a lower bound before the begin picker is ever used.
            beginYear=calendar.get(Calendar.YEAR);
            beginMonth=calendar.get(Calendar.MONTH)+1;
            beginDay=calendar.get(Calendar.DAY_OF_MONTH);
            beginHour=calendar.get(Calendar.HOUR_OF_DAY);
            // tv_et holds now and tv_bt ten minutes earlier, matching the default "10min" type;
            // both use formatDate's yyyy-MM-dd-HH-mm text.
            tv_et.setText(formatDate(calendar.getTime()));
            calendar.set(Calendar.MINUTE,calendar.get(Calendar.MINUTE)-10);
            tv_bt.setText(formatDate(calendar.getTime()));
            ((TextView)linearLayout_1h.getChildAt(linearLayout_1h.getChildCount()-1)).setText("10min");
            ((TextView)linearLayout_3h.getChildAt(linearLayout_1h.getChildCount()-1)).setText("20min");
            chose_time_layout.setVisibility(View.VISIBLE);
            text_3.setText("30min");
            text_4.setText("60min");
            findViewById(R.id.rainstatistics_btn_6h).setVisibility(View.VISIBLE);
            findViewById(R.id.rainstatistics_btn_12h).setVisibility(View.VISIBLE);
            // Four minute presets remain (10, 20, 30 and 60 min); the fifth button is hidden.
            findViewById(R.id.rainstatistics_btn_24h).setVisibility(View.GONE);
            // The begin picker keeps both hour and minute, so tv_bt reads
            // year-month-day-hour-minute after a pick.
            tv_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Calendar calendar=Calendar.getInstance();
                    final DatePickerDialog datePicker=new DatePickerDialog(context,null,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
                    datePicker.setCancelable(true);
                    datePicker.setCanceledOnTouchOutside(true);
                    datePicker.setButton(DialogInterface.BUTTON_POSITIVE, "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DatePicker temp=datePicker.getDatePicker();
                            beginYear=temp.getYear();
                            beginMonth=temp.getMonth()+1;
                            beginDay=temp.getDayOfMonth();
                            TimePickerDialog timePickerDialog=new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hour, int minute) {
                                    // A hand-picked time no longer follows any preset, so the
                                    // highlight is cleared from the first four buttons before the
                                    // reload.
                                    findViewById(R.id.rainstatistics_btn_1h).setBackgroundResource(R.color.imagebrowser_white);
                                    findViewById(R.id.rainstatistics_btn_3h).setBackgroundResource(R.color.imagebrowser_white);
                                    findViewById(R.id.rainstatistics_btn_6h).setBackgroundResource(R.color.imagebrowser_white);
                                    findViewById(R.id.rainstatistics_btn_12h).setBackgroundResource(R.color.imagebrowser_white);
                                    beginHour=hour;
                                    beginMinute=minute;
                                    tv_bt.setText(beginYear+"-"+beginMonth+"-"+beginDay+"-"+beginHour+"-"+beginMinute);
                                    page=1;
                                    getData();
                                }
                            },calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),true);
                            timePickerDialog.setCancelable(true);
                            timePickerDialog.setCanceledOnTouchOutside(true);
                            timePickerDialog.show();
                        }
                    });
                    datePicker.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    datePicker.show();
                }
            });

            // The end picker opens on the begin date and compares at minute precision with the
            // "yyyy-MM-dd HH-mm" pattern, built from the begin and end fields.
            tv_et.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Calendar calendar=Calendar.getInstance();
                    final DatePickerDialog datePicker=new DatePickerDialog(context,null,beginYear,beginMonth-1,beginDay);
                    datePicker.setCancelable(true);
                    datePicker.setCanceledOnTouchOutside(true);
                    datePicker.setButton(DialogInterface.BUTTON_POSITIVE, "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DatePicker temp=datePicker.getDatePicker();
                            endYear=temp.getYear();
                            endMonth=temp.getMonth()+1;
                            endDay=temp.getDayOfMonth();
                            TimePickerDialog timePickerDialog=new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hour, int minute) {
                                    findViewById(R.id.rainstatistics_btn_1h).setBackgroundResource(R.color.imagebrowser_white);
                                    findViewById(R.id.rainstatistics_btn_3h).setBackgroundResource(R.color.imagebrowser_white);
                                    findViewById(R.id.rainstatistics_btn_6h).setBackgroundResource(R.color.imagebrowser_white);
                                    findViewById(R.id.rainstatistics_btn_12h).setBackgroundResource(R.color.imagebrowser_white);
                                    endHour=hour;
                                    endMinute=minute;
                                    String beginTime=beginYear+"-"+beginMonth+"-"+beginDay+" "+beginHour+"-"+beginMinute;
                                    String endTime=endYear+"-"+endMonth+"-"+endDay+" "+endHour+"-"+endMinute;
                                    SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH-mm");
                                    try {
                                        // With begin 10-30 on the same day, an end of 10-29 is
                                        // refused with a toast, while an end of 10-30 matches the
                                        // begin string and is accepted.
                                        if(simpleDateFormat.parse(beginTime).before(simpleDateFormat.parse(endTime))) {
                                            tv_et.setText(endYear+"-"+endMonth+"-"+endDay+"-"+endHour+"-"+endMinute);
                                            page=1;
                                            getData();
                                        }else if(beginTime.equals(endTime)){
                                            tv_et.setText(endYear+"-"+endMonth+"-"+endDay+"-"+endHour+"-"+endMinute);
                                            page=1;
                                            getData();
                                        }else{
                                            MyToastUtils.showShort("请选择正确的时间");
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            },calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),true);
                            timePickerDialog.setCancelable(true);
                            timePickerDialog.setCanceledOnTouchOutside(true);
                            timePickerDialog.show();
                        }
                    });
                    datePicker.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    datePicker.show();
                }
            });
        }
    }

    /**
     * Shows a full-screen list of names in a dialog, one centred TextView per entry, each 70
     * pixels high. The same method serves both the city and county boxes, and the target view
     * decides what happens after a pick. An empty list gives an empty dialog.
     */
    private void initDialog(List<String> list,final TextView textView){
        final Dialog dialog=new Dialog(this,R.style.fillDialog);
        View contentView=LayoutInflater.from(this).inflate(R.layout.view_emptylayout,null);
        LinearLayout linearLayout=(LinearLayout)contentView.findViewById(R.id.emptyview_layout);
        for (final String temp:list){
            TextView textView_1=new TextView(this);
            textView_1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,70));
            textView_1.setText(temp);
            textView_1.setGravity(Gravity.CENTER);
            // The name is kept as the tag, so the click handler reads it back from the tapped
            // view.
            textView_1.setTag(temp);
            linearLayout.addView(textView_1);
            textView_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textView.setText(v.getTag().toString());
                    dialog.dismiss();
                    page=1;
                    // Picking a city resets the county box to 全部 because the county list is looked
                    // up by city name; picking a county keeps the city.
                    if(textView!=tv_contry){
                        tv_contry.setText("全部");
                    }
                    getData();
                }
            });
        }
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * Attaches the listeners that depend on views bound in init: pull-to-refresh reloads page 1,
     * and the two selector lists change the rain type or the station class.
     */
    private void Listener() {
        //下拉刷新
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page=1;
                getData();
            }
        });
        // 分雨量、时雨量、日雨量
        horizontalListView[0].setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any position above 1 is treated as 日雨量.
                if (position == 0) { //分雨量
                   itemIndex = 0;
                } else if (position == 1) { // 时雨量
                    itemIndex = 1;
                } else { // 日雨量
                    itemIndex = 2;
                }
                page=1;
                // changeType runs before getData so that the request carries the new rain type's
                // default type value and range. The station list is then redrawn to show the
                // choice stored for that rain type.
                changeType();
                listAdapter[0].setItem(item1, itemIndex);
                listAdapter[1].setItem(item2, itemIndex2[itemIndex]);
                getData();
            }
        });
        horizontalListView[1].setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions other than 0 and 1 leave the stored choice unchanged, but the list is
                // still redrawn and the data reloaded.
                if (position == 0) { // 所有站
                    itemIndex2[itemIndex] = 0;
                } else if (position == 1) { // 国家站
                    itemIndex2[itemIndex] = 1;
                }
                // Only the remembered choice for the active rain type changes. Paging restarts at
                // page 1.
                listAdapter[1].setItem(item2, itemIndex2[itemIndex]);
                page=1;
                getData();
            }
        });
    }
    /**
     * Sends one request with the full filter state: itemIndex, an all-stations flag that is true
     * when the stored station choice for this rain type is 0, the city and county text, the begin
     * and end text exactly as shown, type, and page. The results replace the list rather than
     * append to it.
     */
    private void getData(){
        RainStation.getRainStationList(context, itemIndex, itemIndex2[itemIndex] == 0,tv_city.getText().toString(),tv_contry.getText().toString(),tv_bt.getText().toString(), tv_et.getText().toString(), type, page, new NetUtils.onNetCallBack() {
            @Override
            public void init() {

            }

            @Override
            public void finish(JSONObject jsonObject) throws JSONException {
                Log.i("tag","haha    "+jsonObject.toString());
                //观测时间
                LinkedHashMap map = RainStation.getRainStationList(jsonObject);
                int currentPage= Integer.valueOf(map.get("page").toString());
                int sumPage= Integer.valueOf(map.get("sumPage").toString());
                // Everything below, including stopping the refresh indicator and updating the page
                // buttons, happens only when the map holds a data entry.
                if (map.get("data") != null) {
                    List<RainStation> rainStationList = (List<RainStation>) map.get("data");
                    // An empty page still replaces the list, clearing the old rows, and shows the
                    // error toast; otherwise the observation time comes from the first station.
                    if (rainStationList.size() == 0) {
                        setErrorToast("雨量统计");
                    }else{
                        time.setText("观测时间：" + rainStationList.get(0).time);
                    }
                    rainStatisticsListAdapter.setItem(rainStationList);
                    rainStatisticsListAdapter.notifyDataSetChanged();
                    swipeRefreshView.setRefreshing(false);
                    swipeRefreshView.setLoading(false);
                    // The local page field decides the previous button, and the server's page
                    // values decide the next button. For example, with sumPage 3 and currentPage
                    // 3, next is disabled; on page 1, previous is disabled.
                    if (page == 1) {
                        btn_left.setEnabled(false);
                        btn_left.setClickable(false);
                        btn_left.setTextColor(getResources().getColor(R.color.imagebrowser_gray));
                    } else {
                        btn_left.setEnabled(true);
                        btn_left.setClickable(true);
                        btn_left.setTextColor(getResources().getColor(R.color.uvv_black));
                    }
                    if (sumPage == currentPage) {
                        btn_right.setEnabled(false);
                        btn_right.setClickable(false);
                        btn_right.setTextColor(getResources().getColor(R.color.imagebrowser_gray));
                    } else {
                        btn_right.setEnabled(true);
                        btn_right.setClickable(true);
                        btn_right.setTextColor(getResources().getColor(R.color.uvv_black));
                    }
                }
            }

            @Override
            public void error(int i, String s) {
                // On failure the list is replaced with an empty one, so rows from the last
                // successful request are not left showing, and both indicators are stopped. The
                // page buttons keep their last state.
                setErrorToast("雨量统计");
                swipeRefreshView.setRefreshing(false);
                swipeRefreshView.setLoading(false);
                List<RainStation> rainStationList=new ArrayList<>();
                rainStatisticsListAdapter.setItem(rainStationList);
                rainStatisticsListAdapter.notifyDataSetChanged();
                swipeRefreshView.setRefreshing(false);
                swipeRefreshView.setLoading(false);
            }
        });
    }
    /**
     * Fetches the city names, stores them in cityList so later taps can skip the request, and then
     * opens the picker. On failure only the server message is shown.
     */
    private void getCityList(){
        RainStation.getCityList(context, new NetUtils.onNetCallBack() {
            @Override
            public void init() {

            }

            @Override
            public void finish(JSONObject jsonObject) throws JSONException {
                cityList = RainStation.getCityList(jsonObject);
                initDialog(cityList,tv_city);
            }

            @Override
            public void error(int i, String s) {
                MyToastUtils.showShort(s);
            }
        });
    }
    private void getContryList(){
        // Uses the city text shown when the request is made. The result is stored in countryList,
        // but each tap fetches the list again.
        String city=tv_city.getText().toString();
        RainStation.getCountryList(context, city, new NetUtils.onNetCallBack() {
            @Override
            public void init() {

            }

            @Override
            public void finish(JSONObject jsonObject) throws JSONException {
                countryList=RainStation.getCountryList(jsonObject);
                initDialog(countryList,tv_contry);
            }

            @Override
            public void error(int i, String s) {
                MyToastUtils.showShort(s);
            }
        });
    }

    /**
     * 上方横向列表的适配器
     */
    private class ListAdapter extends BaseAdapter {
        /**
         * The highlighted position. It starts at 0 and is changed only through setItem.
         */
        private int index = 0;
        private String[] itemList;
        private LayoutInflater mInflater = LayoutInflater.from(context);
        /**
         * When true, the selected entry also gets a white background and the others bk_1; when
         * false, only the text colours change.
         */
        private boolean isChangeBGColor;

        private ListAdapter(String[] itemList, boolean isChangeBGColor) {
            super();
            this.itemList = itemList;
            this.isChangeBGColor = isChangeBGColor;
        }

        /**
         * Replaces the labels and the selected index and redraws. An index outside the array
         * highlights nothing.
         */
        private void setItem(String[] itemList, int index) {
            this.index = index;
            this.itemList = itemList;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return itemList.length;
        }

        @Override
        public Object getItem(int position) {
            return itemList[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are reused through the Holder stored as the view tag, so both colour branches
            // must set every property; a recycled row may still carry another position's colours.
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = mInflater.inflate(R.layout.activity_rainstatistics_item, null);
                holder.TextView = (TextView) convertView.findViewById(R.id.TextView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (position == index) {
                if (isChangeBGColor) {
                    holder.TextView.setBackgroundColor(getResources().getColor(android.R.color.white));
                }
                holder.TextView.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                if (isChangeBGColor) {
                    holder.TextView.setBackgroundColor(getResources().getColor(R.color.bk_1));
                }
                holder.TextView.setTextColor(getResources().getColor(R.color.text1_c));
            }
            holder.TextView.setText(itemList[position]);
            ((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            return convertView;
        }

        /**
         * Caches the label view found once per inflated row, so reused rows skip findViewById.
         */
        class Holder {
            TextView TextView;
        }
    }
}
