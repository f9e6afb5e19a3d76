/*
 * Adapts a list of Datum items into grid cells that show each item's content, and reports a tap on
 * a cell's text to the listener, if one is set. Cells are reused when the grid offers one, and
 * each bind attaches a new click handler carrying the current position.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.model.Datum;

import java.util.List;

/**
 * Grid of suggested chat questions; a tap hands the position to the ChatTipListener.
 */
public class GridAdapter extends BaseAdapter {

    private Context context;
    private List<Datum> list;
    private ChatTipListener chatTipListener;

    public GridAdapter(Context context, List<Datum> list) {
        this.context = context;
        this.list = list;
    }

    public void setChatTipListener(ChatTipListener chatTipListener) {
        this.chatTipListener = chatTipListener;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells, so getView and getItem are not asked for any position.
        return list == null ? 0 : list.size();
    }

    @Override
    public Datum getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.chat_tip_item, null);
        }
        TextView tip = (TextView) convertView.findViewById(R.id.chat_tip);
        tip.setText(list.get(position).getContent());
        // A reused cell gets a new listener here, so a tap never reports the position it showed
        // before.
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setting it after the grid is shown still
                // takes effect.
                if (chatTipListener != null) {
                    chatTipListener.itemClick(position);
                }
            }
        });
        return convertView;
    }
}
