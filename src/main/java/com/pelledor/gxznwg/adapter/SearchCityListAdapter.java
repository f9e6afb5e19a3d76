/*
 * Lists suggested cities from an AMap search, one city name per ListView row, reusing each row's
 * Holder through the view tag. The list comes only from setItem and is read directly by getCount
 * and getView, so setItem has to be called before the adapter is attached. The caller must also
 * trigger the refresh, since setItem does not notify the view.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.SuggestionCity;
import com.pelledor.gxznwg.R;

import java.util.List;

public class SearchCityListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<SuggestionCity> suggestionCities;

    public SearchCityListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setItem(List<SuggestionCity> item) {
        suggestionCities = item;
    }

    public List<SuggestionCity> getItem() {
        return suggestionCities;
    }

    @Override
    public int getCount() {
        return suggestionCities.size();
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
    }

    ;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Only a fresh view is inflated and gets its Holder stored as the tag; a recycled view
        // reuses the TextView found the first time.
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.layout_search_item2, null);
            holder.Title = (TextView) convertView.findViewById(R.id.title_tx);
            convertView.setTag(holder);
        } else
            holder = (Holder) convertView.getTag();

        SuggestionCity poiItem = suggestionCities.get(position);
        holder.Title.setText(poiItem.getCityName());
        return convertView;
    }
}
