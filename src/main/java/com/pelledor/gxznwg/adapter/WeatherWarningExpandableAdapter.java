/*
 * Drives an ExpandableListView of weather warnings, where each WarningAlterBean is one group with
 * exactly one child and both read the same bean. The group row shows a warning icon chosen by
 * WeatherUtils from the bean's type and level, plus the title and issue time. The child row shows
 * the detail text and, only when it is present, the defence text. refreshData replaces the
 * contents and notifies the list.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirorix.iconlib.utils.WeatherUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.model.WarningAlterBean;

import java.util.ArrayList;
import java.util.List;

public class WeatherWarningExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * refreshData copies entries into this list, so the caller's list can change afterwards
     * without affecting the adapter.
     */
    private List<WarningAlterBean> mData = new ArrayList<>();


    /**
     * -1 stands for no expanded group; the accessors at the bottom let callers set and read it.
     */
    private int expandedGroupPosition = -1;

    private Context mContext;

    public WeatherWarningExpandableAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null argument clears the warnings instead of failing, and the notify call rebuilds the
     * rows.
     */
    public void refreshData(List<WarningAlterBean> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each warning has exactly one child, its detail panel.
        return 1;
    }

    @Override
    public WarningAlterBean getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public WarningAlterBean getChild(int groupPosition, int childPosition) {

        // childPosition is ignored because the child shows the group's own bean.
        return mData.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.item_venues_list_layout, null);
        }
        ImageView imageLevel = (ImageView) convertView.findViewById(R.id.image_level);
        TextView textTitle = (TextView) convertView.findViewById(R.id.text_title);
        TextView textTime = (TextView) convertView.findViewById(R.id.text_time);
        WarningAlterBean bean = mData.get(groupPosition);
        // The icon resource id comes from WeatherUtils and depends on both the type and the level
        // of the warning.
        imageLevel.setImageResource(WeatherUtils.getAlarmIcon(bean.getType(), bean.getLevel()));
        textTitle.setText(bean.getTitle());
        textTime.setText(bean.getIssuetime());
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.item_child_weather_warning_expandable, null);
        }
        TextView tvDetail = (TextView) convertView.findViewById(R.id.tv_warning_detail);
        LinearLayout llDefence = (LinearLayout) convertView.findViewById(R.id.ll_defence);
        TextView tvDefence = (TextView) convertView.findViewById(R.id.tv_defence);

        WarningAlterBean bean = mData.get(groupPosition);

        tvDetail.setText(bean.getDetail());
        // Both branches set visibility, so a recycled child never keeps the defence block of an
        // earlier warning; a null or empty defence hides the whole block.
        if (!TextUtils.isEmpty(bean.getDefence())) {
            llDefence.setVisibility(View.VISIBLE);
            tvDefence.setText(bean.getDefence());
        } else {
            llDefence.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Warning detail panels cannot be selected.
        return false;
    }

    public void setExpandedGroupPosition(int expandedGroupPosition) {
        this.expandedGroupPosition = expandedGroupPosition;
    }

    public int getExpandedGroupPosition() {
        return this.expandedGroupPosition;
    }

}
