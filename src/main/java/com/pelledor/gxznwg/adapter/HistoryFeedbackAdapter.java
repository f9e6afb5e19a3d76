/*
 * Fills a ListView with a user's past weather feedback entries, read from a fastjson JSONArray of
 * objects. For each object, getView shows icons for the old and new weather, the place, how many
 * days ago the entry was sent, a review status label and the content text. Tapping a row builds an
 * image address from the entry's id and passes it, with the content, to the ItemListener. The
 * owner must set that listener with setItemListener before any row is clicked.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brabevo.jtcomponent.utils.DateTimeUtil;
import com.pelledor.gxznwg.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 历史天气反馈适配器
 */
public class HistoryFeedbackAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; getCount and getView read it directly, so it must not be
     * null.
     */
    private JSONArray historyFeedbacks;
    private LayoutInflater layoutInflater;
    private final Context context;
    private ItemListener itemListener;

    public HistoryFeedbackAdapter(Context context, JSONArray historyFeedbacks) {
        this.context = context;
        this.historyFeedbacks = historyFeedbacks;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getCount() {
        return historyFeedbacks.size();
    }

    @Override
    public Object getItem(int position) {
        return historyFeedbacks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh row; the convertView passed in is overwritten, not reused.
        convertView = layoutInflater.inflate(R.layout.view_history_feedback, null);

        JSONObject jsonObject = historyFeedbacks.getJSONObject(position);
        String local = jsonObject.getString("local");
        String datetime = jsonObject.getString("datetime");
        String weather_old = jsonObject.getString("weather_old");
        String weather_new = jsonObject.getString("weather_new");
        String status = jsonObject.getString("status");
        String content = jsonObject.getString("content");
        ImageView imageView_weather_new = convertView.findViewById(R.id.imageView_weather_new);
        ImageView imageView_weather_old = convertView.findViewById(R.id.imageView_weather_old);
        TextView textView_local = convertView.findViewById(R.id.textView_local);
        TextView textView_datetime = convertView.findViewById(R.id.textView_datetime);
        TextView textView_status = convertView.findViewById(R.id.textView_status);
        TextView textView_title = convertView.findViewById(R.id.textView_title);
        TextView textView_feed_back_mes = convertView.findViewById(R.id.textView_feed_back_mes);


        //处理天气图标
        imageView_weather_new.setImageResource(getWeatherIcon(weather_new));
        imageView_weather_old.setImageResource(getWeatherIcon(weather_old));

        textView_local.setText(local);

        // Both dates are cut to day precision, so the distance counts whole calendar days rather
        // than hours. If datetime is missing or fails to parse, the date view is left as it was.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date datetimeDate = null;
        Date nowDate = new Date();
        try {
            if (datetime != null)
                datetimeDate = sdf.parse(datetime);
            // Formatting and then parsing the current time drops its time of day, so 15:42 becomes
            // 00:00 of the same day. That matches the midnight that parse gives datetime.
            nowDate = sdf.parse(sdf.format(new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (datetimeDate != null) {
            // The third argument is the unit label that DateTimeUtil uses for the day count.
            String distanceTimeStr = DateTimeUtil.getDistanceTimeStr(datetimeDate, nowDate, "天");
            textView_datetime.setText(distanceTimeStr);
        }

        // Only the codes "0" to "3" have labels; any other value leaves the status view with its
        // inflated text.
        switch (status) {
            case "0":
                textView_status.setText("未审核");
                break;
            case "1":
                textView_status.setText("已采纳");
                break;
            case "2":
                textView_status.setText("未采纳");
                break;
            case "3":
                textView_status.setText("其他");
                break;
        }

        textView_title.setText("反馈内容:");
        // A missing content field shows a fixed placeholder text instead.
        if (content==null)
            content="无";
        textView_feed_back_mes.setText(content);
        convertView.setOnClickListener(v -> {
            String imageUrl;
            // A missing id becomes an empty string, so the address then ends with "id=".
            String id = jsonObject.getString("id")==null ? "" : jsonObject.getString("id");
            imageUrl = "http://203.0.113.10:8833/grid/weatherFeedback/getImages?id=" + id;

            // The raw content field is passed, not the placeholder, so the title can be null.
            itemListener.showImageFunc(jsonObject.getString("content"), imageUrl);
        });
        return convertView;
    }

    /**
     * Implemented by the owner to display the images of a tapped entry.
     */
    public interface ItemListener{
        void showImageFunc(String title, String imageUrl);
    }

    //根据天气返回对应图标
    private int getWeatherIcon(String weather) {
        // Starts as the sunny icon, which is also the result when no keyword matches.
        int iconId = R.mipmap.icon_qing;
        // Checks run in this order and the first keyword found wins. "阴转晴" contains 晴, so it gets
        // the sunny icon. "雨夹雪" contains 雨, which is tested before 雪, so it gets the rain icon.
        if (weather.contains("晴")) {
            iconId = R.mipmap.icon_qing;
        } else if (weather.contains("阴")) {
            iconId = R.mipmap.icon_yin;
        } else if (weather.contains("雨")) {
            iconId = R.mipmap.icon_xiaoyu;
        } else if (weather.contains("雪")) {
            iconId = R.mipmap.icon_xiaoxue;
        } else if (weather.contains("多云")) {
            iconId = R.mipmap.icon_duoyun;
        } else if(weather.contains("霾")) {
            iconId = R.mipmap.icon_mai;
        } else if(weather.contains("雾")) {
            iconId = R.mipmap.icon_wu;
        } else if(weather.contains("扬沙")) {
            iconId = R.mipmap.icon_fengsha;
        }
        return iconId;
    }

}
