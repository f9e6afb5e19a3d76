/*
 * Runs a route-planning panel that sits around a list view. The header row holds the start place
 * and the footer row holds the end place, with waypoints from a RoutePathAdapter in between.
 * Start, end and waypoint picks each open SeachPlaceActivity through the fragment, and the picked
 * places come back through onActivityResult, which the host has to call with the fragment's
 * results. The place state lives in pathlist, pathPointlist, startRoutePath, endRoutePath and
 * tiemlist. The search button hands that state to a PlacesEventListener. The constructor runs
 * init, then listener, then initResources, because each step uses the views or the adapter set up
 * by the step before.
 */
package com.pelledor.gxznwg.ui.routeui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.brabevo.jtandroid.function.AppSetting;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.RoutePathAdapter;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.db.City;
import com.pelledor.gxznwg.model.RoutePath;
import com.pelledor.gxznwg.ui.SeachPlaceActivity;
import com.pelledor.gxznwg.utils.MyToastUtils;
import com.pelledor.gxznwg.view.MaxHeightListView;
import com.pelledor.gxznwg.view.PlaceSelectTitleBar;
import com.pelledor.gxznwg.view.RouteSelectBottom;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Registers itself as the path-change listener on each adapter that setRoutePathAdapter creates.
 */
public class RoutePlacesSectorBar implements RoutePathAdapter.OnPathChangeListener {
    private RouteSelectBottom routeSelectBottom;
    private PlaceSelectTitleBar placeSelectTitleBar;

    private View fragmentView;
    private Activity activity;
    private Fragment fragment;

    protected MaxHeightListView listview;

    private ImageView delete_header, delete_bottom;// 删除按钮
    private LinearLayout time_ly_header, time_ly_bottom, start_ly_header, end_ly_bottom;// 日期 起点按钮 终点按钮
    private TextView time_text_header, time_text_bottom;// 日期
    private LinearLayout path_bottom;
    private TextView starName;// 起点名称
    private TextView endName;// 终点名称

    private LinearLayout add_path;// 添加途经点按钮
    private TextView clear_path;// 清空途经点按钮
    private TextView change_txt;// 搜索按钮
    private LinearLayout close_bt;// 关闭按钮

    private City startCity;// 起点
    private City endCity;// 终点

    private LinearLayout ll_showMoreList;
    private RoutePathAdapter routePathAdapter;

    /**
     * The same list is given to every adapter built in setRoutePathAdapter, and it is what the
     * search button reports.
     */
    private List<RoutePath> pathlist; // 途经点列表
    /**
     * Collects the coordinate of each waypoint pick, and is passed to the waypoint and end
     * RoutePath objects through setPathPointlist. resetBar empties it in place.
     */
    private List<LatLonPoint> pathPointlist; // 途经点坐标列表
    /**
     * Holds date labels: index 0 is the start date and the last index is the end date.
     * initResources fills it with two entries, and the date picker overwrites them.
     */
    private List<String> tiemlist;
    private RoutePath startRoutePath, endRoutePath; // 起点 终点

    private LatLonPoint startPoint, endPoint; // 起点 终点
    /**
     * Request codes tell onActivityResult which slot a search result fills. The result is handled
     * only when the result code is 2.
     */
    public static final int REQUEST_CODE_PLACE_PATH = 1; // 途经点
    public static final int REQUEST_CODE_PLACE_START = 10; // 起点
    public static final int REQUEST_CODE_PLACE_END = 11; // 终点
    private boolean isfirstEndAdd = true;
    private boolean isfirstAdd = false; // 是否首次添加途经点

    /**
     * Captured once at construction. Every default date label and RoutePath time uses this
     * instant, not the time of the pick.
     */
    private Calendar calendar = Calendar.getInstance();
    private AppSetting appSetting;

