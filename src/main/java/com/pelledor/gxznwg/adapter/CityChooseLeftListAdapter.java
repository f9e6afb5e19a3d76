/*
 * Left column of a city chooser. It shows one row per key of the given map and keeps a single
 * highlighted row, tracked by leftListOldIndex. updata moves the highlight, redraws the list and
 * returns that row's key.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.db.City;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CityChooseLeftListAdapter extends BaseAdapter {
	private List<String> itemList = new ArrayList<String>();
	private Context context;
	private LayoutInflater mInflater;

	private int leftListOldIndex = 0;

	/**
	 * Row order follows the map's key iteration order. Only the keys are kept, not the city lists.
	 */
	public CityChooseLeftListAdapter(Context context, Map<String, List<City>> cityNames) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		Set<String> keys = cityNames.keySet();
		for (String key : keys) {
			itemList.add(key);
		}
	}

	/**
	 * The index must lie in 0..getCount()-1. For example, with keys A and B, updata(1) highlights
	 * row 1 and returns B.
	 */
	public String updata(int index) {
		leftListOldIndex = index;
		notifyDataSetChanged();
		return itemList.get(index);
	}

	class Holder {
		public TextView text;
		public View view;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int index, View view, final ViewGroup viewGroup) {
		Holder holder;
		if (view == null) {
			holder = new Holder();
			view = mInflater.inflate(R.layout.activity_citychoose_leftitem, null);
			holder.text = (TextView) view.findViewById(R.id.leftlist_text);
			holder.view = view.findViewById(R.id.leftlist_view);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// The selected row gets a white background, the primary text color and a hidden
		// leftlist_view, and every other row gets the reverse. Both branches set all three, so a
		// recycled row never keeps a stale style.
		if (leftListOldIndex == index) {
			holder.text.setBackgroundColor(context.getResources()
			                                      .getColor(android.R.color.white));
			holder.text.setTextColor((context.getResources().getColor(R.color.colorPrimary)));
			holder.view.setVisibility(View.GONE);
		} else {
			holder.text.setBackgroundColor(context.getResources().getColor(R.color.bk_1));
			holder.text.setTextColor(context.getResources().getColor(R.color.text1_c));
			holder.view.setVisibility(View.VISIBLE);
		}
		holder.text.setText(itemList.get(index));
		ViewGroup mViewGroup = (ViewGroup) view;
		mViewGroup.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		return view;
	}
}
