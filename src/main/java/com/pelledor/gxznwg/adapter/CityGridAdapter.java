/*
 * Grid of location names built from RadarLocationBean.DataBean items. Each item's isSelect flag
 * picks one of two text colors.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.model.RadarLocationBean;

import java.util.ArrayList;
import java.util.List;

public class CityGridAdapter extends BaseAdapter {

	private Context context;
	private List<RadarLocationBean.DataBean> list = new ArrayList<>();

	/**
	 * Copies the given items into the adapter's own list, so later changes to the caller's list do
	 * not show here.
	 */
	public CityGridAdapter(Context context, List<RadarLocationBean.DataBean> list) {
		this.context = context;
		this.list.clear();
		if (list.size() > 0) {
			this.list.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RadarLocationBean.DataBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is passed in. The name and color are set
		// every time, so a reused view never keeps another item's state.
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.item_location, null);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_location_name);
		if (list.get(position).isSelect()) {
			tvName.setText(list.get(position).getName());
			tvName.setTextColor(Color.parseColor("#0E77EA"));
		} else {
			tvName.setText(list.get(position).getName());
			tvName.setTextColor(Color.parseColor("#4E5969"));
		}
		return convertView;
	}
}
