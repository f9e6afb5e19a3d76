/*
 * Feeds push messages to a ListView-style widget, one row per message showing its title, content
 * and time. Callers replace the whole list with setItem or append to it with addItem. getView
 * reuses recycled rows through a Holder stored as each row's tag.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.component.xtqapi.PushMsg;

import java.util.ArrayList;
import java.util.List;

public class PushMsgListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<PushMsg>itemList = new ArrayList<>();


    public PushMsgListAdapter(Context context){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list object itself, so later addItem calls append to that same list.
     */
    public void setItem(List<PushMsg> items)
    {
        this.itemList = items;
    }

    public List<PushMsg> getItem()
    {
        return this.itemList;
    }

    /**
     * Appends to the current list without notifying the widget, so the caller has to call
     * notifyDataSetChanged for the new rows to show.
     */
    public void addItem(List<PushMsg> items)
    {
        this.itemList.addAll(items);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position0) {
        return position0;
    }

    @Override
    public long getItemId(int position0) {
        return position0;
    }

    @Override
    public View getView(int position0, View row, ViewGroup viewgroup) {
        PushMsgListAdapter.Holder holder;
        View rowView = row;
        // A null row means there is nothing to recycle: the row is inflated, its three text views
        // are looked up once and kept in the tag. Otherwise the tagged holder is reused.
        if (rowView == null)
        {
            holder = new PushMsgListAdapter.Holder();
            rowView = mInflater.inflate(R.layout.activity_pushlist_item, null);
            holder.Title = rowView.findViewById(R.id.push_title);
            holder.Content = rowView.findViewById(R.id.push_content);
            holder.Time = rowView.findViewById(R.id.push_time);
            rowView.setTag(holder);
        } else
        {
            holder = (PushMsgListAdapter.Holder)rowView.getTag();
        }
        PushMsg item = itemList.get(position0);
        String content = item.content;
        holder.Title.setText(item.title);
        holder.Content.setText(content);
        // Only the text before the first dot is shown, so "12:30:05.0" becomes "12:30:05". A time
        // with no dot is shown whole.
        holder.Time.setText(item.time.split("\\.")[0]);
        return rowView;
    }


    class Holder
    {
        public TextView Title;
        public TextView Content;
        public TextView Time;
    }
}
