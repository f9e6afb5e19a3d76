/*
 * An expandable list in which each group is a CategoryItem row and each group has exactly one
 * child. The child fetches that item's detail through InformationApi and shows it in a nested
 * RecyclerView with InformationDetailAdapter. Items are copied into the adapter's own list by
 * refreshData. The expanded-group index is set by the caller and only changes the group title
 * colour. Because recycled child views can receive a late response meant for an earlier group,
 * each bind tags its view with a fresh token, and the callbacks ignore any result whose token no
 * longer matches.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.syvaNix.netutils.NetUtils;
import com.google.gson.Gson;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.component.xtqapi.InformationApi;
import com.pelledor.gxznwg.model.CategoryItem;
import com.pelledor.gxznwg.model.InformationDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationExpandableAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Owned by the adapter; refreshData copies into it, so later changes to the caller's list have
     * no effect until the next refresh.
     */
    private List<CategoryItem> mData = new ArrayList<>();
    /**
     * -1 matches no position, because positions start at 0, so no title is highlighted until a
     * position is set.
     */
    private int expandedGroupPosition = -1; // 用于记录当前展开的组位置

    public InformationExpandableAdapter(Context context) {
        this.mContext = context;
    }

    public void refreshData(List<CategoryItem> data) {
        // A null argument leaves the list empty, and notifyDataSetChanged still runs so the view
        // shows no groups.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged(); // 通知数据变化
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count is fixed at one for every group; getChild returns the group's own item,
        // because the detail is fetched by its id.
        return 1; // 每个组只显示一个子项
    }

    @Override
    public CategoryItem getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public CategoryItem getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions; with hasStableIds returning false the list does not rely on them
        // staying tied to the same item.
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
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent drops the layout parameters declared on the layout's
            // root.
            convertView = inflater.inflate(R.layout.item_information_one, null);
        }
        TextView tv_title = convertView.findViewById(R.id.tv_one_title);
        TextView tv_time = convertView.findViewById(R.id.tv_one_time);

        // Both colours are set on every bind, because a recycled group view would otherwise keep
        // the colour of the row it showed before.
        CategoryItem group = mData.get(groupPosition);
        tv_title.setText(group.getTitle());
        tv_time.setText(group.getTime());

        // 根据是否展开来设置颜色
        if (groupPosition == expandedGroupPosition) {
            tv_title.setTextColor(Color.parseColor("#0E77EA")); // 设置展开时的颜色
        } else {
            tv_title.setTextColor(Color.parseColor("#282828")); // 设置折叠时的颜色
        }


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_child_information, null);
        }
        final View finalConvertView = convertView;
        // Each bind gets a fresh token, so a response for an earlier bind of this recycled view
        // finds a different tag and returns early.
        final Object requestToken = new Object();
        convertView.setTag(requestToken);
        // A request is sent on every getChildView call, including redraws of a child that is
        // already showing.
        InformationApi.getInformationDetail(mData.get(groupPosition).getId(), convertView.getContext(), new NetUtils.onNetCallBack() {
            @Override
            public void init() {

            }

            @Override
            public void finish(JSONObject jsonObject) throws JSONException {
                // E.g. a view bound for group 2 and then rebound for group 5 holds group 5's
                // token, so group 2's late response is dropped.
                if (finalConvertView.getTag() != requestToken) {
                    return;
                }
                // The whole response is parsed with Gson, and its data list becomes a new detail
                // adapter for the nested list.
                InformationDetail informationDetail = new Gson().fromJson(jsonObject.toString(), InformationDetail.class);

                RecyclerView recyclerView = finalConvertView.findViewById(R.id.rv_information_detail);
                InformationDetailAdapter informationDetailAdapter = new InformationDetailAdapter(informationDetail.getData(), finalConvertView.getContext());
                // A new layout manager and adapter are installed on each accepted response,
                // replacing whatever the recycled view showed.
                recyclerView.setLayoutManager(new LinearLayoutManager(finalConvertView.getContext()));
                recyclerView.setAdapter(informationDetailAdapter);

            }

            @Override
            public void error(int i, String s) {
                if (finalConvertView.getTag() != requestToken) {
                    return;
                }
                RecyclerView recyclerView = finalConvertView.findViewById(R.id.rv_information_detail);
                // Clearing the adapter removes content left over from a previous group before the
                // error message is shown as a toast.
                recyclerView.setAdapter(null);
                Toast.makeText(finalConvertView.getContext(), s, Toast.LENGTH_SHORT).show();
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public void setExpandedGroupPosition(int position) {
        // Nothing is redrawn here; the new colour appears only when group views are next rendered.
        this.expandedGroupPosition = position; // 设置当前展开的组位置
    }

    public int getExpandedGroupPosition() {
        return expandedGroupPosition; // 获取当前展开的组位置
    }
}
