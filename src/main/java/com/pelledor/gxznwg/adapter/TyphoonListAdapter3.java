/*
 * RecyclerView list of typhoons in which each item_typhoon_history row shows number, Chinese name
 * and name, plus a checkbox that mirrors the entry's isCheck flag. Tapping a row flips that flag
 * in the backing list, updates the checkbox, rebinds the whole adapter and then reports the row
 * view and its Typhoon to the SetTouchListener. setItem keeps the list by reference. getItemCount
 * treats a missing list as empty, but addItem needs a list to have been set first.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.component.xtqapi.Typhoon;

import java.util.List;

public class TyphoonListAdapter3 extends RecyclerView.Adapter<TyphoonListAdapter3.EvidenceViewHolder> {

    /**
     * Tap callback; it receives the row view and its Typhoon after isCheck has already been
     * toggled.
     */
    public interface SetTouchListener {
        void setMRecyclerItemListener(View view, Typhoon poiItem);
    }

    private SetTouchListener setTouchListener;

    public void setSetTouchListener(SetTouchListener setTouchListener) {
        this.setTouchListener = setTouchListener;
    }

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Typhoon> poiItems;

    public TyphoonListAdapter3(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setItem(List<Typhoon> poiItems) {
        this.poiItems = poiItems;
    }

    public List<Typhoon> getItem() {
        return this.poiItems;
    }

    public void addItem(List<Typhoon> poiItems) {
        this.poiItems.addAll(poiItems);
    }

    @Override
    public EvidenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_typhoon_history, parent, false);
        return new EvidenceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EvidenceViewHolder holder, int position) {
        Typhoon typhoon = poiItems.get(position);
        holder.item_textview_number.setText(typhoon.number);
        holder.item_textview_chineseName.setText(typhoon.chineseName);
        holder.item_textview_name.setText(typhoon.name);
        // The checkbox is set in both branches so a recycled holder does not carry over another
        // entry's state.
        if (poiItems.get(position).isCheck()) {
            holder.checkbox.setChecked(true);
        } else {
            holder.checkbox.setChecked(false);
        }
        holder.itemView.setOnClickListener(v -> {
            // The model is toggled first, and the checkbox and the rebind that follows read the
            // new value; for example, an unchecked entry becomes checked and stays checked when
            // rows are rebound.
            poiItems.get(position).isCheck = !poiItems.get(position).isCheck;
            holder.checkbox.setChecked(poiItems.get(position).isCheck);
            // Rebinds every visible row from the list, so all rows show the current isCheck
            // values.
            notifyDataSetChanged();
            // Called with no null check, so setSetTouchListener must be called before any row can
            // be tapped.
            setTouchListener.setMRecyclerItemListener(holder.itemView, typhoon);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter can be attached before setItem is
        // called.
        return poiItems != null ? poiItems.size() : 0;
    }

    static class EvidenceViewHolder extends RecyclerView.ViewHolder {

        TextView item_textview_number;
        TextView item_textview_chineseName;
        TextView item_textview_name;
        CheckBox checkbox;
        LinearLayout line;

        public EvidenceViewHolder(View itemView) {
            super(itemView);
            item_textview_number = (TextView) itemView.findViewById(R.id.item_textview_number);
            item_textview_chineseName = (TextView) itemView.findViewById(R.id.item_textview_chineseName);
            item_textview_name = (TextView) itemView.findViewById(R.id.item_textview_name);
            checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
            line = (LinearLayout) itemView.findViewById(R.id.line);
        }
    }
}
