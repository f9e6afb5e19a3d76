/*
 * Shows and edits a user's push settings for four warning levels, a daily time window and an area.
 * onCreate binds the views, starts an asynchronous load of the saved settings, then attaches the
 * listeners. The load's success callback fills the fields and views, and its error callback closes
 * the screen. Each later edit (a switch, a time from the wheel dialog, or an area returned by the
 * place search) updates one field and then sends all seven current values through setWarnPush. The
 * sign_*, start_time, end_time and area fields are the state shared by the load, every listener
 * and each save.
 */
package com.pelledor.gxznwg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.component.xtqapi.PushSet;
import com.pelledor.gxznwg.view.DateChooseWheelViewDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PushSettingWarningActivity extends BaseActivity {
    private Switch switch_red;
    private Switch switch_blue;
    private Switch switch_orange;
    private Switch switch_yellow;
    private TextView tx_area;
    private TextView ed_start_time;
    private TextView ed_end_time;
    /**
     * Each sign_* is set to 0 or 1 by its switch listener, while a loaded value is stored as given
     * and any non-zero value checks the switch. They are sent as text, so red on and the rest off
     * sends "1","0","0","0".
     */
    private int sign_red=0;
    private int sign_orange=0;
    private int sign_yellow=0;
    private int sign_blue=0;

    /**
     * These defaults stay on screen and in any save until getSetWarnigInfo succeeds. The error
     * callback closes the screen, so after a failed load they are never saved.
     */
    private String start_time="00:00";
    private String end_time="23:59";
    private String area="南宁市";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_warning_setting);
        // context must be set before the load starts, since the load call and every Toast use it.
        context=this;
        // Views are bound here before the load begins, because its success callback writes to
        // them, and before Listener, which attaches to them.
        init(0);
        getSetWarnigInfo();

        Listener();

    }

    private void getSetWarnigInfo() {

        // The user id comes from the stored user info. The callbacks below run whenever PushSet
        // reports back, so code after this call cannot assume the settings are loaded.
        PushSet.getPushWarning(context, BaseSharedPreferences.getInstance(context).getUserInfo().userId, new NetUtils.onNetCallBack() {
            @Override
            public void init() {

            }

            @Override
            public void error(int errorCode, String msgCode) {
                Toast.makeText(context, "预警设置加载失败", Toast.LENGTH_SHORT).show();
                // The outer class must be named here, because inside this callback an unqualified
                // finish resolves only against the callback's own finish(JSONObject).
                PushSettingWarningActivity.this.finish();
            }

            @Override
            public void finish(JSONObject json) throws JSONException {
                // getJSONObject, getInt and getString throw JSONException on a missing key, so a
                // partial reply stops partway. Fields read before the missing key are changed,
                // while nothing on screen is.
                JSONObject jSONObject = json.getJSONObject("data");
                sign_red = jSONObject.getInt("red");
                sign_orange = jSONObject.getInt("orange");
                sign_yellow = jSONObject.getInt("yellow");
                sign_blue = jSONObject.getInt("blue");
                start_time = jSONObject.getString("start_time");
                end_time = jSONObject.getString("end_time");
                area=jSONObject.getString("area");
                // All fields are assigned before any setChecked call. If the listeners are already
                // attached and a switch changes state, the save it triggers therefore carries the
                // loaded times, area and other flags.
                ed_start_time.setText(start_time);
                ed_end_time.setText(end_time);
                tx_area.setText(area);

                // setChecked fires the checked-change listener only when the state actually
                // changes, so a switch already showing the loaded value sends nothing.
                if (sign_red==0){
                    switch_red.setChecked(false);
                }else {
                    switch_red.setChecked(true);
                }
                if (sign_orange==0){
                    switch_orange.setChecked(false);
                }else {
                    switch_orange.setChecked(true);
                }
                if (sign_yellow==0){
                    switch_yellow.setChecked(false);
                }else {
                    switch_yellow.setChecked(true);
                }
                if (sign_blue==0){
                    switch_blue.setChecked(false);
                }else {
                    switch_blue.setChecked(true);
                }

            }
        });

    }

    @Override
    protected void init(int value) {
        super.init(value);
        mEaseTitleBar.setTitle("预警信号推送设置");
        mEaseTitleBar.setLeftLayoutVisibility(View.VISIBLE);

        switch_red =  findViewById(R.id.red_warning_switch);
        switch_blue =  findViewById(R.id.blue_warning_switch);
        switch_orange =  findViewById(R.id.org_warning_switch);
        switch_yellow =  findViewById(R.id.yellow_warning_switch);
        ed_start_time = findViewById(R.id.ed_start_time);
        ed_end_time = findViewById(R.id.ed_end_time);
        tx_area=findViewById(R.id.tx_arae);

        // Only the time defaults are shown here; the area view first gets text from the load or
        // from a place search.
        ed_start_time.setText(start_time);
        ed_end_time.setText(end_time);
    }

    private void Listener() {
        tx_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Request code 222 ties this launch to the check in onActivityResult, and the
                // "TYPE" extra is passed to the search screen as is.
                Intent intent = new Intent(context, SeachPlaceActivity2.class);
                intent.putExtra("TYPE","MAIN_ACTIVITY");
                startActivityForResult(intent, 222);
            }
        });
        //选择时间
        ed_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateChooseWheelViewDialog dateChooseDialog = new DateChooseWheelViewDialog(PushSettingWarningActivity.this, new DateChooseWheelViewDialog.DateChooseInterface() {
                    @Override
                    public void getDateTime(String time, boolean longTimeChecked) {
                        // The picked time goes to the view, the field and the server unchanged, so
                        // its format is whatever the dialog returns. end_time is read from its
                        // field, keeping the other end of the window as last loaded or picked.
                        ed_start_time.setText(time);
                        start_time=time;
                        setWarnPush(String.valueOf(sign_red),String.valueOf(sign_orange),String.valueOf(sign_yellow),String.valueOf(sign_blue),start_time,end_time,area);

                    }
                });
                dateChooseDialog.setTimePickerGone(false);
                dateChooseDialog.setDateDialogTitle("(小时) 选择时间 (分钟)");
                dateChooseDialog.showDateChooseDialog();
            }
        });
        ed_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateChooseWheelViewDialog dateChooseDialog = new DateChooseWheelViewDialog(PushSettingWarningActivity.this, new DateChooseWheelViewDialog.DateChooseInterface() {
                    @Override
                    public void getDateTime(String time, boolean longTimeChecked) {
                        // Mirrors the start picker: only end_time changes, and the save sends the
                        // current start_time with it.
                        ed_end_time.setText(time);
                        end_time=time;
                        setWarnPush(String.valueOf(sign_red),String.valueOf(sign_orange),String.valueOf(sign_yellow),String.valueOf(sign_blue),start_time,end_time,area);

                    }
                });
                dateChooseDialog.setTimePickerGone(false);
                dateChooseDialog.setDateDialogTitle("(小时) 选择时间 (分钟)");
                dateChooseDialog.showDateChooseDialog();
            }
        });


        // Each switch listener writes its own flag first and then saves all four, so one toggle
        // also resends the other three levels' current flags.
        switch_red.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    sign_red=1;
                    setWarnPush(String.valueOf(sign_red),String.valueOf(sign_orange),String.valueOf(sign_yellow),String.valueOf(sign_blue),start_time,end_time,area);

                }else {
                    sign_red=0;
                    setWarnPush(String.valueOf(sign_red),String.valueOf(sign_orange),String.valueOf(sign_yellow),String.valueOf(sign_blue),start_time,end_time,area);

                }

            }
        });
        switch_orange.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    sign_orange=1;
                    setWarnPush(String.valueOf(sign_red),String.valueOf(sign_orange),String.valueOf(sign_yellow),String.valueOf(sign_blue),start_time,end_time,area);

                }else {
                    sign_orange=0;
                    setWarnPush(String.valueOf(sign_red),String.valueOf(sign_orange),String.valueOf(sign_yellow),String.valueOf(sign_blue),start_time,end_time,area);

                }
            }

        });
        switch_yellow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    sign_yellow=1;
                    setWarnPush(String.valueOf(sign_red),String.valueOf(sign_orange),String.valueOf(sign_yellow),String.valueOf(sign_blue),start_time,end_time,area);

                }else {
                    sign_yellow=0;
                    setWarnPush(String.valueOf(sign_red),String.valueOf(sign_orange),String.valueOf(sign_yellow),String.valueOf(sign_blue),start_time,end_time,area);

                }
            }

        });
        switch_blue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    sign_blue=1;
