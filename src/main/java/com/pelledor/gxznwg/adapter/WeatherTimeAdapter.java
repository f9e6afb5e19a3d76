/*
 * Shows a list of strings, one per row, all in the same item layout. The constructor copies the
 * given list, so later changes to the caller's list do not reach the adapter.
 */
package com.pelledor.gxznwg.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelledor.gxznwg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 逐小时文字列表（时间、风向、风力），每行一个值
 */
public class WeatherTimeAdapter extends RecyclerView.Adapter<WeatherTimeAdapter.ViewHolder> {

    private List<String> datas = new ArrayList<>();

    public WeatherTimeAdapter(List<String> data) {
        // A null list gives an empty adapter rather than an error.
        if (data != null) {
            datas.addAll(data);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_barchart_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every bind sets the text, so a recycled row never keeps an old value.
        holder.mTextName.setText(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTextName;

        ViewHolder(View itemView) {
            super(itemView);
            mTextName = itemView.findViewById(R.id.tv_name);
        }
    }
}
