/*
 * Shows NewsArticle names in a RecyclerView, blue for checked articles and black for the rest, and
 * reports taps through OnItemClickListener. Each bind stores the position as a string tag on the
 * item view. The click handler is set once per holder and parses that tag back, so the reported
 * position is the one from the latest bind.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.component.xtqapi.NewsArticle;

import java.util.ArrayList;
import java.util.List;

public class NewsArticleNavListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<NewsArticle> itemList = new ArrayList<NewsArticle>();

    public NewsArticleNavListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the list by reference without notifying the RecyclerView.
     */
    public void setItem(List<NewsArticle> list) {
        itemList = list;
    }

    public List<NewsArticle> getItem() {
        return itemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //将自定义好的布局文件infalte并且传入ViewHolder;
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_newsarticlenav, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NewsViewHolder newsHolder = (NewsViewHolder) holder;

        // Stored as a string such as "3", then parsed back to 3 in the click handler.
        newsHolder.itemView.setTag("" + position);
        NewsArticle item = itemList.get(position);
        newsHolder.Name.setText(item.documentName);
        if (item.isChecked) {
            newsHolder.Name.setTextColor(mContext.getResources().getColor(android.R.color.holo_blue_light));
        } else {
            newsHolder.Name.setTextColor(Color.BLACK);
        }
        ((ViewGroup) newsHolder.itemView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Read at click time, so a listener set after the holders exist still receives clicks.
     */
    OnItemClickListener listener;

    private class NewsViewHolder extends RecyclerView.ViewHolder {
        public TextView Name;
        public View view1;
        public View view2;
        public View view3;

        public NewsViewHolder(View itemView) {
            super(itemView);
            Name = (TextView) itemView.findViewById(R.id.item_textview);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.valueOf(v.getTag().toString());
                    // With no listener set, taps are ignored.
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

}
