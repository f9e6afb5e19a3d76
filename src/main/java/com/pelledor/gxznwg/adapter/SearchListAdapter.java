/*
 * Backs a ListView of AMap search results: each POI row shows its title and an address joined from
 * the province, city and district names. A second list of suggested cities, set through setItem2,
 * is read by getView only when the POI list is empty. getCount counts poiItems, so setItem must
 * have been called with a non-null list before the adapter is used, and none of the setters notify
 * the view.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.pelledor.gxznwg.R;

import java.util.List;

public class SearchListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<SuggestionCity> suggestionCities;
    private List<PoiItem> poiItems;

    public SearchListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setItem(List<PoiItem> item) {
        poiItems = item;
    }

    public void setItem2(List<SuggestionCity> item) {
        suggestionCities = item;
    }

    public List<PoiItem> getItem() {
        return poiItems;
    }

    /**
     * Appends to the list last passed to setItem, so that list must be mutable; the caller
     * refreshes the view afterwards.
     */
    public void addItem(List<PoiItem> poiItemList) {
        poiItems.addAll(poiItemList);
    }

    @Override
    public int getCount() {
        return poiItems.size();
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
        public TextView Title; //标题
        public TextView Address;
    }

    ;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.layout_search_item, null);
            holder.Title = (TextView) convertView.findViewById(R.id.title_tx);
            holder.Address = (TextView) convertView.findViewById(R.id.address_tx);
            convertView.setTag(holder);
        } else
            holder = (Holder) convertView.getTag();

        if (poiItems.size() > 0) {
            PoiItem poiItem = poiItems.get(position);
            holder.Title.setText(poiItem.getTitle());
            // The address is made visible on each bind because the row may be a recycled one.
            holder.Address.setVisibility(View.VISIBLE);
            // The three names are joined with no separator, so province "A", city "B" and district
            // "C" show as "ABC".
            holder.Address.setText(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName());
        } else {
            // Reads suggestionCities with the same position index that the POI branch uses.
            SuggestionCity poiItem = suggestionCities.get(position);
            holder.Title.setText(poiItem.getCityName());
        }
        return convertView;
    }
}
