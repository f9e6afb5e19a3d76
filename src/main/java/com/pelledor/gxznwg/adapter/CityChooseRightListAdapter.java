/*
 * Right column of a city chooser that lists City entries by areaName. setItem swaps in a new list
 * and redraws, and getItem() hands back the list currently shown.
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

public class CityChooseRightListAdapter extends BaseAdapter {

	private List<City> itemList = new ArrayList<City>();
	private Context context;
	private LayoutInflater mInflater;

	public CityChooseRightListAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setItem(List<City> list) {
		// Keeps the caller's list itself rather than a copy, so the caller and this adapter share
		// the same list.
		this.itemList = list;
		notifyDataSetChanged();
	}

	public List<City> getItem(){
		return itemList;
	}

	class Holder {
		public TextView text;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int i) {
		return itemList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, final ViewGroup viewGroup) {
		Holder holder;
		if (view == null) {
			holder = new Holder();
			view = mInflater.inflate(R.layout.activity_citychoose_rightitem1, null);
			holder.text = (TextView) view.findViewById(R.id.rightlist_text);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		holder.text.setText(itemList.get(i).areaName);
		// Blocking descendant focus keeps the row's children from taking focus, so the list's own
		// item clicks still reach the row.
		ViewGroup mViewGroup = (ViewGroup) view;
		mViewGroup.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		return view;
	}
}
