/*
 * Supplies a fixed number of rows, each inflated from the bar chart item layout, and resets the
 * name text on every bind. The holder wires its text view through ButterKnife when it is created.
 */
package com.pelledor.gxznwg;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class BarChartRecyclerAdapter extends RecyclerView.Adapter<BarChartRecyclerAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot set to false because the RecyclerView adds it to
        // the parent itself.
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_barchart_item, parent, false);
        return new ViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int pos) {
        viewHolder.mTextName.setText("");
    }

    @Override
    public int getItemCount() {
        return 24;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView mTextName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
