/*
 * Plans a multi-stop driving route on an AMap map and shows the weather for each stop on the day
 * the user plans to be there. The start, via points and end come from search-screen results, from
 * buttons inside marker info windows, or from the stored current location. Each choice goes
 * through getRouteWeather, which fetches a forecast, turns it into per-day WeatherSevenDay entries
 * and keeps the stop's name and chosen date in the parallel lists citypathlist and tiemlist, with
 * the forecast stored in weatherSevenDayMap under the name. searchRouteResult asks RouteSearch for
 * a drive through pathPointlist, draws it, converts each stop's date into a day offset and places
 * one weather marker per stop. Toolbar buttons separately load nearby scenic spots, stations or
 * airports as markers, and the host must forward lifecycle calls to the map view, as the overrides
 * near the end do.
 */
package com.pelledor.gxznwg.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.District;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearchCity;
import com.amap.api.services.route.WalkRouteResult;
import com.blankj.utilcode.util.LogUtils;
import com.syvaNix.netutils.NetUtils;
import com.brabevo.jtcomponent.task.bean.TaskResult;
import com.brabevo.jtcomponent.task.callback.SimpleTaskCallback;
import com.mirorix.baselib.utils.ImageUtils;
import com.mirorix.iconlib.utils.WeatherUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.business.RouteBusiness;
import com.pelledor.gxznwg.business.impl.RouteBusinessImpl;
import com.pelledor.gxznwg.component.xtqapi.Weather24H;
import com.pelledor.gxznwg.component.xtqapi.WeatherSevenDay;
import com.pelledor.gxznwg.db.City;
import com.pelledor.gxznwg.model.MarkOnMap;
import com.pelledor.gxznwg.model.RoutePath;
import com.pelledor.gxznwg.utils.DrivingRouteOverlay;
import com.pelledor.gxznwg.utils.MyToastUtils;
import com.pelledor.gxznwg.utils.RouteAnimationUtils;
import com.pelledor.gxznwg.utils.RoutePoiOverlay;
import com.pelledor.gxznwg.view.MaxHeightListView;
import com.pelledor.gxznwg.view.PlaceSelectTitleBar;
import com.pelledor.gxznwg.view.RouteSelectBottom;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class RouteFragment1 extends Fragment implements PoiSearch.OnPoiSearchListener {

    /**
     * Taken from getActivity() in onAttach; used as the Context for dialogs, inflation, resources
     * and RouteBusinessImpl.
     */
    private Activity context;
    /**
     * Obtained once from mMapView in initMap. Every marker, overlay and info-window adapter goes
     * through it, and aMap.clear() removes route lines and all markers at once.
     */
    private AMap aMap;
    private TextureMapView mMapView;
    private RouteSearch mRouteSearch;

    /**
     * Last successful drive search; setDrivingRouteOverlay reads its start and target positions,
     * so it must be assigned before that call.
     */
    private DriveRouteResult mDriveRouteResult;

    private View mView;

    private RouteAnimationUtils routeAnimationUtils;

    private PlaceSelectTitleBar placeSelectTitleBar;

    private RouteSelectBottom routeSelectBottom;

    /**
     * Request codes passed to SeachPlaceActivity; onActivityResult uses them to decide whether the
     * returned place is a via point, the start or the end.
     */
    private static final int REQUESTCODE = 1;
    private static final int REQUESTCODE_START = 10;
    private static final int REQUESTCODE_END = 11;

    /**
     * Via points in travel order, handed to DriveRouteQuery; index i matches pathlist index i, and
     * PathAdapter's delete removes the same position from both.
     */
    private List<LatLonPoint> pathPointlist = new ArrayList<LatLonPoint>();
    /**
     * Ordered stop names: the start at index 0, via points after it and the end last. Each name is
     * also the key of its forecast in weatherSevenDayMap, and this list runs parallel to tiemlist.
     */
    private List<String> citypathlist = new ArrayList<String>();

    /**
     * Chosen date per stop, same index as citypathlist, written as month number, a separator, day
     * number and a closing separator; searchRouteResult splits on those two separators to recover
     * the day.
     */
    private List<String> tiemlist = new ArrayList<String>();

    private ImageView delete_bottom, delete_header;
    private LinearLayout time_ly_bottom, end_ly_bottom, time_ly_header, start_ly_header;
    private TextView time_text_bottom, time_text_header;
    private TextView endName, starName;

    private RouteBusiness routeBusiness;

    /**
     * The only route type searchRouteResult handles.
     */
    private final int ROUTE_TYPE_DRIVE = 2;

    /**
     * One spinner shared by route search and the nearby-place loads; created lazily and dropped in
     * onDestroy.
     */
    private ProgressDialog progDialog = null;
    private City startCity;
    private City endCity;
    /**
     * Start defaults to the stored location in initMap; endPoint stays null until an end is
     * chosen. LatLonPoint takes latitude first.
     */
    private LatLonPoint startPoint;
    private LatLonPoint endPoint;

    private LinearLayout bottom_lyout_24h;
    private TextView tx_24h_msg;

    private TextView change_txt;

    private LinearLayout path_bottom;
    private LinearLayout add_path;
    private TextView clear_path;

    private ImageView map_attractions_mark, map_station_mark, map_airport_mark, map_anchorpoint_mark
            , map_forecast_mark;

    /**
     * Scratch item and result list for pushMarkOnMap and fakeData.
     */
    private MarkOnMap markOnMap;
    private ArrayList<MarkOnMap> markOnMapsList;
    protected MaxHeightListView listview;
    /**
     * The same list object is handed to PathAdapter, so adding or removing here changes what the
     * list view shows after a refresh.
     */
    List<RoutePath> pathlist = new ArrayList<>();
    PathAdapter mpathAdapter;
    private boolean followMove = true;
    private Handler handler = new Handler();
    private String ciryNames;
    private String pathLng = "";
    private String pathLat = "";
    int currentPage = 1;
    private PoiResult poiResult;
    private String POI_SEARCH_TYPE = "";
    private List<PoiItem> poiItems;
    private List<SuggestionCity> suggestionCities;
    private PoiSearch poiSearch;
    PoiSearch.Query query;
    private RoutePoiOverlay overlay;
    private LinearLayout close_bt;

    private int daysum = 0;
    /**
     * Set by each toolbar button; mark_view_res is the layout addSceniceMarToMap inflates for
     * every marker added afterwards, including those from pushMarkOnMap and fakeData.
     */
    private int mark_res;
    private int mark_view_res;

    /**
     * Hosts ly_h, the hourly strip that createInfoWindowForScenery rebuilds and setBottomView_24h
     * fills column by column.
     */
    private HorizontalScrollView bottom_hs_view;
    private LinearLayout ly_h;
    private LinearLayout mapLinear;
    private LinearLayout ll_showMoreList;

    // whether the next via point / end point is a new entry rather than a replacement
    private boolean isfirstAdd = true;
    private boolean isfirstEndAdd = true;
    // entry in citypathlist and tiemlist replaced by the via point date picker
    private int editPathIndex = 0;

    MarkerOptions markerOptions = new MarkerOptions();
    /**
     * Gate for addSceniceMarToMap: false after onCreateView, true once any nearby-place button has
     * been pressed.
     */
    private boolean isfales;
    ProgressDialog dialog;
    boolean isClick=true;
    /**
     * 1 after nearby-place markers were added, 2 after route weather markers; the info windows
     * pick their buttons from it.
     */
    int isShowView=0;
    Calendar calendar=Calendar.getInstance();
    MyLocationStyle myLocationStyle;
    /**
     * Last camera zoom, updated on every camera change.
     */
    float getZoomB=0;
    /**
     * Whether PathAdapter rows are shown; false makes getView return empty views.
     */
    boolean isShow=true;
    Marker marker=null;
    Marker marker_weather;
    /**
     * Every marker from addSceniceMarToMap; the toolbar buttons remove them before loading a new
     * set.
     */
    ArrayList<Marker>markerslist=new ArrayList<Marker>();
    private WeatherSevenDay weatherSevenDay;
    private ArrayList<WeatherSevenDay>weatherSevenDaysList;
    /**
     * Forecast per stop name. Two stops with the same name share one entry, and removing either
     * removes the forecast for both.
     */
    HashMap<String, List<WeatherSevenDay>> weatherSevenDayMap=new HashMap<>();
    /**
     * Counts getRouteWeather responses that were stored.
     */
    private int index=0;
    Weather24H weather24H;
    List<Weather24H>weather24HArrayList;
    LatLonPoint latLonPoint;
    String msg;
    /**
     * Marker whose info window was built last; a map click hides its window.
     */
    public Marker oldMarker;

    public RouteFragment1() {
    }

    /**
     * routeBusiness is created here so it exists before onCreateView wires the toolbar buttons
     * that use it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
        routeBusiness = new RouteBusinessImpl(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated first because initMap and Init look up their views in mView.
        // listener() comes after Init because it attaches handlers to views Init finds, such as
        // change_txt, close_bt and routeSelectBottom.
        mView = inflater.inflate(R.layout.activity_route, container, false);
        initMap(savedInstanceState);
        Init();
        listener();
        setDistrictSeach();
        // Nearby-place markers stay disabled until a toolbar button turns this on.
        isfales = false;
        return mView;
    }

    /**
     * Finds the views, builds the start row as list header and the end row as list footer around
     * the via-point rows, and wires their click handlers.
     */
    protected void Init() {
        listview = (MaxHeightListView) mView.findViewById(R.id.maxHeightListView);
        path_bottom = (LinearLayout) mView.findViewById(R.id.path_bottom);
        add_path = (LinearLayout) mView.findViewById(R.id.add_path);
        clear_path = (TextView) mView.findViewById(R.id.clear_path);
        map_attractions_mark = (ImageView) mView.findViewById(R.id.map_attractions_mark);
        map_station_mark = (ImageView) mView.findViewById(R.id.map_station_mark);
        map_airport_mark = (ImageView) mView.findViewById(R.id.map_airport_mark);
        map_anchorpoint_mark = (ImageView) mView.findViewById(R.id.map_anchorpoint_mark);
        map_forecast_mark = (ImageView) mView.findViewById(R.id.map_forecast_mark);
        change_txt = (TextView) mView.findViewById(R.id.change_txt);
        close_bt = (LinearLayout) mView.findViewById(R.id.close_bt);
        ll_showMoreList = (LinearLayout) mView.findViewById(R.id.ll_showMoreList);


        // Inflated without a parent and added as a header, so it stays above the via-point rows
        // whatever the adapter holds.
        View layout_path_header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_path_header, null);
        delete_header = (ImageView) layout_path_header.findViewById(R.id.delete_img_header);
        time_ly_header = (LinearLayout) layout_path_header.findViewById(R.id.time_ly_header);
        start_ly_header = (LinearLayout) layout_path_header.findViewById(R.id.start_ly_header);
        time_text_header = (TextView) layout_path_header.findViewById(R.id.time_text_header);
        delete_header.setVisibility(View.GONE);
        // Calendar.MONTH is zero-based, hence the +1. The label uses the same unpadded month/day
        // form that tiemlist entries take, so the date picker and route search read it the same
        // way.
        time_text_header.setText((calendar.get(Calendar.MONTH)+1)+"\u6708"+calendar.get(Calendar.DAY_OF_MONTH)+"\u65e5");

        starName = (TextView) layout_path_header.findViewById(R.id.star_text_header);
        // The start label comes from the stored location name; initMap sets startPoint from the
        // stored coordinates of the same place.
        starName.setText(BaseSharedPreferences.getInstance(getActivity()).getLocation());
        listview.addHeaderView(layout_path_header);

        // Footer row for the end point, with its own delete and date controls.
        View layout_path_bottom = LayoutInflater.from(getActivity()).inflate(R.layout.layout_path_bottom, null);
        delete_bottom = (ImageView) layout_path_bottom.findViewById(R.id.delete_img_bottom);
        time_ly_bottom = (LinearLayout) layout_path_bottom.findViewById(R.id.time_ly_bottom);
        end_ly_bottom = (LinearLayout) layout_path_bottom.findViewById(R.id.end_ly_bottom);
        time_text_bottom = (TextView) layout_path_bottom.findViewById(R.id.time_text_bottom);
        time_text_bottom.setText((calendar.get(Calendar.MONTH)+1)+"\u6708"+calendar.get(Calendar.DAY_OF_MONTH)+"\u65e5");
        endName = (TextView) layout_path_bottom.findViewById(R.id.end_text_bottom);

        listview.addFooterView(layout_path_bottom);

        // Adapter over the fragment's own pathlist; onActivityResult and the info-window buttons
        // later replace it with a new adapter over the same list.
        mpathAdapter = new PathAdapter(getActivity(), pathlist);
        listview.setAdapter(mpathAdapter);

        placeSelectTitleBar = mView.findViewById(R.id.PlaceSelectTitleBar);
        placeSelectTitleBar.setVisibility(View.VISIBLE);

        routeSelectBottom = mView.findViewById(R.id.RouteSelectBottom);

        bottom_lyout_24h = mView.findViewById(R.id.bottom_lyout_24h);
        tx_24h_msg = mView.findViewById(R.id.tx_24h_msg);
        bottom_hs_view = mView.findViewById(R.id.bottom_hs_view);
        // Starts the place search; the choice returns through onActivityResult under
        // REQUESTCODE_START.
        start_ly_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SeachPlaceActivity.class);
                intent.putExtra("TYPE", "ROUTE_FRAGMENT");
                startActivityForResult(intent, REQUESTCODE_START);
            }
        });
        // removes the end point and its weather
        delete_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = "\u8f93\u5165\u5730\u540d";
                endName.setText(text);
                endName.setTextColor(context.getResources().getColor(R.color.color_theme_color));
                delete_bottom.setVisibility(View.GONE);
                path_bottom.setVisibility(View.GONE);
                // The end stop is kept as the last entry of citypathlist and tiemlist, so the last
                // entry of each is dropped and the forecast under that name is removed from the
                // map.
                weatherSevenDayMap.remove(citypathlist.get(citypathlist.size() - 1));
                citypathlist.remove(citypathlist.size() - 1);
                tiemlist.remove(tiemlist.size() - 1);
                // The next end choice is appended in getRouteWeather instead of overwriting the
                // last entry, which is now a via point or the start.
                isfirstEndAdd = true;
                // The bottom panel is rebuilt from the shortened lists.
                routeSelectBottom.setWeatherList2(weatherSevenDayMap,citypathlist);
                checkListViewSwitch();
            }
        });
        end_ly_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SeachPlaceActivity.class);
                intent.putExtra("TYPE", "ROUTE_FRAGMENT");
                startActivityForResult(intent, REQUESTCODE_END);
            }
        });
        // The chosen place comes back under REQUESTCODE and is appended as a via point.
        add_path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SeachPlaceActivity.class);
                intent.putExtra("TYPE", "ROUTE_FRAGMENT");
                startActivityForResult(intent, REQUESTCODE);
            }
        });
        // Order matters: delete_bottom's handler indexes the last list entry, so it runs while the
        // lists still hold the end. clearPath then deletes each via point through its own handler,
        // which also trims pathPointlist, and clearData finally empties what remains.
        clear_path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete_bottom.performClick();
                mpathAdapter.clearPath();
                aMap.clear();
                clearData();
                checkListViewSwitch();
            }
        });

        // The START flag makes the picker overwrite tiemlist entry 0, the start's date.
        time_ly_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(getActivity(), time_text_header, "START");
            }
        });
        time_ly_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The end's date can only be edited once an end exists; the label still showing
                // the placeholder text that delete_bottom and clearData restore means there is
                // none.
                if ("\u8f93\u5165\u5730\u540d".equals(endName.getText().toString())) {
                    MyToastUtils.showShort("\u8bf7\u8bbe\u7f6e\u7ec8\u70b9");
                } else {
                    showDatePicker(getActivity(), time_text_bottom, "END");
                }
            }
        });
        // Collapses or expands the via-point rows.
        ll_showMoreList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mpathAdapter.switchHide();
            }
        });
        // The forecast button is hidden; routeSelectBottom can still be opened from the weather
        // info window's more link.
        map_forecast_mark.setVisibility(View.GONE);
    }

    /**
     * Appends one hourly column to ly_h: time, weather icon, weather text, temperature and a white
     * divider. The caller creates ly_h fresh and attaches it to bottom_hs_view, so columns
     * accumulate only within one info window.
     */
    private void setBottomView_24h(String date, String wep, String tem) {
        LinearLayout.LayoutParams ll_childP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ly_h.setOrientation(LinearLayout.HORIZONTAL);
        ly_h.setLayoutParams(ll_childP);

        LinearLayout.LayoutParams ll_c = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout ly_children = new LinearLayout(this.getActivity());
        ly_children.setOrientation(LinearLayout.VERTICAL);
        ly_children.setPadding(10, 5, 10, 5);
        ly_children.setLayoutParams(ll_c);

        // Weight 1 shares the column height among the four children.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        ll.gravity = Gravity.CENTER;
        TextView tx1 = new TextView(this.getActivity());
        tx1.setText(date);
        tx1.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.x30));
        tx1.setTextColor(Color.WHITE);
        tx1.setLayoutParams(ll);
        ly_children.addView(tx1);

        LinearLayout.LayoutParams ll_3 = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.x60), ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        ll_3.gravity = Gravity.CENTER;
        ll_3.bottomMargin = 10;
        ImageView img = new ImageView(this.getActivity());
        img.setImageDrawable(ImageUtils.zoomImage(context, WeatherUtils.getWeatherIconByName(wep), (int) context.getResources().getDimension(R.dimen.x60), (int) context.getResources().getDimension(R.dimen.x60)));
        img.setLayoutParams(ll_3);
        ly_children.addView(img);

        LinearLayout.LayoutParams ll_2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        ll_2.gravity = Gravity.CENTER;
        ll_2.weight = 1;
        TextView tx_wep = new TextView(this.getActivity());
        tx_wep.setText(wep);
        tx_wep.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.x30));
        tx_wep.setTextColor(Color.WHITE);
        tx_wep.setLayoutParams(ll_2);
        ly_children.addView(tx_wep);

        LinearLayout.LayoutParams ll_4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        ll_4.gravity = Gravity.CENTER;
        ll_4.weight = 1;
        TextView tx_tem = new TextView(this.getActivity());
        tx_tem.setText(tem + "\u00b0C");
        tx_tem.setTextColor(Color.WHITE);
        tx_tem.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.x30));
        tx_tem.setLayoutParams(ll_4);
        ly_children.addView(tx_tem);

        // A 1-pixel-wide, full-height divider after each column separates neighbouring hours.
        LinearLayout.LayoutParams ll_5 = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        View line_vertical = new View(this.getActivity());
        line_vertical.setBackgroundColor(Color.WHITE);
        line_vertical.setLayoutParams(ll_5);
        // The column and its divider are added together, so N hours produce 2N children in ly_h.
        ly_h.addView(ly_children);
        ly_h.addView(line_vertical);
    }

    /**
     * Shows a date picker limited to today through six days ahead and, on confirm, writes the date
     * into the label and into tiemlist. The six-day limit keeps the day offset computed in
     * searchRouteResult between 0 and 6, the index into a stop's daily forecast.
     */
    public void showDatePicker(Context context, TextView textView, String flag) {

        Calendar calendar = Calendar.getInstance();
        // No date-set listener is given; the choice is read only in the positive button, so
        // cancelling or touching outside leaves label and list unchanged.
        DatePickerDialog datePicker = new DatePickerDialog(context, null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));


        // Calendar is lenient, so adding 6 past the month end rolls over; from the 28th of a
        // 30-day month the maximum becomes the 4th of the next month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 6);
        Date data = calendar.getTime();
        datePicker.setCancelable(true);
        datePicker.setCanceledOnTouchOutside(true);
        // selectable range: today up to six days ahead
        datePicker.getDatePicker().setMinDate(new Date().getTime());
        datePicker.getDatePicker().setMaxDate(data.getTime());
        datePicker.setButton(DialogInterface.BUTTON_POSITIVE, "\u786e\u8ba4", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatePicker dp = datePicker.getDatePicker();
                int year = dp.getYear();
                // DatePicker months are zero-based as well.
                int month = dp.getMonth() + 1;
                int day = dp.getDayOfMonth();
                textView.setText(month + "\u6708" + day + "\u65e5");
                // START writes entry 0 only if a start has been recorded; END writes the last
                // entry, which is the end stop.
                if ("START".equals(flag)) {
                    if (tiemlist.size() > 0)
                        tiemlist.set(0, month + "\u6708" + day + "\u65e5");
                } else if ("END".equals(flag)) {
                    tiemlist.set(tiemlist.size() - 1, month + "\u6708" + day + "\u65e5");
                }
            }
        });
        datePicker.setButton(DialogInterface.BUTTON_NEGATIVE, "\u53d6\u6d88", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        datePicker.show();
    }

    /**
     * Creates the TextureMapView with tilt and rotate gestures off, puts it into ll_map and gives
     * it the saved state through onCreate, which the map view needs before it can draw.
     */
    private void initMap(Bundle bundle) {
        LinearLayout linearLayout = (LinearLayout) mView.findViewById(R.id.ll_map);
        AMapOptions aMapOptions = new AMapOptions();
        aMapOptions.tiltGesturesEnabled(false);
        aMapOptions.rotateGesturesEnabled(false);
        mMapView = new TextureMapView(context, aMapOptions);
        mMapView.onCreate(bundle);
        linearLayout.addView(mMapView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // The location style is built, but the location layer stays disabled; showCurrentLocation
        // draws its own marker with the same icon instead.
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(ImageUtils.zoomImageToView(context,
                R.mipmap.map_mascot, (int) context.getResources().getDimension(R.dimen.x60))));
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.setTrafficEnabled(false);
        aMap.showBuildings(false);
        aMap.showMapText(true);
        aMap.setMyLocationEnabled(false);

        // The stored coordinates are strings; Double.parseDouble throws if they are empty or
        // non-numeric.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(BaseSharedPreferences.getInstance(getActivity()).getLatitude()), Double.parseDouble(BaseSharedPreferences.getInstance(getActivity()).getLongitude()))));
        // Zoom 8.9 is also used by the anchor button and showCurrentLocation to return to this
        // view.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(8.9f));

        aMap.setMyLocationStyle(myLocationStyle);
        // LatLonPoint takes latitude first, unlike the longitude-first order of the weather calls.
        startPoint = new LatLonPoint(Double.parseDouble(BaseSharedPreferences.getInstance(getActivity()).getLatitude()), Double.parseDouble(BaseSharedPreferences.getInstance(getActivity()).getLongitude()));

        // Weather-style info windows until a scenic load switches to style 1.
        setInfoWindowStyle(0);

        // Tapping empty map closes the last info window and the hourly bar.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (oldMarker != null) {
                    oldMarker.hideInfoWindow();
                }
                bottom_lyout_24h.setVisibility(View.GONE);
            }
        });

        // Showing the info window makes the adapter from setInfoWindowStyle build it, and the
        // hourly strip is emptied and scrolled back so the scenic window can refill it.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                marker.showInfoWindow();
                MarkOnMap m = (MarkOnMap)marker.getObject();
                bottom_hs_view.removeAllViews();
                bottom_hs_view.scrollTo(0,0);
                // Returning true consumes the click, so AMap does not apply its default marker
                // handling on top.
                return true;
            }
        });
        // Both callbacks keep getZoomB at the current zoom.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                getZoomB = zoom;
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                getZoomB = cameraPosition.zoom;
            }
        });
        // One RouteSearch for the fragment; searchRouteResult sets a new listener on it for each
        // search.
        mRouteSearch = new RouteSearch(context);
    }

    /**
     * Puts a marker at the stored location, moves the camera there, resets the start label and
     * fetches its forecast as the start, so citypathlist entry 0 becomes this place. Does nothing
     * if initMap has not run.
     */
    public void showCurrentLocation() {
        if (myLocationStyle != null) {
            myLocationStyle.showMyLocation(false);
            aMap.setMyLocationStyle(myLocationStyle);

            // markerOptions is a field reused on each call, so every call adds another marker from
            // the same options object.
            markerOptions.icon(BitmapDescriptorFactory.fromView(ImageUtils.zoomImageToView(context,
                    R.mipmap.map_mascot, (int) context.getResources().getDimension(R.dimen.x60))));
            markerOptions.position(new LatLng(Double.parseDouble(BaseSharedPreferences.getInstance(getActivity()).getLatitude()), Double.parseDouble(BaseSharedPreferences.getInstance(getActivity()).getLongitude())));
            aMap.addMarker(markerOptions);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(BaseSharedPreferences.getInstance(getActivity()).getLatitude()), Double.parseDouble(BaseSharedPreferences.getInstance(getActivity()).getLongitude())), 8.9f));
            starName.setText(BaseSharedPreferences.getInstance(getActivity()).getLocation());
            // isStart true with the header date, so entry 0 of citypathlist and tiemlist is
            // replaced or created.
            getRouteWeather(BaseSharedPreferences.getInstance(getActivity()).getLongitude(), BaseSharedPreferences.getInstance(getActivity()).getLatitude(), starName.getText().toString(), true, false, time_text_header.getText().toString());
        }
    }

    /**
     * Wires the route-search button, the nearby-place toolbar, the anchor and forecast buttons and
     * the bottom panel's close button.
     */
    private void listener() {
        // A route search needs an end; the label still showing the placeholder text means none has
        // been chosen.
        change_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setInfoWindowStyle(0);
                if (!endName.getText().equals("\u8f93\u5165\u5730\u540d")) {
                    // Mode 0 is passed straight into DriveRouteQuery as the driving strategy.
                    searchRouteResult(ROUTE_TYPE_DRIVE, 0);
                } else {
                    Toast.makeText(context, "\u8bf7\u8f93\u5165\u5730\u540d", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Loads nearby scenic spots with the scenery info window. The map is cleared first,
        // removing the route, its weather markers and the previous set, before new markers are
        // added.
        map_attractions_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setInfoWindowStyle(1);
                aMap.clear();
                if(markerslist.size()>0){
                    for(int i=0;i<markerslist.size();i++){
                        markerslist.get(i).remove();
                    }
                }
                // Enables addSceniceMarToMap for the markers this load returns.
                isfales = true;
                mark_res = R.mipmap.map_pattractions;
                mark_view_res = R.layout.layout_marker_attractions;


                // Both callbacks go through runOnUiIfAttached, which posts to the UI thread and
                // drops the work once the fragment has lost its activity.
                routeBusiness.nearScenicAndWeather(new SimpleTaskCallback() {
                    @Override
                    public void onTaskStart() {
                        runOnUiIfAttached(() -> {

                            if (progDialog == null) {
                                progDialog = new ProgressDialog(context);
                                progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progDialog.setIndeterminate(false);
                                progDialog.setCancelable(true);
                            }
                            progDialog.setMessage("\u6b63\u5728\u52a0\u8f7d\u666f\u70b9\u5730\u56fe\u6570\u636e\u4e2d\uff0c\u8bf7\u7a0d\u540e\u2026\u2026");
                            progDialog.show();
                        });
                    }

                    @Override
                    public void onTaskCompleted(TaskResult taskResult) {
                        runOnUiIfAttached(() -> {
                            progDialog.cancel();
                            if (taskResult.isSuccessful()) {

                                // The payload under "markOnMapList" is cast to a list of
                                // MarkOnMap, and each item becomes a marker with the layout chosen
                                // above. The camera then centres on the stored location at the
                                // same zoom value given as the last argument to the business call.
                                for (MarkOnMap m : (List<MarkOnMap>) taskResult.getObjectPayload("markOnMapList")) addSceniceMarToMap(m, mark_view_res);
                                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(BaseSharedPreferences.getInstance(getActivity()).getLatitude()), Double.parseDouble(BaseSharedPreferences.getInstance(getActivity()).getLongitude())), 10.9f));

                            } else {
                                MyToastUtils.showLong("\u5931\u8d25\uff01" + taskResult.getMessage());
                            }
                        });
                    }
                }, BaseSharedPreferences.getInstance(getActivity()).getLongitude(), BaseSharedPreferences.getInstance(getActivity()).getLatitude(), 10.9f);
            }
        });
        // Same flow as the scenic button, but for railway stations, with weather-style info
        // windows and zoom 9.9.
        map_station_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setInfoWindowStyle(0);
                aMap.clear();
                if(markerslist.size()>0){
                    for(int i=0;i<markerslist.size();i++){
                        markerslist.get(i).remove();
                    }
                }
                isfales = true;
                mark_res = R.mipmap.map_pstation;
                mark_view_res = R.layout.layout_marker_station;

                routeBusiness.nearRailwayStationAndWeather(new SimpleTaskCallback() {
                    @Override
                    public void onTaskStart() {
                        runOnUiIfAttached(() -> {

                            if (progDialog == null) {
                                progDialog = new ProgressDialog(context);
                                progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progDialog.setIndeterminate(false);
                                progDialog.setCancelable(true);
                            }
                            progDialog.setMessage("\u6b63\u5728\u52a0\u8f7d\u8f66\u7ad9\u5730\u56fe\u6570\u636e\u4e2d\uff0c\u8bf7\u7a0d\u540e\u2026\u2026");
                            progDialog.show();
                        });
                    }

                    @Override
                    public void onTaskCompleted(TaskResult taskResult) {
                        runOnUiIfAttached(() -> {
                            progDialog.cancel();
                            if (taskResult.isSuccessful()) {

                                for (MarkOnMap m : (List<MarkOnMap>) taskResult.getObjectPayload("markOnMapList")) addSceniceMarToMap(m, mark_view_res);
                                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(BaseSharedPreferences.getInstance(getActivity()).getLatitude()), Double.parseDouble(BaseSharedPreferences.getInstance(getActivity()).getLongitude())), 9.9f));

                            } else {
                                MyToastUtils.showLong("\u5931\u8d25\uff01" + taskResult.getMessage());
                            }
                        });
                    }
                }, BaseSharedPreferences.getInstance(getActivity()).getLongitude(), BaseSharedPreferences.getInstance(getActivity()).getLatitude(), 9.9f);
            }
        });
        // Same flow for airports, with zoom 6.5 so that more distant results are in view.
        map_airport_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setInfoWindowStyle(0);
                aMap.clear();
                if(markerslist.size()>0){
                    for(int i=0;i<markerslist.size();i++){
                        markerslist.get(i).remove();
                    }
                }
                isfales = true;
                mark_res = R.mipmap.map_pairport;
                mark_view_res = R.layout.layout_marker_airport;
                routeBusiness.nearAirportAndWeather(new SimpleTaskCallback() {
                    @Override
                    public void onTaskStart() {
                        runOnUiIfAttached(() -> {

                            if (progDialog == null) {
                                progDialog = new ProgressDialog(context);
                                progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progDialog.setIndeterminate(false);
                                progDialog.setCancelable(true);
                            }
                            progDialog.setMessage("\u6b63\u5728\u52a0\u8f7d\u673a\u573a\u5730\u56fe\u6570\u636e\u4e2d\uff0c\u8bf7\u7a0d\u540e\u2026\u2026");
                            progDialog.show();
                        });
                    }

                    @Override
                    public void onTaskCompleted(TaskResult taskResult) {
                        runOnUiIfAttached(() -> {
                            progDialog.cancel();
                            if (taskResult.isSuccessful()) {

                                for (MarkOnMap m : (List<MarkOnMap>) taskResult.getObjectPayload("markOnMapList")) addSceniceMarToMap(m, mark_view_res);
                                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(BaseSharedPreferences.getInstance(getActivity()).getLatitude()), Double.parseDouble(BaseSharedPreferences.getInstance(getActivity()).getLongitude())), 6.5f));

                            } else {
                                MyToastUtils.showLong("\u5931\u8d25\uff01" + taskResult.getMessage());
                            }
                        });
                    }
                }, BaseSharedPreferences.getInstance(getActivity()).getLongitude(), BaseSharedPreferences.getInstance(getActivity()).getLatitude(), 6.5f);
            }
        });
        // Returns the camera to the stored location at the starting zoom without touching markers.
        map_anchorpoint_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setInfoWindowStyle(0);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(BaseSharedPreferences.getInstance(getActivity()).getLatitude()), Double.parseDouble(BaseSharedPreferences.getInstance(getActivity()).getLongitude())), 8.9f));

            }
        });
        // Opens the bottom weather panel; this button is hidden in Init.
        map_forecast_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setInfoWindowStyle(0);
                routeSelectBottom.setVisibility(View.VISIBLE);
            }
        });
        close_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                routeSelectBottom.setVisibility(View.GONE);
            }
        });

        // Page changes of the bottom panel need no handling here.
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
    }

    /**
     * Searches a driving route from the start point through the via points to the end point.
     */
    public void searchRouteResult(int routeType, int mode) {
        // The spinner is hidden again in onDriveRouteSearched, whatever the outcome.
        showProgressDialog();
        // Removes the previous route line and every marker so only the new route and its stops
        // remain.
        aMap.clear();

        // Uses whatever startPoint and endPoint hold now; getRouteWeather overwrites both from its
        // coordinates when a start or end forecast arrives.
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        if (routeType == ROUTE_TYPE_DRIVE) {

            // No avoid-areas (null) and no avoid-road (""); pathPointlist supplies the via points
            // in order.
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode,
                    pathPointlist, null, "");
            mRouteSearch.calculateDriveRouteAsyn(query);
            // The listener is replaced on every search, so only the closure of the latest call
            // handles results.
            mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                @Override
                public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

                }

                @Override
                public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
                    // Failures and empty results only close the spinner; the map stays cleared.
                    hintProgressDialog();
                    if (errorCode == AMapException.CODE_AMAP_SUCCESS && driveRouteResult != null
                            && driveRouteResult.getPaths() != null && driveRouteResult.getPaths().size() > 0) {
                        mDriveRouteResult = driveRouteResult;
                        // Only the first returned path is drawn and used for district weather.
                        final DrivePath drivePath = mDriveRouteResult.getPaths().get(0);
                        setDrivingRouteOverlay(drivePath);
                        // day offsets of each stop relative to today
                        List tieme = new ArrayList();
                        // calendar is the field captured when the fragment was created, so "today"
                        // here is that day, not necessarily the current one.
                        String mytiem = calendar.get(Calendar.DAY_OF_MONTH) + "";
                        for (int i = 0; i < tiemlist.size(); i++) {
                            Log.d("tag", tiemlist.get(i).split("\u6708")[1].split("\u65e5")[0]);
                            // Offset = chosen day of month minus today's day of month from the
                            // calendar field. Example: today is the 5th and the stop is on the
                            // 8th, giving 3. The offset is later used as the index into that
                            // stop's daily forecast list, where index 0 is today.
                            // A stop in the next month adds the length of the current month.
                            int offset = Integer.parseInt(tiemlist.get(i).split("\u6708")[1].split("\u65e5")[0])-Integer.parseInt(mytiem);
                            // Example: today is the 29th of a 30-day month and the stop is on the
                            // 2nd, so 2 - 29 = -27, plus 30 gives 3.
                            if (offset < 0) offset += calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                            tieme.add(offset);
                        }
                        if (citypathlist != null || citypathlist.size() != 0) {
                            Log.d("tag",JSONObject.toJSONString(citypathlist));
                            Log.d("tag", JSONObject.toJSONString(tieme));
                            Log.d("tag", JSONObject.toJSONString(pathPointlist)
                                    + JSONObject.toJSONString(startPoint) + JSONObject.toJSONString(endPoint));
                            Log.d("tag", weatherSevenDayMap.size() + "");
                            Log.d("tag", JSONObject.toJSONString(weatherSevenDayMap));

                            // One weather marker per stop. Index i must exist in both tieme and
                            // citypathlist, so the loop relies on tiemlist and citypathlist having
                            // the same length.
                            for (int i = 0; i < citypathlist.size(); i++) {
                                addRouteWeatherToMapTest(i, citypathlist.get(i), (Integer)tieme.get(i), weatherSevenDayMap);
                            }
                        }
                    }
                }

                @Override
                public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

                }

                @Override
                public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

                }
            });
        }
    }

    /**
     * Fetches the 24-hour forecast for a point (longitude before latitude) and, if it has entries,
     * hands it to setNewMarker with the first hour's weather. An error adds no marker.
     */
    private void get7DayWeather(String name, String lat, String lon) {
        Weather24H.get24hForecast(context, lon, lat, new NetUtils.onNetCallBack() {
            @Override
            public void init() {

            }

            @Override
            public void finish(org.json.JSONObject response) throws JSONException {
                // fastjson parses the "data" string as an array of Weather24H.
                List<Weather24H> weathers = JSON.parseArray(response.getString("data"), Weather24H.class);
                if(weathers!=null&&weathers.size()>0){
                    String wep=weathers.get(0).getWep();
                    setNewMarker(name,lat,lon,weathers,wep);
                }
            }

            @Override
            public void error(int statusCode, String errorMsg) {

            }
        });
    }

    /**
     * Renders a district marker showing the name, a route icon and the first hour's weather icon,
     * then attaches a MarkOnMap summarising the 24 hours for its info window.
     */
    private void setNewMarker(String title, String latitude, String longitude,List<Weather24H>weather24HList,String wep) {
        View layout_marker_weather= View.inflate(context, R.layout.layout_marker_weather,null);
        TextView iconText = layout_marker_weather.findViewById(R.id.icon_tx);
        ImageView iconView = layout_marker_weather.findViewById(R.id.icon_weather);
        ImageView locationView = layout_marker_weather.findViewById(R.id.location_mark);
        iconText.setText(title);

        locationView.setImageDrawable(ImageUtils.zoomImage(context, R.mipmap.amap_route,
                (int) context.getResources().getDimension(R.dimen.x60), (int) context.getResources().getDimension(R.dimen.x60)));
        iconView.setImageDrawable(ImageUtils.zoomImage(context, WeatherUtils.getWeatherIconByName(wep),
                (int) context.getResources().getDimension(R.dimen.x80), (int) context.getResources().getDimension(R.dimen.x80)));
        Bitmap bitmap = convertViewToBitmap(layout_marker_weather);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap));

        // A local variable; the field of the same name is left unchanged.
        Marker marker_weather= aMap.addMarker(markerOption);
        // highest and lowest temperature of the 24h forecast
        int t2=-100;
        // Starts at 100 so the first real temperature replaces it; with a non-empty list, which
        // get7DayWeather ensures, neither start value survives.
        int t3=100;
        for(Weather24H weather24H:weather24HList){
            // Example: hourly temperatures 18, 25 and 21 give t2 = 25 and t3 = 18. A temperature
            // that is not an integer string throws NumberFormatException.
            if(Integer.parseInt(weather24H.getTem())>t2){
                t2=Integer.parseInt(weather24H.getTem());
            }
            if(Integer.parseInt(weather24H.getTem())<t3){
                t3=Integer.parseInt(weather24H.getTem());
            }
        }
        MarkOnMap markOnMap=new MarkOnMap();
        markOnMap.stationName = title;
        markOnMap.latitude = latitude;
        markOnMap.longitude = longitude;
        // The daily minimum goes into daytem and the maximum into nighttem.
        markOnMap.daytem = t3+"";
        markOnMap.nighttem = t2+"";

        // Day weather from the first hour and night weather from the last hour of the list.
        markOnMap.daywep = weather24HList.get(0).getWep();
        markOnMap.nightwep = weather24HList.get(weather24HList.size()-1).getWep();

        // datetime equals the station name, which the info windows treat as a request to show live
        // weather rather than a stored forecast day.
        markOnMap.datetime = title;
        marker_weather.setObject(markOnMap);
        marker_weather.setClickable(true);
        marker_weather.setTitle(title);
    }

    // puts a weather marker on each district the route passes through, except the first one
    private void addPathMarker(DrivePath path) {

        // Routes without steps add no district markers.
        if (path == null || path.getSteps().size() <= 0) {
            return;
        }

        // citysss collects the chosen polyline points and districtList the city-plus-district keys
        // already handled, so each district is marked once across all steps.
        List<String> citysss = new ArrayList<>();
        List<String> districtList = new ArrayList<>();
        for (int i = 0; i < path.getSteps().size(); i++) {
            DriveStep driveStep = path.getSteps().get(i);

            if (driveStep.getRouteSearchCityList() == null)
                continue;

            List<RouteSearchCity> routeSearchCityList = driveStep.getRouteSearchCityList();
            for (RouteSearchCity routeSearchCity : routeSearchCityList) {
                String searchCityName = routeSearchCity.getSearchCityName();

                List<District> districtLists = routeSearchCity.getDistricts();
                for (District district : districtLists) {
                    String districtName = district.getDistrictName();
                    // The key joins city and district name, so equally named districts in
                    // different cities are kept apart.
                    if (districtList.indexOf(searchCityName+districtName) < 0) {
                        // The district's position among its city's districts picks a point along
                        // the step's polyline. Example: 3 districts and a 10-point polyline give
                        // (1/3)*10 = 3, (2/3)*10 = 6 and (3/3)*10 = 10 for the three districts.
                        int point = (int) ((float) (((float) routeSearchCity.getDistricts().indexOf(district)
                                + 1) / (float) routeSearchCity.getDistricts().size()) * driveStep.getPolyline().size());
                        // Index 10 in that example is past the end, so it is pulled back to 9, the
                        // last point.
                        int key = point >= driveStep.getPolyline().size() ? point - 1 : point;
                        citysss.add("" + driveStep.getPolyline().get(key));
                        districtList.add(searchCityName+districtName);
                        if (driveStep != null) {
                            // Each remaining district starts its own asynchronous request, so
                            // markers appear in the order the responses arrive.
                            if(citysss.size()!=1){
                                get7DayWeather(searchCityName + ","+districtName,
                                        "" + driveStep.getPolyline().get(key).getLatitude(),
                                        "" + driveStep.getPolyline().get(key).getLongitude());
                            }
                        }

                    }
                }
            }

        }
        Log.d("222",JSON.toJSONString(citysss));
        Log.d("222",JSON.toJSONString(districtList));
    }

    /**
     * Turns one nearby-place item into a marker using layout r and records it in markerslist. Only
     * runs once a toolbar button has set isfales; r must contain icon_weather and icon_tx, while
     * icon_local_name is optional.
     */
    public void addSceniceMarToMap(final MarkOnMap markOnMap,final int r) {
        if (isfales) {
            View markerView = LayoutInflater.from(getActivity()).inflate(r,null,false);
            ImageView icon_weather = markerView.findViewById(R.id.icon_weather);
            TextView tem_tx = markerView.findViewById(R.id.icon_tx);
            TextView icon_local_name = markerView.findViewById(R.id.icon_local_name);
            // getDaytem must not be null; an empty value leaves the temperature text blank.
            if (!markOnMap.getDaytem().isEmpty()) {
                tem_tx.setText(markOnMap.getDaytem() + "\u00b0C");
            } else {
                tem_tx.setText("");
            }
            if (icon_local_name != null) {
                icon_local_name.setText(markOnMap.getStationName());
            }
            // A missing weather name is replaced by a fixed text before the icon lookup and stored
            // back into the item, so its info window sees the same value.
            if (markOnMap.daywep == null || markOnMap.daywep.length() == 0) {
                markOnMap.daywep = "\u7f3a\u6d4b";
            }
            icon_weather.setImageResource(WeatherUtils.getWeatherIconByName(markOnMap.daywep));
            // Makes the next info window offer the start, end and via-point buttons.
            isShowView=1;

            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(Double.parseDouble(markOnMap.getLatitude()), Double.parseDouble(markOnMap.getLongitude())))
                    .icon(BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(markerView)));

            // marker keeps only the latest one; markerslist holds them all for later removal.
            marker = aMap.addMarker(markerOption);
            marker.setClickable(true);
            marker.setTitle(markOnMap.getStationName());
            marker.setObject(markOnMap);
            markerslist.add(marker);
        }
    }
    /**
     * Renders a view that is not attached to a window into a bitmap.
     */
    public Bitmap convertViewToBitmap(View view) {
        // Unspecified specs let the view take the size of its content, since it has no parent to
        // constrain it; layout then gives it those bounds, without which the drawing cache would
        // be empty.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // The bitmap is the view's own drawing cache and is passed straight to
        // BitmapDescriptorFactory.fromBitmap.
        return view.getDrawingCache();

    }

    /**
     * Places the weather marker for stop i, whose name is passed as citypathlist and whose day
     * offset is num. Offset 0 uses live weather for the stop's coordinates, and later days use the
     * stored forecast day.
     */
    public void addRouteWeatherToMapTest(int i, String citypathlist,int num, HashMap<String, List<WeatherSevenDay>> weatherSevenDayMap) {
        // Without any stored forecast there is no position to place a marker at.
        if (weatherSevenDayMap.size() == 0)
            return;
        isShowView=2;
        // a stop planned for today shows the live weather, later days the forecast
        if(num == 0 && weatherSevenDayMap.size()>0 &&
                weatherSevenDayMap.get(citypathlist)!=null&&
                weatherSevenDayMap.get(citypathlist).size()>0){
            // get(num) needs the stop's list to hold more than num days; the list's first entry
            // supplies the coordinates because num is 0 in this branch.
            Weather24H.getLiveWeather(context, weatherSevenDayMap.get(citypathlist).get(num).getLon(),
                    weatherSevenDayMap.get(citypathlist).get(num).getLat(), new NetUtils.onNetCallBack() {
                        @Override
                        public void init() {

                        }

                        @Override
                        public void finish(org.json.JSONObject response) throws JSONException {
                            // A successful reply carries "status" true and a "data" object whose
                            // "weather" string names the icon.
                            if(response!=null&& response.getString("data")!=null&& response.getBoolean("status")){
                                try {
                                    org.json.JSONObject tems=response.getJSONObject("data");

                                    String temp=tems.getString("temp");
                                    String weather=tems.getString("weather");
                                    if(temp!=null){
                                        temp.replace("\u2103","");
                                    }

                                    // The live weather name only picks the icon; the marker's
                                    // label and stored temperatures still come from the forecast
                                    // day.
                                    setMarker(i, citypathlist, num, weatherSevenDayMap,weather);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else{
                                setMarker(i, citypathlist, num, weatherSevenDayMap,"\u7f3a\u6d4b");
                                LogUtils.e("\u83b7\u53d6\u57ce\u5e02\u768424\u5c0f\u65f6\u5929\u6c14\u9884\u62a5\u5931\u8d25\uff01"+(response!=null?response.getString("message"):""));
                            }

                        }

                        @Override
                        public void error(int statusCode, String errorMsg) {
                            // On a network error the stored forecast for the day stands in for
                            // live weather.
                            setMarker(i, citypathlist, num, weatherSevenDayMap,weatherSevenDayMap.get(citypathlist).get(num).getDayWep());
                        }
                    });
        }else if(weatherSevenDayMap.size()>0 && weatherSevenDayMap.get(citypathlist)!=null && weatherSevenDayMap.get(citypathlist).size()>0){
            // Later days or no live lookup: the forecast's day weather picks the icon.
            setMarker(i, citypathlist, num, weatherSevenDayMap,weatherSevenDayMap.get(citypathlist).get(num).getDayWep());
        }else{
            setMarker(i, citypathlist, num, weatherSevenDayMap,"");
        }

    }
    /**
     * Draws one stop marker, with the forecast date (or the chosen date when no forecast is
     * stored), a start, through or end icon by position and the weather icon. It then attaches a
     * MarkOnMap with that day's forecast.
     */
    private void setMarker(int i, String citypathlist,int num, HashMap<String, List<WeatherSevenDay>> weatherSevenDayMap,String weather){
        View layout_marker_weather= View.inflate(context, R.layout.layout_marker_weather,null);
        TextView iconText = layout_marker_weather.findViewById(R.id.icon_tx);
        ImageView iconView = layout_marker_weather.findViewById(R.id.icon_weather);
        ImageView locationView = layout_marker_weather.findViewById(R.id.location_mark);
        // Both lookups assume the stop's name is a key in the map.
        if(weatherSevenDayMap.size()>0&&weatherSevenDayMap.get(citypathlist).size()>0){
            iconText.setText(weatherSevenDayMap.get(citypathlist).get(num).getDateTime());
        }else{
            iconText.setText(tiemlist.get(i));
        }
        // start, end or via point icon
        if(weatherSevenDayMap.size()==2){
            // Position is judged against the number of entries in weatherSevenDayMap. Example:
            // stops A, B and C give size 3, so i = 0 gets the start icon, 1 the through icon and 2
            // the end icon.
            if(i==0){
                locationView.setImageDrawable(ImageUtils.zoomImage(context, R.mipmap.amap_start,
                        (int) context.getResources().getDimension(R.dimen.x80), (int) context.getResources().getDimension(R.dimen.x80)));
            }else if(i==weatherSevenDayMap.size()-1){
                locationView.setImageDrawable(ImageUtils.zoomImage(context, R.mipmap.amap_end,
                        (int) context.getResources().getDimension(R.dimen.x80), (int) context.getResources().getDimension(R.dimen.x80)));
            }
        }else{
            if(i==0){
                locationView.setImageDrawable(ImageUtils.zoomImage(context, R.mipmap.amap_start,
                        (int) context.getResources().getDimension(R.dimen.x80), (int) context.getResources().getDimension(R.dimen.x80)));
            }else if(i==weatherSevenDayMap.size()-1){
                locationView.setImageDrawable(ImageUtils.zoomImage(context, R.mipmap.amap_end,
                        (int) context.getResources().getDimension(R.dimen.x80), (int) context.getResources().getDimension(R.dimen.x80)));
            }else{
                locationView.setImageDrawable(ImageUtils.zoomImage(context, R.mipmap.amap_through,
                        (int) context.getResources().getDimension(R.dimen.x80), (int)context.getResources().getDimension(R.dimen.x80)));
            }
        }

        iconView.setImageDrawable(ImageUtils.zoomImage(context, WeatherUtils.getWeatherIconByName(weather),
                (int) context.getResources().getDimension(R.dimen.x80), (int) context.getResources().getDimension(R.dimen.x80)));

        Bitmap bitmap = convertViewToBitmap(layout_marker_weather);
        MarkerOptions markerOption = new MarkerOptions();
        // The forecast entry carries the coordinates getRouteWeather was called with, so the
        // marker sits on the chosen place.
        markerOption.position(new LatLng(Double.parseDouble(weatherSevenDayMap.get(citypathlist).get(num).getLat()), Double.parseDouble(weatherSevenDayMap.get(citypathlist).get(num).getLon())))
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap));

        Marker marker1= aMap.addMarker(markerOption);
        // The item holds that day's forecast, so the info window can show it without another
        // request unless the date is today.
        MarkOnMap markOnMap=new MarkOnMap();
        markOnMap.setStationName(citypathlist);
        markOnMap.setLatitude(weatherSevenDayMap.get(citypathlist).get(num).getLat());
        markOnMap.setLongitude(weatherSevenDayMap.get(citypathlist).get(num).getLon());
        markOnMap.setDaytem(weatherSevenDayMap.get(citypathlist).get(num).getDayTem());
        markOnMap.setNighttem(weatherSevenDayMap.get(citypathlist).get(num).getNightTem());

        markOnMap.setDaywep(weatherSevenDayMap.get(citypathlist).get(num).getDayWep());
        markOnMap.setNightwep(weatherSevenDayMap.get(citypathlist).get(num).getNightWep());

        // The forecast date is what the info windows compare with today to choose between stored
        // forecast and live weather.
        markOnMap.datetime = weatherSevenDayMap.get(citypathlist).get(num).getDateTime();

        marker1.setObject(markOnMap);
        marker1.setClickable(true);
        marker1.setTitle(weatherSevenDayMap.get(citypathlist).get(num).getDateTime());
        // Logs only the distance between the stop and a point 0.005 degrees of longitude west of
        // it; nothing on the map changes.
        LogUtils.e(AMapUtils.calculateLineDistance(new LatLng(Double.parseDouble(weatherSevenDayMap.get(citypathlist).get(num).getLat()), Double.parseDouble(weatherSevenDayMap.get(citypathlist).get(num).getLon())), new LatLng(Double.parseDouble(weatherSevenDayMap.get(citypathlist).get(num).getLat()), Double.parseDouble(weatherSevenDayMap.get(citypathlist).get(num).getLon())-0.005))+"  -----------------" );
    }
    /**
     * Starts the district weather requests, then draws the route through the shared via points and
     * fits the camera to it.
     */
    private void setDrivingRouteOverlay(DrivePath drivePath) {
        // Needs a non-null path; the district markers arrive asynchronously after the route line
        // is drawn.
        addPathMarker(drivePath);

        DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(context, aMap, drivePath,
                mDriveRouteResult.getStartPos(),
                mDriveRouteResult.getTargetPos(),
                pathPointlist);
        drivingRouteOverlay.setNodeIconVisibility(false);
        drivingRouteOverlay.setIsColorfulline(true);
        // Clears anything this overlay object drew before drawing it, so addToMap starts from
        // nothing.
        drivingRouteOverlay.removeFromMap();
        drivingRouteOverlay.addToMap();
        // Moves the camera so the whole route is visible.
        drivingRouteOverlay.zoomToSpan();
        drivingRouteOverlay.setRouteWidth(20f);
        drivingRouteOverlay.setThroughPointIconVisibility(true);
    }

    /**
     * Receives places chosen in SeachPlaceActivity and city choices, updates labels and points,
     * and starts the matching forecast fetch, which then updates the stop lists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // With no intent there is nothing to read, and the list's more-button check is skipped as
        // well.
        if (intent == null) {
            return;
        }
        // Only results with resultCode 2 are treated as place choices from the search screen; the
        // request code then decides the role.
        if (resultCode == 2) {
            if (requestCode == REQUESTCODE) {
                Log.d("tag_select","path");
                // Makes getRouteWeather insert the new stop instead of replacing the edited index.
                isfirstAdd = true;

                String cityname = intent.getStringExtra("CityName");
                LatLonPoint point = intent.getParcelableExtra("PathPoint");
                // pathPointlist and pathlist grow together so their indices stay aligned.
                pathPointlist.add(point);

                RoutePath routePath = new RoutePath();
                routePath.setPathPoint(point);
                routePath.setCityName(cityname);
                routePath.setTime((calendar.get(Calendar.MONTH)+1)+"\u6708"+calendar.get(Calendar.DAY_OF_MONTH)+"\u65e5");
                // Each RoutePath holds the shared pathPointlist itself, not a snapshot.
                routePath.setPathPointlist(pathPointlist);
                pathlist.add(routePath);
                ciryNames = cityname;

                // Neither start nor end, so the forecast fetch records a via point dated today.
                getRouteWeather(String.valueOf(point.getLongitude()), String.valueOf(point.getLatitude()), ciryNames, false, false, (calendar.get(Calendar.MONTH)+1)+"\u6708"+calendar.get(Calendar.DAY_OF_MONTH)+"\u65e5");
                // A new adapter over the same list is set so the new row appears.
                mpathAdapter = new PathAdapter(getActivity(), pathlist);
                mpathAdapter.notifyDataSetChanged();
                listview.setAdapter(mpathAdapter);
            } else if (requestCode == REQUESTCODE_START) {
                Log.d("tag_select","start");
                // startPoint is set at once; getRouteWeather later sets it again from the same
                // coordinates when the forecast arrives.
                startPoint = intent.getParcelableExtra("PathPoint");
                String citynameStart = intent.getStringExtra("CityName");
                starName.setText(citynameStart);
                // The start keeps the date already shown in the header.
                getRouteWeather(String.valueOf(startPoint.getLongitude()), String.valueOf(startPoint.getLatitude()), citynameStart, true, false, time_text_header.getText().toString());
            } else if (requestCode == REQUESTCODE_END) {
                Log.d("tag_select","end");
                // endPoint is updated now, so a route search started before the forecast returns
                // already uses it.
                endPoint = intent.getParcelableExtra("PathPoint");
                String cityname = intent.getStringExtra("CityName");
                endName.setText(cityname);
                endName.setTextColor(Color.parseColor("#FFFFFF"));
                delete_bottom.setVisibility(View.VISIBLE);
                if (!"".equals(endName.getText().toString())) {
                    path_bottom.setVisibility(View.VISIBLE);
                }
                ciryNames = cityname;
                // isEnd true with the footer's date, so the end entry is appended or replaced.
                getRouteWeather(String.valueOf(endPoint.getLongitude()), String.valueOf(endPoint.getLatitude()), ciryNames, false, true, time_text_bottom.getText().toString());

            }
        }

        // Request codes 200 and 201 carry a city key for City.getCityInfo and update the title bar
        // and points whatever the resultCode.
        if (requestCode == 200) {
            if (intent.getStringExtra("city") != null) {
                startCity = City.getCityInfo(intent.getStringExtra("city"));
                placeSelectTitleBar.setText1Text(startCity.areaName);
                startPoint = startCity.latLng;
            }
        }
        if (requestCode == 201) {
            if (intent.getStringExtra("city") != null) {
                endCity = City.getCityInfo(intent.getStringExtra("city"));
                placeSelectTitleBar.setText2Text(endCity.areaName);
                endPoint = endCity.latLng;
            }
        }
        // Re-evaluates the more button now that rows may have changed.
        checkListViewSwitch();
    }


    /**
     * Creates the spinner on first use and resets its style and message each time, since the
     * nearby-place loads reuse the same dialog with other text.
     */
    private void showProgressDialog() {
        if (progDialog == null)
            progDialog = new ProgressDialog(context);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("\u6b63\u5728\u641c\u7d22");
        progDialog.show();
    }

    /**
     * Without an activity the fragment is detached, and the action is dropped instead of posted.
     */
    private void runOnUiIfAttached(Runnable action) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    private void hintProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }


    @Override
    public void onPoiItemSearched(PoiItem item, int rcode) {
    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
    }


    /**
     * The spinner is dismissed before its reference is dropped so its window does not outlive the
     * activity; the map view then gets its destroy call.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also closes a spinner left open by a request still running.
        hintProgressDialog();
        progDialog = null;
        if (mMapView != null)
            mMapView.onDestroy();
    }


    /**
     * The map view needs onResume, onPause and onSaveInstanceState from its host; these three
     * overrides assume onCreateView has created it.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();

    }


    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);

    }

    /**
     * Returns the status bar height in pixels, or 0 if unknown.
     *
     * @param context
     */
    public static int getStatusBarHeight(Context context) {
        // Looks the platform's status_bar_height dimension up by name; 0 is returned when no such
        // resource is found.
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * Loads the daily forecast for a place and stores it as start, end or via point of the route.
     *
     * @param Longitude
     * @param Latitude
     */
    public void getRouteWeather(String Longitude, String Latitude, final String cityName, boolean isStart, boolean isEnd, String chooseTime) {
        // The edit index is captured now, so a later date edit that changes editPathIndex before
        // this response arrives does not redirect this update.
        final int editIndex = editPathIndex;
        // Longitude goes before latitude in this call.
        WeatherSevenDay.getWeatherDay15(getContext(), Longitude,
                Latitude, new NetUtils.onNetCallBack() {
                    @Override
                    public void init() {

                    }

                    @Override
                    public void finish(org.json.JSONObject response) throws JSONException {
                        Log.d("tag_search",cityName+","+isStart+","+isEnd+","+citypathlist.size());
                        // A missing reply or false status only shows a toast; no stop is recorded.
                        if (response == null || !response.getBoolean("status")) {
                            MyToastUtils.showLong(cityName + "\u7684\u4e03\u5929\u5929\u6c14\u9884\u62a5\u6570\u636e\u7f3a\u5931\uff01");
                        }
                        else {
                            org.json.JSONObject jsonObject = null;
                            try {
                                // A reply without "data" becomes an object with returnCode "-1",
                                // so the forecast arrays stay empty below.
                                jsonObject = response.getJSONObject("data");
                            } catch (Exception e) {
                                MyToastUtils.showLong(cityName + "\u7684\u4e03\u5929\u5929\u6c14\u9884\u62a5\u6570\u636e\u7f3a\u5931\uff01");
                                jsonObject = new org.json.JSONObject();
                                jsonObject.put("returnCode", "-1");
                            }

                            try {
                                // A new list per call. The map keeps a reference to each list, so
                                // later calls do not change earlier stops' forecasts.
                                weatherSevenDaysList = new ArrayList<>();
                                JSONArray array = new JSONArray();
                                JSONArray arrayWep = new JSONArray();
                                JSONArray arrayTem = new JSONArray();
                                JSONArray windGrade = new JSONArray();
                                JSONArray windAzimuth = new JSONArray();
                                // "span", "wep", "tem", "windGrade" and "windAzimuth" are parallel
                                // arrays, one slot per half-day.
                                if (!response.getString("code").equals("-1") || !jsonObject.getString("returnCode").equals("-1")) {

                                    array = jsonObject.getJSONArray("span");

                                    arrayWep = jsonObject.getJSONArray("wep");
                                    arrayTem = jsonObject.getJSONArray("tem");

                                    windGrade = jsonObject.getJSONArray("windGrade");
                                    windAzimuth = jsonObject.getJSONArray("windAzimuth");
                                }

                                // num counts the days built so far; day num gets today plus num
                                // days as its date.
                                int num=0;
                                String cortLon = Longitude;
                                String cortLat = Latitude;

                                // the series starts with a night slot when its first span ends with "08"
                                int flag = 0;
                                if (array != null && array.length() > 0 && array.getString(0).endsWith("08")) flag = 1;
                                for (int i = 0; i < array.length(); i++) {
                                    // The lone leading night slot becomes day 0 with empty day
                                    // weather and -9999 as day temperature. Pairs then start at
                                    // odd indices, since flag is 1. Example: 7 slots give day 0
                                    // from slot 0 and then pairs (1,2), (3,4) and (5,6), 4 days in
                                    // all.
                                    if (i == 0 && flag == 1) {
                                        weatherSevenDay = new WeatherSevenDay();
                                        weatherSevenDay.setDayTime(array.getString(i));
                                        weatherSevenDay.setDayWep("");
                                        weatherSevenDay.setDayTem("-9999");
                                        weatherSevenDay.setDayWindGrade(windGrade.getString(i));
                                        weatherSevenDay.setDayWindAzimuth(windAzimuth.getString(i));

                                        weatherSevenDay.setDateTime(getFutureDate(num));
                                        num++;
                                        weatherSevenDay.setLon(cortLon);
                                        weatherSevenDay.setLat(cortLat);
                                        weatherSevenDay.setNightTime(array.getString(i));
                                        weatherSevenDay.setNightWep(arrayWep.getString(i));
                                        weatherSevenDay.setNightTem(arrayTem.getString(i));
                                        weatherSevenDay.setNightWindGrade(windGrade.getString(i));
                                        weatherSevenDay.setNightWindAzimuth(windAzimuth.getString(i));

                                        weatherSevenDaysList.add(weatherSevenDay);

                                    } else if (i % 2 == flag) {
                                        // A day and night pair is kept only if its night slot
                                        // exists. Example: 6 slots with flag 0 give pairs (0,1),
                                        // (2,3) and (4,5).
                                        if (i + 1 >= array.length()) continue;

                                        // Day fields come from slot i and night fields from slot i
                                        // + 1.
                                        weatherSevenDay = new WeatherSevenDay();
                                        weatherSevenDay.setDayTime(array.getString(i));
                                        weatherSevenDay.setDayWep(arrayWep.getString(i));
                                        weatherSevenDay.setDayTem(arrayTem.getString(i));
                                        weatherSevenDay.setDayWindGrade(windGrade.getString(i));
                                        weatherSevenDay.setDayWindAzimuth(windAzimuth.getString(i));

                                        weatherSevenDay.setLon(cortLon);
                                        weatherSevenDay.setLat(cortLat);

                                        weatherSevenDay.setDateTime(getFutureDate(num));
                                        weatherSevenDay.setCityName(cityName);
                                        num++;
                                        weatherSevenDay.setNightTime(array.getString(i + 1));
                                        weatherSevenDay.setNightWep(arrayWep.getString(i + 1));
                                        weatherSevenDay.setNightTem(arrayTem.getString(i + 1));
                                        weatherSevenDay.setNightWindGrade(windGrade.getString(i + 1));
                                        weatherSevenDay.setNightWindAzimuth(windAzimuth.getString(i + 1));
                                        // Together with the loop's own increment this skips the
                                        // night slot, so the next pass starts on the next day
                                        // slot.
                                        i++;
                                        weatherSevenDaysList.add(weatherSevenDay);
                                    }
                                }

                                Log.d("tag", JSONObject.toJSONString(weatherSevenDaysList));

                                // With no usable slots a single entry holding only coordinates,
                                // date and name is kept, so later get(0) and coordinate lookups
                                // still find an item.
                                if(weatherSevenDaysList.size()==0){
                                    weatherSevenDay = new WeatherSevenDay();
                                    weatherSevenDay.setLon(cortLon);
                                    weatherSevenDay.setLat(cortLat);

                                    weatherSevenDay.setDateTime(getFutureDate(num));
                                    weatherSevenDay.setCityName(cityName);
                                    weatherSevenDaysList.add(weatherSevenDay);
                                }
                                Log.d("tag_search",String.valueOf(citypathlist.size()));
                                // Decides where the place goes among the stops. Nothing below
                                // throws JSONException, so a parse failure above leaves all three
                                // collections untouched.
                                if (isEnd) {
                                    Log.d("tag_search","isfirstEndAdd"+isfirstEndAdd);
                                    // The first end, or any end while fewer than two stops exist,
                                    // is appended. Otherwise the last entry is replaced and the
                                    // forecast under its old name dropped. Example: [A] plus end B
                                    // gives [A, B]; choosing C next gives [A, C] and B's forecast
                                    // is removed.
                                    if(isfirstEndAdd||citypathlist.size()<2){
                                        citypathlist.add(citypathlist.size(),cityName);
                                        tiemlist.add(tiemlist.size(),chooseTime);
                                    }else{
                                        if(citypathlist!=null && citypathlist.get(citypathlist.size()-1)!=null){
                                            weatherSevenDayMap.remove(citypathlist.get(citypathlist.size()-1));
                                        }
                                        citypathlist.set(citypathlist.size()-1,cityName);
                                        tiemlist.set(tiemlist.size()-1,chooseTime);
                                    }
                                    // The end point is taken from the coordinates this forecast
                                    // was requested for.
                                    endPoint = new LatLonPoint(Double.parseDouble(cortLat), Double.parseDouble(cortLon));
                                    isfirstEndAdd = false;
                                } else if (isStart) {
                                    if (citypathlist.size() > 0&&citypathlist.get(0)!=null&&weatherSevenDayMap.get(citypathlist.get(0)) != null) {
                                        weatherSevenDayMap.remove(citypathlist.get(0));
                                    }
                                    if (citypathlist.size() > 0) {
                                        citypathlist.set(0, cityName);
                                    } else {
                                        citypathlist.add(cityName);
                                    }
                                    if (tiemlist.size() > 0) {
                                        tiemlist.set(0, chooseTime);
                                    } else {
                                        tiemlist.add(chooseTime);
                                    }
                                    startPoint = new LatLonPoint(Double.parseDouble(cortLat), Double.parseDouble(cortLon));
                                } else {
                                    // Callers add the via point to pathlist before calling, so
                                    // pathlist.size() is the new via count.
                                    if (pathlist.size() > 0) {
                                        if (isfirstAdd) {
                                            // Index n puts via point n after the start and the
                                            // earlier via points, ahead of the end. Example: [S,
                                            // V1, E] with a second via point gives index 2 and [S,
                                            // V1, V2, E].
                                            citypathlist.add(pathlist.size(), cityName);
                                            tiemlist.add(pathlist.size(), chooseTime);
                                        } else {
                                            // A date edit from PathAdapter set editIndex to the
                                            // row's position plus 1, the stop's index after the
                                            // start.
                                            citypathlist.set(editIndex, cityName);
                                            tiemlist.set(editIndex, chooseTime);
                                        }

                                    } else {
                                        // With no via points the place goes to the front of the
                                        // lists.
                                        citypathlist.add(0, cityName);
                                        tiemlist.add(0, chooseTime);
                                        // drop the duplicate when the same place was added twice
                                        if (citypathlist.size() > 0 && citypathlist.size() == 2 && citypathlist.get(1).equals(citypathlist.get(0))) {
                                            // When both remaining entries carry the same name the
                                            // second is dropped, and the method returns before
                                            // storing the forecast.
                                            citypathlist.remove(1);
                                            tiemlist.remove(1);
                                            return;
                                        }
                                    }
                                }

                                // The forecast is stored under the name, replacing any list stored
                                // before under it.
                                weatherSevenDayMap.put(cityName, weatherSevenDaysList);
                                // The bottom panel is refreshed only when the reply contained
                                // weather slots.
                                if (arrayWep.length() > 0) {
                                    routeSelectBottom.setWeatherList2(weatherSevenDayMap, citypathlist);
                                }

                                Log.d("tag_search",citypathlist.size()+ "\u7ed3\u675f");
                                index++;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                MyToastUtils.showLong(cityName + "\u768415\u5929\u5929\u6c14\u9884\u62a5\u6570\u636e\u89e3\u6790\u5931\u8d25\uff01");
                            }
                        }
                    }

                    // A network failure records nothing for this place.
                    @Override
                    public void error(int statusCode, String errorMsg) {

                    }
                });
    }



    // date futureDay days from today, formatted as month/day
    private String getFutureDate(int futureDay) {
        // A fresh Calendar, so unlike the field this uses the current day.
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient, so a day of year past the year's end rolls into the next year;
        // December 30 plus 3 becomes January 2.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + futureDay);
        Date date = calendar.getTime();
        // Month and day are zero-padded, unlike the unpadded labels built from calendar fields;
        // createInfoWindow pads its "today" string to match this form.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM\u6708dd\u65e5", Locale.CHINA);
        return simpleDateFormat.format(date);
    }

    // hour nextHour hours from now
    private String getNextDate(int nextHour) {
        // add() carries over into the next day when the hour passes midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, nextHour);
        Date date = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH\u65f6");
        return simpleDateFormat.format(date);
    }


    /**
     * Loads weather points along a path from a server for pathcode and the given coordinates, and
     * draws them as nearby-place markers. On failure it falls back to fakeData. A modal spinner
     * stays up until either outcome dismisses it.
     */
    public void pushMarkOnMap(String pathcode, String Longitude, String Latitude) {
        dialog = ProgressDialog.show(context, null, "\u6b63\u5728\u52a0\u8f7d\u5730\u56fe\u6570\u636e\u4e2d\uff0c\u8bf7\u7a0d\u540e\u2026\u2026");
        // The request and parsing run on the io scheduler; the observer runs on the main thread,
        // where markers may be added.
        Observable.create(new ObservableOnSubscribe<ArrayList<MarkOnMap>>() {
            @Override
            public void subscribe(
                    ObservableEmitter<ArrayList<MarkOnMap>> e) throws Exception {
                URL url = new URL("http://203.0.113.10:8833/grid/wayWeather/"+pathcode+"?longitude="+Longitude+"&latitude="+Latitude);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                StringBuffer sb = new StringBuffer();
                try {
                    // Only a read timeout is set here; a stalled read fails after 30 seconds and
                    // ends in onError.
                    conn.setReadTimeout(30000);
                    conn.setRequestMethod("GET");

                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(),"UTF-8"));
                    try {
                        String line;
                        while (( line = reader.readLine()) != null){
                            sb.append(line);
                        }
                    } finally {
                        reader.close();
                    }
                } finally {
                    conn.disconnect();
                }
                LogUtils.e(sb.toString());
                // The body must be a JSON object with a "data" array whose items carry
                // stationName, latitude and longitude strings.
                org.json.JSONObject jsonObject = new org.json.JSONObject(sb.toString());
                JSONArray array = jsonObject.getJSONArray("data");
                markOnMapsList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    org.json.JSONObject o = array.getJSONObject(i);
                        // The field is reused as the current item; each item is still a new
                        // object, so the list entries stay distinct.
                        markOnMap=new MarkOnMap();
                        markOnMap.setStationName(o.getString("stationName"));
                        markOnMap.setLatitude(o.getString("latitude"));
                        markOnMap.setLongitude(o.getString("longitude"));
                        if(!o.isNull("tem")){
                            markOnMap.setDaytem(o.getString("tem"));
                            markOnMap.setNighttem(o.getString("tem"));
                        }
                        if(!o.isNull("wep")){
                            markOnMap.setDaywep(o.getString("wep"));
                            markOnMap.setNightwep(o.getString("wep"));
                        }

                    markOnMapsList.add(markOnMap);

                }
                // A single onNext delivers the whole list; onComplete is not signalled.
                e.onNext(markOnMapsList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).
                subscribe(new io.reactivex.Observer<ArrayList<MarkOnMap>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    // addSceniceMarToMap only adds markers while isfales is set.
                    @Override
                    public void onNext(ArrayList<MarkOnMap> markOnMap_list) {
                        for(int i=0;i<markOnMap_list.size();i++){
                            addSceniceMarToMap(markOnMap_list.get(i),mark_view_res);
                        }
                        dialog.dismiss();
                        LogUtils.e(markOnMap_list.size()+"");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.getStackTrace();
                        Log.e("\u8bbf\u95ee\u51fa\u9519", e.getMessage());
                        dialog.dismiss();
                        fakeData();
                        MyToastUtils.showLong("\u8bbf\u95ee\u533a\u53f0\u5b9e\u51b5\u63a5\u53e3\u8d85\u65f6\uff01");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // fallback sample markers when the live request fails
    private void fakeData() {
        // Items are appended to any list left by an earlier load, and markers are then added for
        // the whole list.
        if(markOnMapsList==null){
            markOnMapsList = new ArrayList<>();
        }
        MarkOnMap markOnMapa = new MarkOnMap();
        markOnMapa.setStationName("\u9752\u79c0\u5c71");
        markOnMapa.setLongitude(String.valueOf(108.387083));
        markOnMapa.setLatitude(String.valueOf(22.787381));
        markOnMapa.setNightwep("\u5c0f\u96e8");
        markOnMapa.setDaywep("\u5c0f\u96e8");
        markOnMapa.setNighttem("20");
        markOnMapa.setDaytem("20");
        markOnMapsList.add(markOnMapa);

        MarkOnMap markOnMapb = new MarkOnMap();
        markOnMapb.setStationName("\u5357\u6e56");
        markOnMapb.setLongitude(String.valueOf(108.353983));
        markOnMapb.setLatitude(String.valueOf(22.805406));
        markOnMapb.setNightwep("\u591a\u4e91");
        markOnMapb.setDaywep("\u591a\u4e91");
        markOnMapb.setNighttem("20");
        markOnMapb.setDaytem("20");
        markOnMapsList.add(markOnMapb);

        MarkOnMap markOnMapc = new MarkOnMap();
        markOnMapc.setStationName("\u77f3\u95e8\u68ee\u6797\u516c\u56ed");
        markOnMapc.setLongitude(String.valueOf(108.386119));
        markOnMapc.setLatitude(String.valueOf(22.807249));
        markOnMapc.setNightwep("\u96fe");
        markOnMapc.setDaywep("\u96fe");
        markOnMapc.setNighttem("20");
        markOnMapc.setDaytem("20");
        markOnMapsList.add(markOnMapc);
        // Same marker path as a successful load, so the same isfales gate applies.
        ArrayList<MarkOnMap> markOnMap_list = markOnMapsList;
        for(int i=0;i<markOnMap_list.size();i++){
            addSceniceMarToMap(markOnMap_list.get(i),mark_view_res);
        }
    }


    // 0: weather info window, 1: scenery info window
    private void setInfoWindowStyle(int style) {
        // Either adapter records the marker in oldMarker and builds a full window in
        // getInfoWindow; returning null from getInfoContents means no default-frame content is
        // used.
        if (style == 0) {
            // null is passed as the old marker, so the hide step inside createInfoWindow does
            // nothing here; the map click listener hides oldMarker instead.
            aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    oldMarker = marker;
                    return createInfoWindow(null, marker);
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
        } else if (style == 1) {
            aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    oldMarker = marker;
                    return createInfoWindowForScenery(null, marker);
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
        }
    }

    /**
     * Builds the weather info window for a marker: name, a temperature that a live request fills
     * in later, and buttons that make the place the start, the end or a via point or open the
     * forecast panel. Which controls show depends on isShowView.
     */
    private View createInfoWindow(Marker oldMarker, Marker marker) {
        if (oldMarker != null) {
            oldMarker.hideInfoWindow();
        }
        View view = getActivity().getLayoutInflater().inflate(R.layout.pop_map_weather, null);
        TextView snippetNewUi = ((TextView) view.findViewById(R.id.maplocation_snippet));

        TextView snippetMoresUi = ((TextView) view.findViewById(R.id.maplocation_more));

        TextView snippetCityUi = ((TextView) view.findViewById(R.id.maplocation_cityname));
        TextView snippetTemUi = ((TextView) view.findViewById(R.id.maplocation_tem));
        ImageView snippetTemp = ((ImageView) view.findViewById(R.id.maplocation_tep));
        TextView setPointStart = view.findViewById(R.id.maplocation_snippet_start);
        TextView setPoint = view.findViewById(R.id.maplocation_snippet_path);
        LinearLayout ll_Tem = view.findViewById(R.id.tem_ui);

        // Every marker that can be clicked must carry a MarkOnMap for this cast and the field
        // reads that follow.
        MarkOnMap markOnMap1=(MarkOnMap)marker.getObject();
        snippetCityUi.setText(markOnMap1.stationName);
        // Shown until the live reply arrives or fails.
        snippetTemUi.setText("\u52a0\u8f7d\u4e2d...");


        // The window is returned before this request completes; the reply updates the already
        // built views.
        Weather24H.getLiveWeather(context, markOnMap1.longitude, markOnMap1.latitude, new NetUtils.onNetCallBack() {
            @Override
            public void init() {

            }

            @Override
            public void finish(org.json.JSONObject response) throws JSONException {
                if (response != null && response.get("data") != null) {
                    org.json.JSONObject temps = response.getJSONObject("data");

                    // today's date in the marker's "MM月dd日" format
                    String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
                    // Builds today's date zero-padded to match the dates from getFutureDate.
                    // Example: March 5 becomes 03 and 05 with the same separators.
                    String time = "";
                    if (Integer.parseInt(day) < 10) {
                        time = (calendar.get(Calendar.MONTH) + 1) + "\u67080" + day + "\u65e5";
                    } else {
                        time = (calendar.get(Calendar.MONTH) + 1) + "\u6708" + day + "\u65e5";
                    }
                    if ((calendar.get(Calendar.MONTH) + 1) < 10) {
                        time = "0" + time;
                    }
                    // A route stop dated another day shows its stored day forecast and hides the
                    // more link. A station marker (datetime equal to its name) or a stop dated
                    // today shows the live reading instead.
                    if ((!markOnMap1.datetime.equals(time)) && (!markOnMap1.datetime.equals(markOnMap1.stationName))) {
                        snippetMoresUi.setVisibility(View.GONE);
                        snippetTemUi.setText(markOnMap1.daytem + "\u2103");
                        snippetTemp.setImageResource(WeatherUtils.getWeatherNightIconByName(markOnMap1.daywep));
                    } else {
                        snippetMoresUi.setVisibility(View.VISIBLE);
                        Object temp = temps.get("temp");
                        if (temp == null) {
                            snippetTemUi.setText("\u7f3a\u2103");
                            String weather="\u7f3a\u6d4b";
                            snippetTemp.setImageResource(WeatherUtils.getWeatherIconByName(weather));
                        } else {
                            String temp1 = temps.getString("temp");
                            snippetTemUi.setText(temp1);
                            String weather="\u7f3a\u6d4b";
                            try{
                                weather=temps.getString("weather");
                            }catch (Exception e){

                            }
                            snippetTemp.setImageResource(WeatherUtils.getWeatherIconByName(weather));
                        }
                    }
                }

            }

            @Override
            public void error(int statusCode, String errorMsg) {
                snippetTemUi.setText("\u83b7\u53d6\u5b9e\u51b5\u6e29\u5ea6\u5931\u8d25\uff01");
            }
        });
        // After nearby-place markers (1) the window offers start plus either via point or end: via
        // point once an end exists, end otherwise. For route markers it shows the temperature
        // block only.
        if (isShowView==1) {
            snippetTemUi.setVisibility(View.GONE);
            snippetTemp.setVisibility(View.GONE);
            setPointStart.setVisibility(View.VISIBLE);
            snippetNewUi.setVisibility(View.VISIBLE);
            ll_Tem.setVisibility(View.GONE);
            if (!"\u8f93\u5165\u5730\u540d".equals(endName.getText().toString())) {
                snippetNewUi.setVisibility(View.GONE);
                setPoint.setVisibility(View.VISIBLE);
            } else {
                snippetNewUi.setVisibility(View.VISIBLE);
                setPoint.setVisibility(View.GONE);
            }
        }else{
            snippetTemUi.setVisibility(View.VISIBLE);
            snippetTemp.setVisibility(View.VISIBLE);
            setPointStart.setVisibility(View.GONE);
            snippetNewUi.setVisibility(View.GONE);
            setPoint.setVisibility(View.GONE);
            ll_Tem.setVisibility(View.VISIBLE);
        }
        // Same via-point flow as a search result, using the marker's coordinates and today's date.
        setPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isfirstAdd = true;
                LatLonPoint point = new LatLonPoint(Double.parseDouble(markOnMap1.latitude),Double.parseDouble(markOnMap1.longitude));
                pathPointlist.add(point);

                RoutePath routePath = new RoutePath();
                routePath.setPathPoint(point);
                routePath.setCityName(markOnMap1.stationName);
                routePath.setTime((calendar.get(Calendar.MONTH)+1)+"\u6708"+calendar.get(Calendar.DAY_OF_MONTH)+"\u65e5");
                routePath.setPathPointlist(pathPointlist);
                pathlist.add(routePath);
                ciryNames = markOnMap1.stationName;

                getRouteWeather(String.valueOf(point.getLongitude()), String.valueOf(point.getLatitude()), ciryNames, false, false, (calendar.get(Calendar.MONTH)+1)+"\u6708"+calendar.get(Calendar.DAY_OF_MONTH)+"\u65e5");
                mpathAdapter = new PathAdapter(getActivity(), pathlist);
                mpathAdapter.notifyDataSetChanged();
                listview.setAdapter(mpathAdapter);
                marker.hideInfoWindow();
            }
        });
        // Makes the place the end: label, end point and bottom controls update now, and the
        // forecast fetch then records it as the last stop.
        snippetNewUi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endName.setText(markOnMap1.stationName);
                endName.setTextColor(Color.parseColor("#FFFFFF"));
                path_bottom.setVisibility(View.VISIBLE);
                delete_bottom.setVisibility(View.VISIBLE);
                endPoint = new LatLonPoint(Double.parseDouble(markOnMap1.latitude), Double.parseDouble(markOnMap1.longitude));
                if (oldMarker != null) {
                    oldMarker.hideInfoWindow();
                }
                getRouteWeather(markOnMap1.longitude, markOnMap1.latitude, markOnMap1.stationName, false, true, (calendar.get(Calendar.MONTH) + 1) + "\u6708" + calendar.get(Calendar.DAY_OF_MONTH) + "\u65e5");
                marker.hideInfoWindow();
            }
        });
        // Makes the place the start; getRouteWeather replaces entry 0 when the forecast arrives.
        setPointStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starName.setText(markOnMap1.stationName);
                startPoint = new LatLonPoint(Double.parseDouble(markOnMap1.latitude), Double.parseDouble(markOnMap1.longitude));
                getRouteWeather(markOnMap1.longitude, markOnMap1.latitude, markOnMap1.stationName, true, false, (calendar.get(Calendar.MONTH) + 1) + "\u6708" + calendar.get(Calendar.DAY_OF_MONTH) + "\u65e5");
                if (oldMarker != null) {
                    oldMarker.hideInfoWindow();
                }
                marker.hideInfoWindow();
            }
        });
        // Opens the forecast panel for this place. It calls getRouteWeather with isEnd set, so the
        // place also becomes the route's last stop in citypathlist.
        snippetMoresUi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInfoWindowStyle(0);
                String cityName = markOnMap1.stationName;
                String Longitude = markOnMap1.longitude;
                String Latitude = markOnMap1.latitude;


                SimpleDateFormat sdf = new SimpleDateFormat("MM\u6708dd\u65e5");
                String dateTime = sdf.format(new Date());

                // The date is zero-padded here; searchRouteResult's split still reads it, because
                // Integer.parseInt accepts a leading zero.
                getRouteWeather(Longitude, Latitude, cityName, false, true, dateTime);

                routeSelectBottom.setVisibility(View.VISIBLE);
                marker.hideInfoWindow();
            }
        });


        return view;
    }

    /**
     * Builds the scenery info window: name, current weather from the 24-hour forecast, an hourly
     * strip in the bottom bar and buttons for start, end, via point, a detail screen and a second
     * activity.
     */
    private View createInfoWindowForScenery(Marker oldMarker, Marker marker) {
        if (oldMarker != null) {
            oldMarker.hideInfoWindow();
        }
        View view = getActivity().getLayoutInflater().inflate(R.layout.pop_map_scenery_weather, null);
        VideoView vv = view.findViewById(R.id.videoView_play_tian_qi_wang_yan);
        ImageButton ibPlayWangYan = view.findViewById(R.id.button_play_tian_qi_wang_yan);

        ImageView map_mark_img_weather = view.findViewById(R.id.map_mark_img);
        TextView tv_weather = view.findViewById(R.id.textView_weather);
        TextView tv_temp = view.findViewById(R.id.textView_temp);
        TextView tv_city_name = view.findViewById(R.id.textView_cityname);
        Button button_go_detail = view.findViewById(R.id.button_go_detail);
        TextView set_snippet_start = view.findViewById(R.id.textView_set_snippet_start);
        TextView set_snippet_end = view.findViewById(R.id.textView_set_snippet_end);
        TextView set_snippet_path = view.findViewById(R.id.textView_set_snippet_path);
        MarkOnMap markOnMap1=(MarkOnMap)marker.getObject();
        tv_city_name.setText(markOnMap1.stationName);
        // Longitude before latitude; the strip and texts are filled only when the reply arrives,
        // and an error leaves them empty.
        Weather24H.get24hForecast(context, markOnMap1.longitude, markOnMap1.latitude, new NetUtils.onNetCallBack() {
            @Override
            public void init() {

            }

            @Override
            public void finish(org.json.JSONObject response) throws JSONException {
                weather24HArrayList = JSON.parseArray(response.getString("data"), Weather24H.class);

                // A new container per window, so hours from an earlier window do not pile up in
                // the strip.
                ly_h = new LinearLayout(getActivity());
                for (int i = 0; i < weather24HArrayList.size(); i++) {
                    // Entries whose temperature is -9999, the value getRouteWeather also writes
                    // for an absent day slot, are left out of the strip.
                    if (!"-9999".equals(weather24HArrayList.get(i).tem)) {
                        setBottomView_24h(weather24HArrayList.get(i).dateTime, weather24HArrayList.get(i).wep, weather24HArrayList.get(i).tem);
                    }
                }

                // The bar is emptied before the new strip is attached, so it shows one strip at a
                // time.
                bottom_hs_view.removeAllViews();
                bottom_hs_view.addView(ly_h);

                String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
                String time = "";
                if (Integer.parseInt(day) < 10) {
                    time = (calendar.get(Calendar.MONTH) + 1) + "\u67080" + day + "\u65e5";
                } else {
                    time = (calendar.get(Calendar.MONTH) + 1) + "\u6708" + day + "\u65e5";
                }
                if ((calendar.get(Calendar.MONTH) + 1) < 10) {
                    time = "0" + time;
                }
                // Same rule as the weather window: stored forecast for a route stop on another
                // day, otherwise the first hourly entry as current weather.
                if ((!markOnMap1.datetime.equals(time)) && (!markOnMap1.datetime.equals(markOnMap1.stationName))) {
                    tv_temp.setText(markOnMap1.daytem + "\u2103");
                    tv_weather.setText(markOnMap1.daywep);
                    map_mark_img_weather.setImageResource(WeatherUtils.getWeatherNightIconByName(markOnMap1.daywep));
                } else {
                    if(weather24HArrayList.size()==0){
                        tv_temp.setText("\u7f3a\u2103");
                        map_mark_img_weather.setImageResource(WeatherUtils.getWeatherIconByName("\u7f3a\u6d4b"));
                        tv_weather.setText("");
                    }else{
                        tv_temp.setText(weather24HArrayList.get(0).tem+"\u2103");
                        map_mark_img_weather.setImageResource(WeatherUtils.getWeatherIconByName(weather24HArrayList.get(0).wep));
                        tv_weather.setText(weather24HArrayList.get(0).wep);
                    }

                }

            }

            @Override
            public void error(int statusCode, String errorMsg) {

            }
        });
        // The via-point button shows only after nearby-place markers were placed and once an end
        // exists.
        if (isShowView==1) {
            if (!"\u8f93\u5165\u5730\u540d".equals(endName.getText().toString())) {
                set_snippet_path.setVisibility(View.VISIBLE);
            } else {
                set_snippet_path.setVisibility(View.GONE);
            }
        }else{
            set_snippet_path.setVisibility(View.GONE);
        }
        set_snippet_path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isfirstAdd = true;
                LatLonPoint point = new LatLonPoint(Double.parseDouble(markOnMap1.latitude), Double.parseDouble(markOnMap1.longitude));
                pathPointlist.add(point);

                RoutePath routePath = new RoutePath();
                routePath.setPathPoint(point);
                routePath.setCityName(markOnMap1.stationName);
                routePath.setTime((calendar.get(Calendar.MONTH)+1)+"\u6708"+calendar.get(Calendar.DAY_OF_MONTH)+"\u65e5");
                routePath.setPathPointlist(pathPointlist);
                pathlist.add(routePath);
                ciryNames = markOnMap1.stationName;

                getRouteWeather(String.valueOf(point.getLongitude()), String.valueOf(point.getLatitude()), ciryNames, false, false, (calendar.get(Calendar.MONTH)+1)+"\u6708"+calendar.get(Calendar.DAY_OF_MONTH)+"\u65e5");
                mpathAdapter = new PathAdapter(getActivity(), pathlist);
                mpathAdapter.notifyDataSetChanged();
                listview.setAdapter(mpathAdapter);
                marker.hideInfoWindow();
            }
        });

        set_snippet_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endName.setText(markOnMap1.stationName);
                endName.setTextColor(Color.parseColor("#FFFFFF"));
                path_bottom.setVisibility(View.VISIBLE);
                delete_bottom.setVisibility(View.VISIBLE);
                endPoint = new LatLonPoint(Double.parseDouble(markOnMap1.latitude), Double.parseDouble(markOnMap1.longitude));
                if (oldMarker != null) {
                    oldMarker.hideInfoWindow();
                }
                getRouteWeather(markOnMap1.longitude, markOnMap1.latitude, markOnMap1.stationName, false, true, (calendar.get(Calendar.MONTH) + 1) + "\u6708" + calendar.get(Calendar.DAY_OF_MONTH) + "\u65e5");
                marker.hideInfoWindow();
            }
        });

        set_snippet_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starName.setText(markOnMap1.stationName);
                startPoint = new LatLonPoint(Double.parseDouble(markOnMap1.latitude), Double.parseDouble(markOnMap1.longitude));
                getRouteWeather(markOnMap1.longitude, markOnMap1.latitude, markOnMap1.stationName, true, false, (calendar.get(Calendar.MONTH) + 1) + "\u6708" + calendar.get(Calendar.DAY_OF_MONTH) + "\u65e5");
                if (oldMarker != null) {
                    oldMarker.hideInfoWindow();
                }
                marker.hideInfoWindow();
            }
        });
        // The MarkOnMap is passed to the detail screen when present; otherwise the screen opens
        // with no extra.
        button_go_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SceneryDetailActivity.class);
                if (marker.getObject() instanceof MarkOnMap) {
                    MarkOnMap markOnMap1 = (MarkOnMap) marker.getObject();
                    intent.putExtra("markOnMap", markOnMap1);
                }
                startActivity(intent);
            }
        });

        ibPlayWangYan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), TianQiWangYanActivity.class);
                if (marker.getObject() instanceof MarkOnMap) {
                    MarkOnMap markOnMap1 = (MarkOnMap) marker.getObject();
                    intent.putExtra("markOnMap", markOnMap1);
                }
                startActivity(intent);
            }
        });
        return view;
    }



    /**
     * Starts an asynchronous district search at city level with boundaries; the callback reads the
     * first district's sub-districts into a local variable.
     */
    private void setDistrictSeach() {
        DistrictSearch search = new DistrictSearch(getActivity());

        DistrictSearchQuery query = new DistrictSearchQuery();
        query.setKeywords("\u5e7f\u897f");
        query.setKeywordsLevel("city");
        query.setShowBoundary(true);
        search.setQuery(query);

        // An error code of 0 means the search succeeded.
        search.setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {
            @Override
            public void onDistrictSearched(DistrictResult districtResult) {

                if (districtResult.getAMapException().getErrorCode()==0){
                    DistrictItem districtItem=districtResult.getDistrict().get(0);
                    final List<DistrictItem> citylist=districtItem.getSubDistrict();

                }
            }
        });

        search.searchDistrictAsyn();
    }

    /**
     * Empties the stop lists, the forecasts and the via rows, resets both labels and clears the
     * map. pathPointlist is trimmed by the via-point delete handlers, which clear_path runs first
     * through clearPath.
     */
    public void clearData(){
        if(weatherSevenDayMap.size()>0){
            weatherSevenDayMap.clear();
        }
        if(citypathlist.size()>0){
            citypathlist.clear();
        }
        if(tiemlist.size()>0){
            tiemlist.clear();
        }
        if(pathlist.size()>0){
            pathlist.clear();
        }
        // Rows are visible again for the next route.
        isShow=true;
        starName.setText(BaseSharedPreferences.getInstance(getActivity()).getLocation());
        aMap.clear();
        // Restores the placeholder that the end-point checks compare against.
        endName.setText("\u8f93\u5165\u5730\u540d");
        endName.setTextColor(context.getResources().getColor(R.color.color_theme_color));
        delete_bottom.setVisibility(View.GONE);
        path_bottom.setVisibility(View.GONE);
        checkListViewSwitch();
    }

    // the adapter count includes the header and footer views
    public void checkListViewSwitch(){
        Log.d("tag",listview.getAdapter().getCount()+"|");
        // The wrapping adapter counts header and footer, so more than 2 means at least one via
        // point. Example: one via point gives 3 and shows the button.
        if (listview.getAdapter().getCount() >2 ) {
            ll_showMoreList.setVisibility(View.VISIBLE);
        } else {
            ll_showMoreList.setVisibility(View.GONE);
        }
    }

    /**
     * List adapter over the via points. Each row shows name and date with a delete control and a
     * date control, and both edit the fragment's shared lists directly.
     */
    public class PathAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<RoutePath> pathlist;
        private Context context;

        public PathAdapter(Context context, List<RoutePath> pathlist) {
            // The passed list is kept as is, so the fragment and the adapter work on the same
            // items.
            this.pathlist = pathlist;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return pathlist.size();
        }

        @Override
        public Object getItem(int i) {
            return pathlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new row is inflated for every call instead of reusing the recycled view.
            view = inflater.inflate(R.layout.layout_path_item, null);
            // Collapsed rows are replaced by empty views, so clearPath sets isShow before asking
            // for a row.
            if(isShow==false){
                return new View(context);
            }
            RoutePath routePath = (RoutePath) getItem(position);
            TextView city_name_text = (TextView) view.findViewById(R.id.city_name_text);
            TextView time_text = (TextView) view.findViewById(R.id.time_item);
            ImageView delete_img = (ImageView) view.findViewById(R.id.delete_img);
            LinearLayout time_ly = (LinearLayout) view.findViewById(R.id.time_ly);
            city_name_text.setText(pathlist.get(position).getCityName());
            time_text.setText(pathlist.get(position).getTime());
            delete_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // via point i is entry i + 1 in the city and time lists, after the start
                    weatherSevenDayMap.remove(citypathlist.get(position+1));
                    // Via point position is index position in pathlist and pathPointlist. The
                    // forecast is removed before citypathlist loses the name, because the lookup
                    // needs it.
                    pathlist.remove(position);
                    pathPointlist.remove(position);
                    tiemlist.remove(position+1);
                    citypathlist.remove(position+1);
                    routeSelectBottom.setWeatherList2(weatherSevenDayMap,citypathlist);
                    // Recomputes the more button from the remaining via-point count.
                    if (pathlist.size() > 2) {
                        ll_showMoreList.setVisibility(View.VISIBLE);
                    } else {
                        ll_showMoreList.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();
                }
            });

            // Same picker range as showDatePicker, today to six days ahead, but the result updates
            // this row and re-fetches its forecast.
            time_ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Calendar calendar = Calendar.getInstance();
                    DatePickerDialog datePicker = new DatePickerDialog(context, null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));


                    // Lenient Calendar rolls the maximum day into the next month when needed.
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 6);
                    Date data = calendar.getTime();
                    datePicker.setCancelable(true);
                    datePicker.setCanceledOnTouchOutside(true);
                    datePicker.getDatePicker().setMinDate(new Date().getTime());
                    datePicker.getDatePicker().setMaxDate(data.getTime());
                    datePicker.setButton(DialogInterface.BUTTON_POSITIVE, "\u786e\u8ba4", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DatePicker dp = datePicker.getDatePicker();
                            int year = dp.getYear();
                            int month = dp.getMonth() + 1;
                            int init = dp.getDayOfMonth();
                            time_text.setText(month + "\u6708" + init + "\u65e5");

                            // A copy with the new date replaces the row's item, keeping name and
                            // points, so the row shows the date after the next refresh.
                            RoutePath routePath1 = new RoutePath();
                            routePath1.setTime(month + "\u6708" + init + "\u65e5");
                            routePath1.setCityName(pathlist.get(position).getCityName());
                            routePath1.setPathPointlist(pathlist.get(position).getPathPointlist());
                            routePath1.setPathPoint(pathlist.get(position).getPathPoint());
                            pathlist.set(position, routePath1);

                            // Turning isfirstAdd off with editPathIndex = position + 1 makes
                            // getRouteWeather replace this stop's entry instead of inserting one.
                            // isfirstAdd stays off until the next via point is added.
                            isfirstAdd = false;
                            editPathIndex = position + 1;
                            getRouteWeather(String.valueOf(pathlist.get(position).getPathPoint().getLongitude()), String.valueOf(pathlist.get(position).getPathPoint().getLatitude()), pathlist.get(position).getCityName(), false, false, month + "\u6708" + init + "\u65e5");
                        }
                    });
                    datePicker.setButton(DialogInterface.BUTTON_NEGATIVE, "\u53d6\u6d88", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    datePicker.show();
                }
            });

            return view;
        }

        /**
         * Deletes via points one at a time by building row 0 and clicking its delete button, whose
         * handler removes index 0 from all lists. Example: 3 via points take 3 passes. isShow is
         * set on every pass because a collapsed row has no delete button.
         */
        public void clearPath(){
            while(pathlist.size()>0){
                isShow=true;
                View v = getView(0,null,null);
                v.findViewById(R.id.delete_img).performClick();
            }

            notifyDataSetChanged();
        }

        /**
         * Flips row visibility and redraws; the rows and their data stay in pathlist.
         */
        public void switchHide(){
            isShow=!isShow;
            notifyDataSetChanged();
        }

    }

}
