/*
 * Shows chat search results in a RecyclerView, one TextView per result, rendering each result's
 * highlighted content as HTML and reporting taps through an optional listener. The list given to
 * the constructor is held by reference, so getItemCount and binding read whatever it holds at that
 * moment.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.model.SearchChat;

import java.util.List;

/**
 * Declared with the raw RecyclerView.Adapter type, so onBindViewHolder receives a plain ViewHolder
 * and casts it to VH; onCreateViewHolder returns only VH, which keeps that cast valid.
 */
public class SearchChatAdapter extends RecyclerView.Adapter {

    private Context context;
    List<SearchChat.DataBean> list;

    public void setOnItemClickListener(OnPredictSettingItemClickListener listener) {
        this.listener = listener;
    }

    private OnPredictSettingItemClickListener listener;

    public SearchChatAdapter(Context context, List<SearchChat.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_search_item, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VH vh = (VH) holder;
        // The text from getLightContentAz goes through Html.fromHtml, so any tags in it become
        // styled spans rather than literal text.
        String contentAz = list.get(position).getLightContentAz();
        vh.tvText.setText(Html.fromHtml(contentAz));
        vh.tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a row does nothing until setOnItemClickListener has been called.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class VH extends RecyclerView.ViewHolder {
        TextView tvText;
        public VH(View itemView) {
            super(itemView);
            tvText = (TextView) itemView.findViewById(R.id.chat_search);
        }
    }

}