    /**
     * Order matters: listener() needs the views found in init(), and initResources() sets the
     * adapter that the list's click handlers use.
     */
    public RoutePlacesSectorBar(Activity activity, Fragment fragment, View fragmentView) {
        this.activity = activity;
        this.fragment = fragment;
        this.fragmentView = fragmentView;

        pathlist = new ArrayList<>();
        tiemlist = new ArrayList<>();
        pathPointlist = new ArrayList<>();

        init();
        listener();
        initResources();
    }

    protected void init() {

        listview = (MaxHeightListView) fragmentView.findViewById(R.id.maxHeightListView);
        path_bottom = (LinearLayout) fragmentView.findViewById(R.id.path_bottom);
        add_path = (LinearLayout) fragmentView.findViewById(R.id.add_path);
        clear_path = (TextView) fragmentView.findViewById(R.id.clear_path);
        change_txt = (TextView) fragmentView.findViewById(R.id.change_txt);
        close_bt = (LinearLayout) fragmentView.findViewById(R.id.close_bt);
        ll_showMoreList = (LinearLayout) fragmentView.findViewById(R.id.ll_showMoreList);

        // 添加头部标签
        View headerView = LayoutInflater.from(activity).inflate(R.layout.layout_path_header, null);
        delete_header = (ImageView) headerView.findViewById(R.id.delete_img_header);
        time_ly_header = (LinearLayout) headerView.findViewById(R.id.time_ly_header);
        start_ly_header = (LinearLayout) headerView.findViewById(R.id.start_ly_header);
        time_text_header = (TextView) headerView.findViewById(R.id.time_text_header);
        starName = (TextView) headerView.findViewById(R.id.star_text_header);
        // The header is added before any adapter is set, since resetBar only calls setAdapter
        // later, from initResources. The header and footer count in the adapter that
        // listview.getAdapter() returns, which checkListViewSwitch depends on.
        listview.addHeaderView(headerView);

        // 添加尾部标签
        View footerView = LayoutInflater.from(activity).inflate(R.layout.layout_path_bottom, null);
        delete_bottom = (ImageView) footerView.findViewById(R.id.delete_img_bottom);
        time_ly_bottom = (LinearLayout) footerView.findViewById(R.id.time_ly_bottom);
        end_ly_bottom = (LinearLayout) footerView.findViewById(R.id.end_ly_bottom);
        time_text_bottom = (TextView) footerView.findViewById(R.id.time_text_bottom);
        endName = (TextView) footerView.findViewById(R.id.end_text_bottom);
        listview.addFooterView(footerView);

        placeSelectTitleBar = (PlaceSelectTitleBar) fragmentView.findViewById(R.id.PlaceSelectTitleBar);
        routeSelectBottom = (RouteSelectBottom) fragmentView.findViewById(R.id.RouteSelectBottom);

        // 默认初始状态
        delete_header.setVisibility(View.GONE);
        // Calendar.MONTH is zero-based, hence the +1. A build on March 5 shows "3月5日".
        time_text_header.setText((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日");
        time_text_bottom.setText((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日");
        placeSelectTitleBar.setVisibility(View.VISIBLE);
        endName.setTextColor(activity.getResources().getColor(R.color.color_theme_color));
        delete_bottom.setVisibility(View.GONE);
        path_bottom.setVisibility(View.GONE);
        delete_header.setVisibility(View.GONE);
        placeSelectTitleBar.setVisibility(View.VISIBLE);
    }

    protected void listener() {

        change_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (placesEventListener!=null){
                    // Passes the live waypoint list and the current start and end. endRoutePath is
                    // null if no end has been chosen or the end was deleted.
                    placesEventListener.onSearchButtonClick(pathlist,startRoutePath,endRoutePath);
                }
            }
        });
        close_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only hides the bottom route panel; no place state changes.
                routeSelectBottom.setVisibility(View.GONE);
            }
        });

        routeSelectBottom.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        start_ly_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SeachPlaceActivity.class);
                intent.putExtra("TYPE", "ROUTE_FRAGMENT");
                // Started through the fragment so the result reaches the fragment's
                // onActivityResult. REQUEST_CODE_PLACE_START there routes the pick to
                // setStartRoutePath.
                fragment.startActivityForResult(intent, REQUEST_CODE_PLACE_START);
            }
        });

        delete_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the placeholder label. time_ly_bottom compares against this exact text
                // to decide that no end is set.
                endName.setText("输入地名");
                endName.setTextColor(activity.getResources().getColor(R.color.color_theme_color));
                delete_bottom.setVisibility(View.GONE);
                path_bottom.setVisibility(View.GONE);
                // Clearing endRoutePath means the next search reports a null end.
                endRoutePath = null;
                checkListViewSwitch();
            }
        });
        end_ly_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SeachPlaceActivity.class);
                intent.putExtra("TYPE", "ROUTE_FRAGMENT");
                fragment.startActivityForResult(intent, REQUEST_CODE_PLACE_END);
            }
        });
        add_path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SeachPlaceActivity.class);
                intent.putExtra("TYPE", "ROUTE_FRAGMENT");
                // The request code marks the result as a waypoint, so onActivityResult appends it
                // to pathlist rather than replacing start or end.
                fragment.startActivityForResult(intent, REQUEST_CODE_PLACE_PATH);
            }
        });
        clear_path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the end-delete handler directly, so the end is cleared along with the
                // waypoints even though that button may be hidden. checkListViewSwitch then
                // recounts the rows after the adapter clears its path.
                delete_bottom.performClick();
                routePathAdapter.clearPath();
                checkListViewSwitch();
                if (placesEventListener!=null){
                    placesEventListener.clearPathButtonClick();
                }
            }
        });

        time_ly_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(activity, time_text_header, "START");
            }
        });

        time_ly_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The end date can only be set after an end place exists. That is detected by the
                // label still showing the placeholder text.
                if ("输入地名".equals(endName.getText().toString())) {
                    MyToastUtils.showShort("请设置终点");
                } else {
                    showDatePicker(activity, time_text_bottom, "END");
                }
            }
        });

        ll_showMoreList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter decides which rows fold away; this bar only provides the toggle row.
                routePathAdapter.switchPathMoreHide();
            }
        });

    }

    protected void initResources() {
        appSetting = new AppSetting(activity);
        // resetBar builds the first adapter and fills the default start before the date list is
        // seeded.
        resetBar();

        // Seeds exactly two entries, the start and end labels, which the date picker's set calls
        // index into.
        tiemlist.add(time_text_header.getText().toString());
        tiemlist.add(time_text_bottom.getText().toString());
    }

    //activty返回调用方
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent returns before checkListViewSwitch, so the row count is left unchanged.
        if (null == data)
            return;

        // The search activity marks a successful pick with result code 2; other codes skip place
        // handling.
        if (resultCode == 2) {   //  resultCode 为回传的标记
            if (requestCode==REQUEST_CODE_PLACE_PATH) {

                Log.d("tag_select", "path");
                isfirstAdd = true;

                Calendar.getInstance();
                String cityname = data.getStringExtra("CityName");
                LatLonPoint point = data.getParcelableExtra("PathPoint");
                // The coordinate is appended before the RoutePath is built, so this waypoint's
                // point list already contains its own point.
                pathPointlist.add(point);

                RoutePath routePath = new RoutePath();
                routePath.setPathPoint(point);
                routePath.setCityName(cityname);
                routePath.setTime((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日");
                routePath.setPathPointlist(pathPointlist);

                // addRoutePath appends to pathlist and rebuilds the adapter.
                addRoutePath(routePath);

            } else if (requestCode==REQUEST_CODE_PLACE_START) {

                Log.d("tag_select", "start");
                startPoint = data.getParcelableExtra("PathPoint");
                String cityname = data.getStringExtra("CityName");
                starName.setText(cityname);

                RoutePath routePath = new RoutePath();
                routePath.setPathPoint(startPoint);
                routePath.setCityName(cityname);
                routePath.setTime((calendar.get(Calendar.MONTH) + 1) + "月" +
                        calendar.get(Calendar.DATE) + "日");

                // setStartRoutePath sets the header label from routePath's cityName, replacing the
                // default start.
                setStartRoutePath(routePath);

            } else if (requestCode==REQUEST_CODE_PLACE_END) {

                Log.d("tag_select", "end");

                endPoint = data.getParcelableExtra("PathPoint");
                String cityname = data.getStringExtra("CityName");
                RoutePath routePath = new RoutePath();
                routePath.setPathPoint(endPoint);
                routePath.setCityName(cityname);
                routePath.setTime((calendar.get(Calendar.MONTH) + 1) + "月" +
                        calendar.get(Calendar.DATE) + "日");
                routePath.setPathPointlist(pathPointlist);

                // setEndRoutePath turns the end label white, shows the delete button, and shows
                // path_bottom when the city name is non-empty.
                setEndRoutePath(routePath);
            }
        }
        // Request code 200 fills the start city and 201 the end city. These are checked for any
        // result code, and only when the intent carries a "city" string.
        if (requestCode == 200 && data.getStringExtra("city") != null) {
            startCity = City.getCityInfo(data.getStringExtra("city"));
            placeSelectTitleBar.setText1Text(startCity.areaName);
            startPoint = startCity.latLng;
        }
        if (requestCode == 201 && data.getStringExtra("city") != null) {
            endCity = City.getCityInfo(data.getStringExtra("city"));
            placeSelectTitleBar.setText2Text(endCity.areaName);
            endPoint = endCity.latLng;
        }

        // Recounts rows after any result so the show-more toggle matches the new waypoint count.
        checkListViewSwitch();
    }

    /**
     * Resets the start to the stored location and clears the end. pathPointlist is emptied, but
     * the adapter is rebuilt over the current pathlist as is.
     */
    public void resetBar() {
        if (pathPointlist != null)
            pathPointlist.clear();
        setRoutePathAdapter();

        RoutePath routePath = new RoutePath();
        routePath.setCityName(BaseSharedPreferences.getInstance(activity).getLocation());
        // Double.parseDouble throws if the stored latitude or longitude is null or not numeric, so
        // stored values must be parseable.
        routePath.setPathPoint(new LatLonPoint(Double.parseDouble(BaseSharedPreferences.getInstance(activity).getLatitude()),
                Double.parseDouble(BaseSharedPreferences.getInstance(activity).getLongitude())));
        setStartRoutePath(routePath);

        endRoutePath=null;

        // The same placeholder reset as the end-delete handler, minus the row recount, which
        // follows below.
        endName.setText("输入地名");
        endName.setTextColor(activity.getResources().getColor(R.color.color_theme_color));
        delete_bottom.setVisibility(View.GONE);
        path_bottom.setVisibility(View.GONE);

        checkListViewSwitch();
    }

    /**
     * Implemented by the host to run the actual route search and to react when waypoints are
     * cleared.
     */
    public interface PlacesEventListener {
        void onSearchButtonClick(List<RoutePath>pathList,RoutePath startPath,RoutePath endPath);
        void clearPathButtonClick();
    }

    private PlacesEventListener placesEventListener;

    public void setPlacesEventListener(PlacesEventListener placesEventListener) {
        this.placesEventListener = placesEventListener;
    }
    ///////////////////////////Getters & Setters//////////////////////////////////////////////////////////

    public List<RoutePath> getPathlist() {
        return pathlist;
    }

    public RoutePath getStartRoutePath() {
        return startRoutePath;
    }

    public RoutePath getEndRoutePath() {
        return endRoutePath;
    }

    /**
     * Rebuilds the adapter on each add instead of only notifying, so a fresh listener registration
     * comes with every waypoint.
     */
    public void addRoutePath(RoutePath routePath) {
        this.pathlist.add(routePath);

        setRoutePathAdapter();
    }

    /**
     * startRoutePath must be non-null; its cityName is read at once for the header label.
     */
    public void setStartRoutePath(RoutePath startRoutePath) {
        this.startRoutePath = startRoutePath;
        this.starName.setText(startRoutePath.cityName);
    }

    /**
     * endRoutePath must be non-null, because cityName is read right away.
     */
    public void setEndRoutePath(RoutePath endRoutePath) {
        this.endRoutePath = endRoutePath;
        this.endName.setText(endRoutePath.cityName);

        this.endName.setTextColor(Color.parseColor("#FFFFFF"));
        this.delete_bottom.setVisibility(View.VISIBLE);
        if (!"".equals(endRoutePath.cityName)) {
            this.path_bottom.setVisibility(View.VISIBLE);
        }
    }

    ////////////////////////private methods//////////////////////////////////////////////////////////////

    private void setRoutePathAdapter() {
        // A new adapter over the same pathlist replaces any earlier one, and this bar registers as
        // its path-change listener.
        this.routePathAdapter = new RoutePathAdapter(activity,
                this.pathlist);
        listview.setAdapter(routePathAdapter);
        routePathAdapter.notifyDataSetChanged();
        routePathAdapter.setOnPathChangeListener(this);
    }

    /**
     * The count includes the header and the footer. With no waypoints it is 2 and the toggle is
     * hidden; with one waypoint it is 3 and the toggle shows.
     */
    private void checkListViewSwitch() {
        Log.d("tag", listview.getAdapter().getCount() + "|");
        if (listview.getAdapter().getCount() > 2) {
            ll_showMoreList.setVisibility(View.VISIBLE);
        } else {
            ll_showMoreList.setVisibility(View.GONE);
        }
    }

    private void showDatePicker(Context context,
                                final TextView textView,
                                final String type) {

        // The dialog opens on today. The calendar is then moved six days ahead to get the upper
        // bound.
        final Calendar datepickcalendar = Calendar.getInstance();

        final DatePickerDialog datePicker = new DatePickerDialog(context, null, datepickcalendar.get
                (Calendar.YEAR), datepickcalendar.get
                (Calendar.MONTH), datepickcalendar.get(Calendar.DAY_OF_MONTH));

        // Calendar is lenient, so the day overflows into the next month: a dialog opened on June
        // 28 gets a maximum of July 4.
        datepickcalendar.set(Calendar.DAY_OF_MONTH, datepickcalendar.get
                (Calendar.DAY_OF_MONTH) + 6);//设置日期为六天后
        Date afterTime = datepickcalendar.getTime();
        datePicker.setCancelable(true);
        datePicker.setCanceledOnTouchOutside(true);
        // Selectable dates run from now through six days later. The dialog's own date-set callback
        // is null; the positive button reads the picker instead.
        datePicker.getDatePicker().setMinDate(new Date().getTime());//默认不能比今天早
        datePicker.getDatePicker().setMaxDate(afterTime.getTime());//最多7天
        datePicker.setButton(DatePickerDialog.BUTTON_POSITIVE, "确认", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DatePicker datePicker2 = datePicker.getDatePicker();
                        datePicker2.getYear();
                        // DatePicker months are zero-based, so picking July gives 6 + 1 = 7 and a
                        // label such as "7月4日".
                        int month = datePicker2.getMonth() + 1; //month从0开始，要加1
                        int day = datePicker2.getDayOfMonth();
                        textView.setText(month + "月" + day + "日");
                        // START writes index 0 and END writes the last index, which relies on the
                        // two entries seeded in initResources.
                        if ("START".equals(type)) {
                            if (tiemlist.size()>0)
                                tiemlist.set(0,month + "月" + day + "日");
                        } else if ("END".equals(type)) {
                            tiemlist.set(tiemlist.size()-1,month + "月" + day + "日");
                        }
                        MyToastUtils.showLong("日期预报功能建设中，敬请期待，谢谢~");
                    }
                }); datePicker.setButton(DatePickerDialog.BUTTON_NEGATIVE, "取消", new
                        DialogInterface.OnClickListener()
                        {
                            // Cancel only dismisses; the label and tiemlist keep their previous
                            // dates.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            } }); datePicker.show(); }

    @Override
    public void onRemove(int position, RoutePath routePath) {
    }

}
