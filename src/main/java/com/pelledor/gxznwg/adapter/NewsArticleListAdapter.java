/*
 * Lists NewsArticle document names in a ListView, coloring checked articles holo blue and the rest
 * black. The views item_view and item_view2 show only on the first row. setItem swaps in the
 * caller's list by reference and addItem appends to whichever list is current. Neither one
 * refreshes the view, so callers call notifyDataSetChanged after them.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.component.xtqapi.NewsArticle;

import java.util.ArrayList;
import java.util.List;

public class NewsArticleListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<NewsArticle> itemList = new ArrayList<NewsArticle>();

    public NewsArticleListAdapter(Context context) {
        mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the reference without copying, so addItem later writes into the caller's list.
     */
    public void setItem(List<NewsArticle> list) {
        itemList = list;
    }

    public List<NewsArticle> getItem() {
        return itemList;
    }

    /**
     * Appends in order; a null list throws NullPointerException at the loop.
     */
    public void addItem(List<NewsArticle> list) {
        for (NewsArticle a : list) {
            itemList.add(a);
        }
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the article.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        Holder holder;

        if (convertView == null) {
            holder = new Holder();
            view = mInflater.inflate(R.layout.activity_baselist_item, null);
            holder.Name = (TextView) view.findViewById(R.id.item_textview);
            holder.view1 = (View) view.findViewById(R.id.item_view);
            holder.view2 = (View) view.findViewById(R.id.item_view2);
            holder.view3 = (View) view.findViewById(R.id.item_view3);
            view.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            view = convertView;
        }
        // Both branches set visibility because recycled rows would otherwise keep the first row's
        // views visible.
        if (position == 0) {
            holder.view1.setVisibility(View.VISIBLE);
            holder.view2.setVisibility(View.VISIBLE);
        } else {
            holder.view1.setVisibility(View.GONE);
            holder.view2.setVisibility(View.GONE);
        }
        NewsArticle item = itemList.get(position);
        holder.Name.setText(item.documentName);
        // Color is set on both paths so a recycled row doesn't keep a previous article's color.
        if (item.isChecked) {
            holder.Name.setTextColor(mContext.getResources().getColor(android.R.color.holo_blue_light));
        } else {
            holder.Name.setTextColor(Color.BLACK);
        }
        ((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return view;
    }

    class Holder {
        public TextView Name;
        public View view1;
        public View view2;
        public View view3;
    }
}
