/*
 * Lists Pdflist titles in a ListView, one TextView per row, reusing views through a Holder tag.
 * setItem swaps in the caller's list by reference and addItem appends to the current list. Neither
 * one refreshes the view, so callers follow them with notifyDataSetChanged.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.component.xtqapi.Pdflist;

import java.util.ArrayList;
import java.util.List;

public class PdfListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Pdflist> itemList = new ArrayList<Pdflist>();

    public PdfListAdapter(Context context) {
        mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public void setItem(List<Pdflist> list) {
        itemList = list;
    }

    public List<Pdflist> getItem() {
        return itemList;
    }

    public void addItem(List<Pdflist> list) {
        // After setItem this appends into the caller's own list, since the reference is shared.
        itemList.addAll(list);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position, not the Pdflist entry.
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
            // Without a parent, the XML root's layout params are dropped.
            view = mInflater.inflate(R.layout.activity_pdflist_item, null);
            holder.Title = (TextView) view.findViewById(R.id.text_title);
            view.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            view = convertView;
        }
        Pdflist item = itemList.get(position);
        holder.Title.setText(item.title);
        return view;
    }

    class Holder {
        public TextView Title;
    }
}
