/*
 * A form for the Dalaba push settings: a rain value, a forecast-rain switch and time, start and
 * end times from wheel dialogs, and an area. onCreate runs init to find the views, then listener
 * to attach the handlers, then initResources, which creates appSetting and fills the fields from
 * its SharedPreferences. Save writes every field back under keys prefixed by getBaseKey(), applies
 * them, shows a toast and finishes. The area is changed only through the city result in
 * onActivityResult, and that change is kept only if Save is pressed.
 */
package com.pelledor.gxznwg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.brabevo.jtandroid.function.AppSetting;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.utils.MyToastUtils;
import com.pelledor.gxznwg.view.DateChooseWheelViewDialog;

/**
 * 推送设置
 */
public class PushSettingDalabaActivity extends BaseActivity {
    /**
     * Created in initResources. The Save handler uses it and depends on initResources having run
     * in onCreate before any click.
     */
    private AppSetting appSetting;
    private Button buttonSave;
    private TextView edStartTime, edEndTime,txArea;
    private EditText edRainVelue;
    private EditText edForecastRainTime;
    private Switch forecastRainSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_dalaba_setting);
        context = this;
        init(0);
        listener();
        // Must come after init because it sets text on views that init finds.
        initResources();
    }
    @Override
    protected void init(int type) {
        super.init(type);
        mEaseTitleBar.setTitle("大喇叭推送设置");
        mEaseTitleBar.setLeftLayoutVisibility(View.VISIBLE);

        edRainVelue=  findViewById(R.id.ed_rain_velue);
        forecastRainSwitch= findViewById(R.id.forecast_rain_switch);
        edForecastRainTime= findViewById(R.id.ed_forecast_rain_time);
        edStartTime= findViewById(R.id.ed_start_time);
        edEndTime= findViewById(R.id.ed_end_time);
        // The view id is tx_arae, spelled as it is here.
        txArea= findViewById(R.id.tx_arae);
        buttonSave= findViewById(R.id.button_save);

    }

    protected void listener(){
        // Tapping the area shows a notice only and does not open a picker.
        txArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyToastUtils.showLong("目前只支持马山县试点！");
            }
        });
        edStartTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen time string is written into the field as the dialog returns
                        // it. The end-time handler below is set up the same way.
                        DateChooseWheelViewDialog dateChooseWheelViewDialog = new DateChooseWheelViewDialog(context,
                                new DateChooseWheelViewDialog.DateChooseInterface() {

                                    @Override
                                    public void getDateTime(String time, boolean longTimeChecked) {
                                        edStartTime.setText(time);
                                    }
                                });
                        dateChooseWheelViewDialog.setTimePickerGone(false);
                        dateChooseWheelViewDialog.setDateDialogTitle("(小时) 选择时间 (分钟)");
                        dateChooseWheelViewDialog.showDateChooseDialog();
                    }
                });
        edEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateChooseWheelViewDialog dateChooseWheelViewDialog = new DateChooseWheelViewDialog(context,
                        new DateChooseWheelViewDialog.DateChooseInterface() {

                            @Override
                            public void getDateTime(String time, boolean longTimeChecked) {
                                edEndTime.setText(time);
                            }
                        });
                dateChooseWheelViewDialog.setTimePickerGone(false);
                dateChooseWheelViewDialog.setDateDialogTitle("(小时) 选择时间 (分钟)");
                dateChooseWheelViewDialog.showDateChooseDialog();
            }
        });
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each key is getBaseKey() plus a field name and matches the key read in
                // initResources. Renaming one side alone would lose the stored value.
                appSetting.getEditor().putString(getBaseKey() + "edRainVelue",edRainVelue.getText()
                        .toString());
                appSetting.getEditor().putBoolean(getBaseKey() + "forecastRainSwitch",forecastRainSwitch.isChecked());
                appSetting.getEditor().putString(getBaseKey() + "edForecastRainTime",edForecastRainTime.getText()
                        .toString());
                appSetting.getEditor().putString(getBaseKey() + "edStartTime",edStartTime.getText()
                        .toString());
                appSetting.getEditor().putString(getBaseKey() + "edEndTime",edEndTime.getText()
                        .toString());
                appSetting.getEditor().putString(getBaseKey() + "txArea",txArea.getText()
                        .toString());
                // A single apply() comes after all the puts, and only then does the screen close.
                appSetting.getEditor().apply();
                MyToastUtils.showShort("保存成功！");
                finish();
            }
        });
    }
    protected void initResources() {
        appSetting = new AppSetting(this);
        // Default values are an empty string for text, false for the switch and the fixed county
        // name for the area.
        String edRainVelue1 = appSetting.getSharedPreferences().getString(getBaseKey()
                + "edRainVelue", "");
        boolean forecastRainSwitch1=appSetting.getSharedPreferences().getBoolean(getBaseKey()
                + "forecastRainSwitch", false);
        String edForecastRainTime1 = appSetting.getSharedPreferences().getString(getBaseKey()
                + "edForecastRainTime", "");
        String edStartTime1 = appSetting.getSharedPreferences().getString(getBaseKey()
                + "edStartTime", "");
        String edEndTime1 = appSetting.getSharedPreferences().getString(getBaseKey()
                + "edEndTime", "");
        String txArea1 = appSetting.getSharedPreferences().getString(getBaseKey()
                + "txArea", "马山县");
        edRainVelue.setText(edRainVelue1);
        edForecastRainTime.setText(edForecastRainTime1);
        edStartTime.setText(edStartTime1);
        edEndTime.setText(edEndTime1);
        txArea.setText(txArea1);
        forecastRainSwitch.setChecked(forecastRainSwitch1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 with request code 222 is handled, and it reads the "CityName" extra
        // into the area field.
        if(resultCode== 2&&requestCode==222){
            String city=data.getStringExtra("CityName");
            txArea.setText(city);
        }
    }
    /**
     * E.g. "com.pelledor.gxznwg.ui.PushSettingDalabaActivity." becomes the prefix of
     * "...PushSettingDalabaActivity.edStartTime". Because getClass() is used, a subclass would get
     * its own prefix.
     */
    private String getBaseKey() {
        Class clazz = getClass();
        String name = clazz.getName();
        return name + ".";
    }
}