setWarnPush(String.valueOf(sign_red),String.valueOf(sign_orange),String.valueOf(sign_yellow),String.valueOf(sign_blue),start_time,end_time,area);

                }else {
                    sign_blue=0;
                    setWarnPush(String.valueOf(sign_red),String.valueOf(sign_orange),String.valueOf(sign_yellow),String.valueOf(sign_blue),start_time,end_time,area);

                }
            }

        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Sends the given values as one full set. The parameters shadow the fields of the same name,
     * so callers pass the current field values converted to text. On error only a Toast shows, and
     * the fields and views keep the new values. A later successful save sends them again because
     * it always reads the fields.
     */
    private void setWarnPush(String sign_red,String sign_orange,String sign_yellow,String sign_blue,String start,String end,String area) {

        PushSet.setPushWarning(context, sign_red, sign_orange, sign_yellow, sign_blue, start, end, area, new NetUtils.onNetCallBack() {
            @Override
            public void init() {

            }

            @Override
            public void error(int errorCode, String msgCode) {
                Toast.makeText(context, "预警设置保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void finish(JSONObject json) throws JSONException {

            }
        });
    }
    //    重写 返回方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
//        设置 返回地址
        if (resultCode == 2 && requestCode == 222) {

            area=data.getStringExtra("CityName");
            tx_area.setText(area);

            setWarnPush(String.valueOf(sign_red),String.valueOf(sign_orange),String.valueOf(sign_yellow),String.valueOf(sign_blue),start_time,end_time,area);

        }


    }
}
