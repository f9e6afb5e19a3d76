/*
 * Lists short-time prediction documents in a ListView, each row showing the document's name and
 * content on two lines. The first row also shows two extra views that every other row hides. Rows
 * reuse a Holder stored in the view tag, so visibility is set on every bind. setItem replaces the
 * backing list and addItem appends to it, neither notifies, so the caller refreshes the view.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.component.xtqapi.ShortTimePrediction;

import java.util.ArrayList;
import java.util.List;

public class ShortTimePredictionListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<ShortTimePrediction> itemList;

    public ShortTimePredictionListAdapter(Context context) {
        // Starting empty keeps getCount at 0 and lets addItem append before any setItem call.
        itemList = new ArrayList<>();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setItem(List<ShortTimePrediction> item) {
        itemList = item;
    }

    public List<ShortTimePrediction> getItem() {
        return itemList;
    }

    public void addItem(List<ShortTimePrediction> item) {
        itemList.addAll(item);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class Holder {
        public TextView Name; //名字
        public View view1;
        public View view2;
        public View view3;
    }

    ;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.activity_shorttimepredictionlist_item, null);

            holder.Name = (TextView) convertView.findViewById(R.id.item_textview);
            holder.view1 = convertView.findViewById(R.id.item_view);
            holder.view2 = convertView.findViewById(R.id.item_view2);
            holder.view3 = convertView.findViewById(R.id.item_view3);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Hiding the views on other positions matters because a recycled first row may be reused
        // further down; item_view3 is not changed here.
        if (position == 0) {
            holder.view1.setVisibility(View.VISIBLE);
            holder.view2.setVisibility(View.VISIBLE);
        } else {
            holder.view1.setVisibility(View.GONE);
            holder.view2.setVisibility(View.GONE);
        }

        ShortTimePrediction listItem = (ShortTimePrediction) itemList.get(position);

        // Name and content are joined by a newline, so name "A" and content "B" show as A above B.
        holder.Name.setText(listItem.documentName + "\n" + listItem.documentContent);

        ((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The row blocks focus for its children before being returned, so taps go to the ListView
        // row.
        return convertView;
    }
}
