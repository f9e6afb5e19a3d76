/*
 * Shows past weather feedback entries in a RecyclerView, with the same row content as
 * HistoryFeedbackAdapter: old and new weather icons, place, days since sending, review status and
 * content. Each HistoryViewModel looks up its views once, and they are refilled on every bind from
 * the fastjson JSONArray. A row tap passes the content and an image address built from the entry
 * id to the ItemListener, which must be set before the first click.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public class HistoryFeedbackAdapter2 extends RecyclerView.Adapter<HistoryFeedbackAdapter2.HistoryViewModel>{

    /**
     * The same array the caller passed. getHistoryFeedbacks returns it without copying, so code
     * that adds entries through it must then call a notify method for the rows to update.
     */
    private JSONArray historyFeedbacks;
    private LayoutInflater layoutInflater;
    private final Context context;
    private ItemListener itemListener;

    public HistoryFeedbackAdapter2(Context context, JSONArray historyFeedbacks) {
        this.context = context;
        this.historyFeedbacks = historyFeedbacks;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public JSONArray getHistoryFeedbacks() {
        return historyFeedbacks;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public HistoryViewModel onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached to it, so the layout's params fit the
        // RecyclerView.
        return new HistoryViewModel(layoutInflater.inflate(R.layout.view_history_feedback, parent, false));
    }

    @Override
    public void onBindViewHolder(HistoryViewModel holder, int position) {
        JSONObject jsonObject = historyFeedbacks.getJSONObject(position);
        String local = jsonObject.getString("local");
        String datetime = jsonObject.getString("datetime");
        String weather_old = jsonObject.getString("weather_old");
        String weather_new = jsonObject.getString("weather_new");
        String status = jsonObject.getString("status");
        String content = jsonObject.getString("content");

        //1. 处理天气图标
        holder.imageViewWeatherNew.setImageResource(getWeatherIcon(weather_new));
        holder.imageViewWeatherOld.setImageResource(getWeatherIcon(weather_old));
        //2. 处理地名
        holder.textViewLocal.setText(local);
        //3.处理时间
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date datetimeDate = null;
        // Replaced by today's midnight in the try block below. It stays the current instant only
        // when parsing datetime throws, and then no date is shown anyway.
        Date nowDate = new Date();
        try {
            if (datetime != null)
                datetimeDate = sdf.parse(datetime);
            // Formatting and reparsing drops the time of day, so 15:42 becomes 00:00. Both dates
            // given to DateTimeUtil are then midnights, and the result counts whole days.
            nowDate = sdf.parse(sdf.format(new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // When datetime is missing or cannot be parsed, this bind does not set the date view.
        if (datetimeDate!=null) {
            String distanceTimeStr = DateTimeUtil.getDistanceTimeStr(datetimeDate, nowDate, "天");
            holder.textViewDatetime.setText(distanceTimeStr);
        }

        //4.处理状态
        switch (status){
        case "0":
            holder.textViewStatus.setText("未审核");
            break;
        case "1":
            holder.textViewStatus.setText("已采纳");
            break;
        case "2":
            holder.textViewStatus.setText("未采纳");
            break;
        case "3":
            holder.textViewStatus.setText("其他");
            break;
    }

        //5.处理内容
        holder.textTitle.setText("反馈内容:");
        // A null content shows a fixed placeholder text.
        if (content==null)
            content="无";
        holder.textViewContent.setText(content);

        //6.设置点击事件，展示图片
        holder.itemView.setOnClickListener(view -> {
            // A missing id leaves the address ending in "id=".
            String id = jsonObject.getString("id")==null ? "" : jsonObject.getString("id");
            String imageUrl = "http://203.0.113.10:8833/grid/weatherFeedback/getImages?id=" + id;
            // The raw content field is sent as the title, so it is null whenever the row shows the
            // placeholder.
            itemListener.showImageFunc(jsonObject.getString("content"), imageUrl);
        });

    }

    @Override
    public int getItemCount() {
        // A null array counts as zero rows, so no bind is attempted.
        if (historyFeedbacks!=null) {
            return historyFeedbacks.size();
        }
        else{
            return 0;
        }
    }

    /**
     * Caches the seven row views so that binds avoid repeated findViewById calls.
     */
    static class HistoryViewModel extends RecyclerView.ViewHolder {

        ImageView imageViewWeatherNew;
        ImageView imageViewWeatherOld;
        TextView textViewLocal;
        TextView textViewDatetime;
        TextView textViewStatus;
        TextView textTitle;
        TextView textViewContent;


        public HistoryViewModel(View itemView) {
            super(itemView);
            imageViewWeatherNew = itemView.findViewById(R.id.imageView_weather_new);
            imageViewWeatherOld = itemView.findViewById(R.id.imageView_weather_old);
            textViewLocal = itemView.findViewById(R.id.textView_local);
            textViewDatetime = itemView.findViewById(R.id.textView_datetime);
            textViewStatus = itemView.findViewById(R.id.textView_status);
            textTitle = itemView.findViewById(R.id.textView_title);
            textViewContent = itemView.findViewById(R.id.textView_feed_back_mes);
        }
    }

    /**
     * Set by the owner to display the images of a tapped entry.
     */
    public interface ItemListener{
        void showImageFunc(String title, String imageUrl);
    }

    //根据天气返回对应图标
    private int getWeatherIcon(String weather) {
        int iconId = R.mipmap.icon_qing;
        // The first keyword found wins, in the order tested, and no match keeps the sunny default.
        // For example, "雨夹雪" gets the rain icon because 雨 is tested before 雪.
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

    @Override
    public long getItemId(int position) {
        return position;
    }

}
