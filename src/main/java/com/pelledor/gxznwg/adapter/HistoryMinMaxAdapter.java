/*
 * Lists historical extreme values in a RecyclerView, one row per MinMaxModel showing its element,
 * value and time. The adapter starts empty. It gets rows only through refreshData, which swaps in
 * a copy of the given list and redraws.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.model.MinMaxModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史极值适配器
 */

public class HistoryMinMaxAdapter extends RecyclerView.Adapter<HistoryMinMaxAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Owned by the adapter: refreshData copies into it, so later changes to the caller's list do
     * not affect the rows.
     */
    private List<MinMaxModel> datas = new ArrayList<>();

    public HistoryMinMaxAdapter(Context context) {
        this.mContext = context;
    }

    public void refreshData(List<MinMaxModel> models) {
        datas.clear();
        // A null list leaves the adapter empty.
        if (models != null) {
            datas.addAll(models);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_history_min_max, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MinMaxModel minMaxModel = datas.get(position);
        holder.mTextName.setText(minMaxModel.getElement());
        holder.mTextValue.setText(minMaxModel.getVal());
        holder.mTextTime.setText(minMaxModel.getTime());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * The constructor's ButterKnife.bind call fills these fields through the matching view
     * binding.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView mTextName;
        @BindView(R.id.tv_value)
        TextView mTextValue;
        @BindView(R.id.tv_time)
        TextView mTextTime;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
