/*
 * Shows service evaluations in a ListView. Each row has the evaluator's name, the comment text, a
 * star rating parsed from grade and a date cut from createTime, next to a rounded icon loaded
 * through Glide. Rows are recycled through a Holder kept in the view tag, so every bound field is
 * written on each call. setItem replaces the list and addItem appends to it; neither notifies, so
 * the caller does the refresh. The context must be an Activity, because getView casts it for
 * Glide.
 */
package com.pelledor.gxznwg.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.component.xtqapi.ShareAndService;
import com.pelledor.gxznwg.utils.GetTimeUtils;
import com.pelledor.gxznwg.utils.RoundTransformation;
import com.pelledor.gxznwg.view.RatingBar;

import java.util.ArrayList;
import java.util.List;

public class ServiceEvaluationListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<ShareAndService> itemList;

    public ServiceEvaluationListAdapter(Context context) {
        // Starting with an empty list keeps getCount at 0 and lets addItem append before setItem
        // is ever called.
        itemList = new ArrayList<>();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setItem(List<ShareAndService> item) {
        itemList = item;
    }

    public List<ShareAndService> getItem() {
        return itemList;
    }

    public void addItem(List<ShareAndService> item) {
        // Appends to whichever list setItem last stored, so that list must be mutable.
        itemList.addAll(item);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class Holder {
        public ImageView Icon;
        public TextView Name; //名字
        public TextView Time; //时间
        public RatingBar ratingBar;
        public TextView content;
    }

    ;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.activity_serviceevaluationlist_item, null);
            holder.Icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.Name = (TextView) convertView.findViewById(R.id.center_name);
            holder.Time = (TextView) convertView.findViewById(R.id.time);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        ShareAndService listItem = (ShareAndService) itemList.get(position);

        holder.Name.setText(listItem.evaluater);
        holder.content.setText(listItem.content);

        // A grade that is not an integer, a createTime shorter than 10 characters, or a null field
        // skips the rest of this block. Rating and date are cleared first, so they then stay empty
        // rather than showing what the recycled row last showed.
        holder.ratingBar.setStarNum(0);
        holder.ratingBar.setStar(0);
        holder.Time.setText("");
        try {
            holder.ratingBar.setStarNum(Integer.parseInt(listItem.grade));
            holder.ratingBar.setStar(Integer.parseInt(listItem.grade));
            // The first ten characters are taken as the date part and reformatted by
            // GetTimeUtils.getTime with the pattern yyyy/MM/dd.
            String str = listItem.createTime.substring(0, 10);
            str = GetTimeUtils.getTime(str, "yyyy/MM/dd");
            holder.Time.setText(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Every row loads this same local mipmap, which also serves as the placeholder, and
        // RoundTransformation rounds it, so the item's data never changes the icon.
        int value = R.mipmap.ic_icon;
        ((RequestBuilder) ((RequestBuilder) Glide.with((Activity) mContext)
                .load(value)
                .placeholder(value))
                .transform(new RoundTransformation(mContext)))
                .into(holder.Icon);

        ((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Before the row is returned it blocks focus for its children, so a tap lands on the
        // ListView row itself.
        return convertView;
    }
}
