/*
 * Shows a list of TimeBean entries as clickable rows and reports taps by position.
 * onBindViewHolder styles each row from the bean's isSelect(): a selected row gets the time_border
 * drawable and blue text, and any other row gets a white background and grey text. Tapped
 * positions go to the listener given to setOnTimeItemClickListener. The list is kept by reference,
 * so the caller changes selection in the beans and then notifies the adapter to restyle the rows.
 */
package com.pelledor.gxznwg.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.model.TimeBean;

import java.util.ArrayList;

public class PredictTimeAdapter extends RecyclerView.Adapter{

    Context mContext;
    ArrayList<TimeBean> list;
    private TimeItemClickListener listener;

    public void setOnTimeItemClickListener(TimeItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * The list is stored as given, not copied, so later changes by the caller show after a notify
     * call.
     */
    public PredictTimeAdapter(Context context, ArrayList list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_time,parent,false);
        return new VH(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VH vh = (VH) holder;
        // Both branches set the background and the text colour because a recycled holder keeps its
        // old styling. Without the white reset in the else branch, an unselected row could keep
        // the border of a row it showed before.
        if(list.get(position).isSelect()){
            vh.llTime.setBackgroundColor(Color.parseColor("#E6ECFF"));
            Drawable drawable=mContext.getResources().getDrawable(R.drawable.time_border);
            vh.llTime.setBackground(drawable);
            vh.tvTime.setText(list.get(position).getName());
            vh.tvTime.setTextColor(Color.parseColor("#0E42D2"));
        }else{
            vh.llTime.setBackgroundColor(Color.parseColor("#FFFFFF"));
            vh.tvTime.setText(list.get(position).getName());
            vh.tvTime.setTextColor(Color.parseColor("#86909C"));
        }
        vh.llTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is the one captured when this row was bound, and it is sent
                    // only if a listener has been set.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row container and its text view so that binding does not repeat the lookups.
     */
    class VH extends RecyclerView.ViewHolder {
        LinearLayout llTime;
        TextView tvTime;

        public VH(View itemView) {
            super(itemView);
            llTime = (LinearLayout) itemView.findViewById(R.id.ll_time);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
