/*
 * Lists ColorTextBean rows, each shown as its text beside an oval swatch filled with the bean's
 * colour string. The list can be replaced in two ways: updateData empties the old list object
 * first, while updateData2 only swaps the reference. Both redraw every row with
 * notifyDataSetChanged.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.model.ColorTextBean;

import java.util.List;

public class LiveColorAdapter extends RecyclerView.Adapter {
    Context mContext;
    /**
     * getItemCount and each bind read this reference, so whichever list was last passed in is what
     * the rows show.
     */
    List<ColorTextBean> list;

    private OnPredictSettingItemClickListener listener;

    public void setOnItemClickListener(OnPredictSettingItemClickListener listener) {
        this.listener = listener;
    }

    public LiveColorAdapter(Context mContext, List<ColorTextBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Empties the list object held until now, which may be the one the caller passed to the
     * constructor, before switching to the new list, unless it is the new list itself.
     * updateData2 only swaps the reference.
     */
    public void updateData(List<ColorTextBean> list) {
        if (this.list != list) {
            this.list.clear();
        }
        this.list = list;
        notifyDataSetChanged();
    }
    public void updateData2(List<ColorTextBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the layout's root parameters, and
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_live_color, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VH vh = (VH) holder;
        vh.tvLiveName.setText(list.get(position).getTest());
        // A new drawable for each bind gives every row its own colour; parseColor throws
        // IllegalArgumentException for an unrecognised string, e.g. "#FF0000" works but an empty
        // string does not.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setColor(Color.parseColor(list.get(position).getColor()));
        vh.view.setBackground(gd);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class VH extends RecyclerView.ViewHolder {
        TextView tvLiveName;
        View view;

        public VH(View itemView) {
            super(itemView);
            tvLiveName = itemView.findViewById(R.id.tv_live_name);
            view = itemView.findViewById(R.id.view_color);

        }
    }

}
