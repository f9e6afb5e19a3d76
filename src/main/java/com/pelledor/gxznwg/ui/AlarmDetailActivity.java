/*
 * Alarm detail screen that shows the current time and a set of weather views chosen per alarm.
 * init reads the alarm's flags from the AlarmManager preferences, keyed by the static clock's
 * time, and makes the matching views visible. A main-thread Runnable refreshes the HH:mm clock
 * every intervalTime milliseconds from onResume until onDestroy. getData also requests the current
 * and seven-day weather.
 */
package com.pelledor.gxznwg.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.component.xtqapi.Weather;
import com.pelledor.gxznwg.model.AlarmClock;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmDetailActivity extends BaseActivity{
	private TextView tv_time,tv_temp,tv_wind;
	private ImageView iv_weather,iv_warning;
	private Button btn_close;

	private Handler handler;
	/**
	 * Five seconds between clock refreshes, so the shown minute can lag the real one by up to that
	 * long.
	 */
	private int intervalTime = 5000;
	/**
	 * Must be set before this activity starts, because init reads clock.time.
	 */
	public static AlarmClock clock;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarmdetail);
		context = this;
		handler = new Handler(getMainLooper());
		init(0);
		getData();
		Listener();
	}
	@Override
	protected void init(int module) {
		super.init(module);
		tv_time = (TextView)findViewById(R.id.detail_time);
		tv_temp = (TextView)findViewById(R.id.detail_temp);
		tv_wind = (TextView)findViewById(R.id.detail_wind);
		btn_close = (Button)findViewById(R.id.detail_close);
		iv_weather = (ImageView)findViewById(R.id.detail_weather);
		iv_warning = (ImageView)findViewById(R.id.detail_warning);

		SimpleDateFormat sf = new SimpleDateFormat("HH:mm", Locale.CHINA);
		tv_time.setText(TimeUtils.getNowString(sf));

		SharedPreferences sp = context.getSharedPreferences("AlarmManager", MODE_PRIVATE);
		String info = sp.getString(clock.time, "null");

		Boolean[] warnysh= new Boolean[4];

		// The fallback "null" has four characters, so a missing entry takes the else branch and
		// shows all four views. A stored value such as "true,false,true,true" is split at the
		// commas, and the flags apply in order to the weather icon, temperature, wind and warning
		// icon.
		if(info.length()>4){
			String arr[] = info.split(",");
			for(int i=0;i<arr.length;i++){
				// parseBoolean gives true only for "true" in any letter case; any other text gives
				// false.
				warnysh[i]= Boolean.parseBoolean(arr[i]);
			}
		} else{
			for(int i=0;i<4;i++){
				warnysh[i]= true;
			}
		}


		TextView alarmdetail_temp = (TextView) findViewById(R.id.alarmdetail_temp);
		alarmdetail_temp.setText(info);

		// A false flag leaves the view with the visibility the layout gave it rather than hiding
		// it.
		if(warnysh[0])
			iv_weather.setVisibility(View.VISIBLE);
		if(warnysh[1])
			tv_temp.setVisibility(View.VISIBLE);
		if(warnysh[2])
			tv_wind.setVisibility(View.VISIBLE);
		if(warnysh[3])
			iv_warning.setVisibility(View.VISIBLE);
	}

	private void getData(){
		//获取基本天气
		Weather.getWeather(context, new NetUtils.onNetCallBack() {
			@Override
			public void init() {

			}

			@Override
			public void finish(JSONObject jsonObject) throws JSONException {
				setData(Weather.getWeather(jsonObject),0);
			}

			@Override
			public void error(int respo, String error) {

			}
		});
		//获取七日天气
		Weather.get7DayWeather(context, new NetUtils.onNetCallBack() {
			@Override
			public void init() {

			}

			@Override
			public void finish(JSONObject jsonObject) throws JSONException {

			}

			@Override
			public void error(int respo, String error) {

			}
		});
	}

	private synchronized void setData(Weather w, int i){

	}

	private void Listener(){
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	Runnable UpdateThread = new Runnable() {
		@Override
		public void run() {
			SimpleDateFormat sf = new SimpleDateFormat("HH:mm", Locale.CHINA);
			tv_time.setText(TimeUtils.getNowString(sf));
			// Re-posting itself keeps the loop running until removeCallbacks is called.
			handler.postDelayed(UpdateThread,intervalTime);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Removing first stops each resume from starting a second refresh loop.
		handler.removeCallbacks(UpdateThread);
		handler.postDelayed(UpdateThread,intervalTime);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the self-rescheduling runnable from touching views after the activity is gone.
		handler.removeCallbacks(UpdateThread);
	}
}
