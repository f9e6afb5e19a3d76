/*
 * Shows a user's weather forecast push settings and saves them back to a server. onCreate first
 * binds the widgets (init), then starts loading the saved settings (getForecast), then attaches a
 * listener to each widget (Listener). Every listener changes one of the shared string fields and
 * then sends all of them again through setPushForecast, so the server always gets a full set
 * rather than one changed value. The loaded flag stops saving until the server's values have
 * arrived. A city picked on the search screen returns through onActivityResult and replaces the
 * stored coordinates in later saves.
 */
package com.pelledor.gxznwg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.component.xtqapi.PushSet;
import com.pelledor.gxznwg.utils.MyToastUtils;
import com.pelledor.gxznwg.view.DateChooseWheelViewDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PushSettingForecastActivity extends BaseActivity {
    RadioGroup rg;
    RadioButton rb1;
    RadioButton rb2;
    private Switch forecast_push_switch;
    /**
     * 0表示未开启
     * 1表示开启
     **/
    private String forecast_state = "0";
    private Switch forecast_rain_switch;
    /**
     * 0表示未开启
     * 1表示开启
     **/
    private String rain_state = "0";
    private Switch forecast_push_air_switch;
    /**
     * 0表示未开启
     * 1表示开启
     **/
    private String air_state = "0";
    private Switch forecast_push_travel_switch;
    /**
     * 0表示未开启
     * 1表示开启
     **/
    private String travel_state = "0";
    /**
     * 推送天气数据："2"对应rb1，"7"对应rb2
     **/
    private String forecast_content = " ";
    /**
     * Shown in tv_forecast_push_time and sent as-is; the loaded value replaces it, and so does any
     * time picked in the dialog.
     */
    private String forecast_time = "00:00";
    private TextView tv_forecast_push_time;
    /**
     * Text from ed_forecast_rain_time. It is sent as its own parameter, not joined with the rain
     * value.
     */
    private String rain_time = "0";
    /**
     * First half of the server's "value,state" rain string; rain_state is the second half.
     */
    private String rain_velue = "";
    private EditText ed_rain_velue;
    private EditText ed_forecast_rain_time;
    /**
     * Shown by init before the server answers, then replaced by the loaded area or by a city
     * chosen on the search screen.
     */
    private String forecast_area = "南宁市";
    /**
     * Stays null until a city is chosen on the search screen. While null, setPushForecast falls
     * back to the latitude passed in, which is the one stored in BaseSharedPreferences.
     */
    private String forecast_latitude;
    private String forecast_longitude;
    /**
     * Becomes true only when getForecast gets a successful answer. Until then setPushForecast
     * sends nothing, so default field values cannot overwrite the server's settings.
     */
    private boolean loaded = false;
    private TextView tv_forecast_push_locat;
    private LinearLayout click_choose_city_ly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_forecast_setting);
        context = this;
        // init must run first, because getForecast's callback and Listener both use the widget
        // fields it binds.
        init(0);
        getForecast();
        Listener();
    }

    private void getForecast() {
        // Loads the settings for the user id kept in BaseSharedPreferences. The callback fills the
        // shared fields and then copies them into the widgets.
        PushSet.getPushForecast(context, BaseSharedPreferences.getInstance(context).getUserInfo().userId, new NetUtils.onNetCallBack() {
            @Override
            public void init() {

            }

            @Override
            public void finish(JSONObject object) throws JSONException {
                // Every key read below must be present in "data"; a missing one makes getString
                // throw JSONException and stops the rest of this method.
                JSONObject jsonObject = object.getJSONObject("data");
                forecast_state = jsonObject.getString("forecast_state");
                forecast_content = jsonObject.getString("forecast_content");
                forecast_area = jsonObject.getString("forecast_area");
                forecast_time = jsonObject.getString("forecast_time");
                rain_time = jsonObject.getString("forecast_rain_time");
                air_state = jsonObject.getString("air_state");
                travel_state = jsonObject.getString("travel_state");
                // The rain setting arrives as one string that must contain a comma. For example,
                // "10,1" gives rain_velue "10" and rain_state "1", the same form setPushForecast
                // is later given.
                rain_velue = jsonObject.getString("forecast_rain").split(",")[0];
                rain_state = jsonObject.getString("forecast_rain").split(",")[1];
                // loaded is set before the widgets are filled. Any setChecked that changes a
                // switch, and any setText on an edit box whose watcher is already attached,
                // therefore reaches setPushForecast and sends the just-loaded values back.
                loaded = true;
                // Content "2" selects rb1 and "7" selects rb2; any other value, including the
                // initial " ", leaves both unchecked.
                if ("2".equals(forecast_content)) {
                    rb1.setChecked(true);
                    rb2.setChecked(false);
                } else if ("7".equals(forecast_content)) {
                    rb1.setChecked(false);
                    rb2.setChecked(true);
                } else {
                    rb1.setChecked(false);
                    rb2.setChecked(false);
                }
                // Each state field is "1" for on; any other string, not only "0", shows the switch
                // off.
                if ("1".equals(forecast_state)) {
                    forecast_push_switch.setChecked(true);
                } else {
                    forecast_push_switch.setChecked(false);
                }
                if ("1".equals(rain_state)) {
                    forecast_rain_switch.setChecked(true);
                } else {
                    forecast_rain_switch.setChecked(false);
                }
                if ("1".equals(air_state)) {
                    forecast_push_air_switch.setChecked(true);
                } else {
                    forecast_push_air_switch.setChecked(false);
                }
                if ("1".equals(travel_state)) {
                    forecast_push_travel_switch.setChecked(true);
                } else {
                    forecast_push_travel_switch.setChecked(false);
                }
                tv_forecast_push_time.setText(forecast_time);
                tv_forecast_push_locat.setText(forecast_area);
                // If Listener has already attached its watchers, these two setText calls each
                // trigger a save of the full set.
                ed_rain_velue.setText(rain_velue);
                ed_forecast_rain_time.setText(rain_time);
            }

            @Override
            public void error(int code, String msg) {
                MyToastUtils.showShort("预报设置加载失败");
            }
        });
    }

    /**
     * Binds every widget the other methods use into fields and shows the default area. It runs
     * once from onCreate with title bar type 0.
     */
    protected void init(int titlebarType) {
        super.init(titlebarType);
        mEaseTitleBar.setTitle("天气预报推送设置");
        mEaseTitleBar.setLeftLayoutVisibility(View.VISIBLE);

        rg = (RadioGroup) findViewById(R.id.rg);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        forecast_push_switch = (Switch) findViewById(R.id.forecast_push_switch);
        forecast_rain_switch = (Switch) findViewById(R.id.forecast_rain_switch);
        forecast_push_air_switch = (Switch) findViewById(R.id.forecast_push_air_switch);
        forecast_push_travel_switch = (Switch) findViewById(R.id.forecast_push_travel_switch);
        ed_rain_velue = (EditText) findViewById(R.id.ed_rain_velue);
        ed_forecast_rain_time = (EditText) findViewById(R.id.ed_forecast_rain_time);
        tv_forecast_push_time = (TextView) findViewById(R.id.tv_forecast_push_time);
        tv_forecast_push_locat = (TextView) findViewById(R.id.tv_forecast_push_locat);
        click_choose_city_ly = (LinearLayout) findViewById(R.id.click_choose_city_ly);
        // Shows the default area until getForecast or a city choice replaces it.
        tv_forecast_push_locat.setText(forecast_area);
    }


    /**
     * Attaches one listener to each editable widget. Every listener writes its field first and
     * then calls setPushForecast with the current values of all fields, so the order of edits does
     * not matter.
     */
    private void Listener() {


        tv_forecast_push_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen time is stored and sent right away, with the coordinates of a city
                // picked on this screen, or else those kept in BaseSharedPreferences.
                DateChooseWheelViewDialog dateChooseDialog = new DateChooseWheelViewDialog(PushSettingForecastActivity.this, new DateChooseWheelViewDialog.DateChooseInterface() {
                    @Override
                    public void getDateTime(String time, boolean longTimeChecked) {
                        tv_forecast_push_time.setText(time);
                        forecast_time = time;
                        setPushForecast(forecast_state, forecast_content, forecast_time, forecast_area, rain_velue + "," + rain_state, rain_time, air_state, travel_state, BaseSharedPreferences.getInstance(context).getLatitude(), BaseSharedPreferences.getInstance(context).getLongitude());
                    }
                });
                // Passing false keeps the time picker shown; the dialog title labels its two
                // wheels as hours and minutes.
                dateChooseDialog.setTimePickerGone(false);
                dateChooseDialog.setDateDialogTitle("(小时) 选择时间 (分钟)");
                dateChooseDialog.showDateChooseDialog();

            }
        });

        click_choose_city_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the place search screen with request code 222; onActivityResult accepts
                // its answer only with result code 2.
                Intent intent = new Intent(PushSettingForecastActivity.this.context, SeachPlaceActivity2.class);
                intent.putExtra("TYPE", "MAIN_ACTIVITY");
                startActivityForResult(intent, 222);
            }
        });

        // Saves after every edit, not once editing ends. Typing "15" sends two requests, one with
        // "1" and one with "15", and clearing the box sends an empty value.
        ed_rain_velue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is re-joined with the current rain_state, so typing "20" while
                // rain_state is "1" sends "20,1".
                rain_velue = ed_rain_velue.getText().toString();
                setPushForecast(forecast_state, forecast_content, forecast_time, forecast_area, rain_velue + "," + rain_state, rain_time, air_state, travel_state, BaseSharedPreferences.getInstance(context).getLatitude(), BaseSharedPreferences.getInstance(context).getLongitude());
            }
        });
        ed_forecast_rain_time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Sends the raw text, which may be empty; the code does not check or convert it.
                rain_time = ed_forecast_rain_time.getText().toString();
                setPushForecast(forecast_state, forecast_content, forecast_time, forecast_area, rain_velue + "," + rain_state, rain_time, air_state, travel_state, BaseSharedPreferences.getInstance(context).getLatitude(), BaseSharedPreferences.getInstance(context).getLongitude());


            }
        });

        // Stores the code "2" for this choice and checks the buttons by hand, so the pair always
        // shows the content that was just sent.
        rb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forecast_content = "2";

                setPushForecast(forecast_state, forecast_content, forecast_time, forecast_area, rain_velue + "," + rain_state, rain_time, air_state, travel_state, BaseSharedPreferences.getInstance(context).getLatitude(), BaseSharedPreferences.getInstance(context).getLongitude());
                rb1.setChecked(true);
                rb2.setChecked(false);
            }
        });

        rb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the buttons before the save, unlike rb1. This does not change what is
                // sent, because setPushForecast gets its values as arguments.
                rb1.setChecked(false);
                rb2.setChecked(true);
                forecast_content = "7";
                setPushForecast(forecast_state, forecast_content, forecast_time, forecast_area, rain_velue + "," + rain_state, rain_time, air_state, travel_state, BaseSharedPreferences.getInstance(context).getLatitude(), BaseSharedPreferences.getInstance(context).getLongitude());
            }
        });
        // onCheckedChanged also fires when setChecked changes the state from code, as in
        // getForecast. It does not fire when the state stays the same.
        forecast_push_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The branches differ only in the "1" or "0" stored before the same full save. The
                // other three switches below follow the same pattern.
                if (isChecked) {
                    forecast_state = "1";

                    setPushForecast(forecast_state, forecast_content, forecast_time, forecast_area, rain_velue + "," + rain_state, rain_time, air_state, travel_state, BaseSharedPreferences.getInstance(context).getLatitude(), BaseSharedPreferences.getInstance(context).getLongitude());
                } else {

                    forecast_state = "0";
                    setPushForecast(forecast_state, forecast_content, forecast_time, forecast_area, rain_velue + "," + rain_state, rain_time, air_state, travel_state, BaseSharedPreferences.getInstance(context).getLatitude(), BaseSharedPreferences.getInstance(context).getLongitude());
                }
            }
        });
        // Only the state half of the rain pair changes here; rain_velue is re-sent unchanged as
        // the first part of "value,state".
        forecast_rain_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rain_state = "1";
                    setPushForecast(forecast_state, forecast_content, forecast_time, forecast_area, rain_velue + "," + rain_state, rain_time, air_state, travel_state, BaseSharedPreferences.getInstance(context).getLatitude(), BaseSharedPreferences.getInstance(context).getLongitude());
                } else {
                    rain_state = "0";
                    setPushForecast(forecast_state, forecast_content, forecast_time, forecast_area, rain_velue + "," + rain_state, rain_time, air_state, travel_state, BaseSharedPreferences.getInstance(context).getLatitude(), BaseSharedPreferences.getInstance(context).getLongitude());
                }
            }
        });
        // Air push state, "1" on and "0" off. It is sent with all other settings in the same
        // request.
        forecast_push_air_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    air_state = "1";
                    setPushForecast(forecast_state, forecast_content, forecast_time, forecast_area, rain_velue + "," + rain_state, rain_time, air_state, travel_state, BaseSharedPreferences.getInstance(context).getLatitude(), BaseSharedPreferences.getInstance(context).getLongitude());
                } else {

                    air_state = "0";
                    setPushForecast(forecast_state, forecast_content, forecast_time, forecast_area, rain_velue + "," + rain_state, rain_time, air_state, travel_state, BaseSharedPreferences.getInstance(context).getLatitude(), BaseSharedPreferences.getInstance(context).getLongitude());
                }
            }
        });
        // Travel push state, handled the same way as the air switch.
        forecast_push_travel_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    travel_state = "1";
                    setPushForecast(forecast_state, forecast_content, forecast_time, forecast_area, rain_velue + "," + rain_state, rain_time, air_state, travel_state, BaseSharedPreferences.getInstance(context).getLatitude(), BaseSharedPreferences.getInstance(context).getLongitude());
                } else {
                    travel_state = "0";
                    setPushForecast(forecast_state, forecast_content, forecast_time, forecast_area, rain_velue + "," + rain_state, rain_time, air_state, travel_state, BaseSharedPreferences.getInstance(context).getLatitude(), BaseSharedPreferences.getInstance(context).getLongitude());
                }
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends every setting in one request. forecast_rain must already be joined as "value,state" so
     * that getForecast can split it apart again. The response is only logged, and an error
     * only shows a toast, so the UI never reverts on failure.
     */
    private void setPushForecast(String forecast_state, String forecast_content, String forecast_time, String forecast_area, String forecast_rain, String forecast_rain_time, String air_state, String travel_state, String latitude, String longitude) {
        // Changes made before a successful load update only the fields. If the load failed,
        // nothing on this screen is ever sent.
        if (!loaded) return;
        // A chosen city's coordinates take priority over the latitude and longitude passed in.
        // Because of this, callers can keep passing the stored BaseSharedPreferences values.
        PushSet.setPushForecast(context, forecast_state, forecast_content, forecast_time, forecast_area, forecast_rain, forecast_rain_time, air_state, travel_state, forecast_latitude != null ? forecast_latitude : latitude, forecast_longitude != null ? forecast_longitude : longitude, new NetUtils.onNetCallBack() {
            @Override
            public void init() {

            }

            @Override
            public void finish(JSONObject object) throws JSONException {

                // A successful response is only logged; nothing on screen changes.
                LogUtils.e(object.toString());
            }

            @Override
            public void error(int code, String msg) {
                MyToastUtils.showShort("保存失败");
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 together with request 222 is read, so leaving the search screen any
        // other way keeps the current area and coordinates.
        if (resultCode == 2) {
            if (requestCode == 222) {

                // Name, latitude and longitude come from the extras "CityName", "Latitude" and
                // "Longitude". The coordinates are kept in fields so that later saves from other
                // widgets also use them.
                forecast_area = data.getStringExtra("CityName");
                forecast_latitude = data.getStringExtra("Latitude");
                forecast_longitude = data.getStringExtra("Longitude");
                tv_forecast_push_locat.setText(forecast_area);
                // From now on every change sends the coordinates of the chosen city instead of
                // those stored in BaseSharedPreferences.
                setPushForecast(forecast_state, forecast_content, forecast_time, forecast_area, rain_velue + "," + rain_state, rain_time, air_state, travel_state, forecast_latitude, forecast_longitude);


            }
        }
    }

}
