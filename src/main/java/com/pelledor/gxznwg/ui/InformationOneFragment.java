/*
 * One tab of the news screen, listing the items of a single category in an expandable list that
 * keeps at most one group open. The category id comes in through the arguments bundle and is read
 * back in onAttach. Once the activity is created, the list and adapter are set up, every item is
 * fetched, and the items whose type matches the id go to the adapter. The adapter also records
 * which group is open, and the two listeners keep that value in step with the list.
 */
package com.pelledor.gxznwg.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.syvaNix.netutils.NetUtils;
import com.google.gson.Gson;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.InformationExpandableAdapter;
import com.pelledor.gxznwg.component.xtqapi.InformationApi;
import com.pelledor.gxznwg.model.CategoryItem;
import com.pelledor.gxznwg.model.Information;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationOneFragment extends Fragment {
    private Context mContext;
    private ExpandableListView mExpandableListView;
    private InformationExpandableAdapter mExpandableAdapter;

    Information information;
    int id;

    /**
     * The fragment manager uses this constructor to recreate the fragment, and the id then comes
     * from the saved arguments.
     */
    public InformationOneFragment() {
    }

    public InformationOneFragment(int id) {
        this.id = id;
        // Kept in the arguments, which the fragment manager restores with the fragment.
        Bundle arguments = new Bundle();
        arguments.putInt("id", id);
        setArguments(arguments);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept from getActivity so the network call has a context once the fragment is attached.
        mContext = getActivity();
        // Overwrites the field from the arguments, so a restored fragment gets the same id as the
        // one built with the constructor.
        id = getArguments().getInt("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.information_ine_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before the request starts, because the reply goes to
        // mExpandableAdapter.refreshData.
        initExpandableListView();
        getAllList();

    }

    void getAllList() {
        InformationApi.getInformationListAll(mContext, new NetUtils.onNetCallBack() {
            @Override
            public void finish(JSONObject data) throws JSONException {
                Gson gson = new Gson();
                information = gson.fromJson(data.toString(), Information.class);

                List<Information.DataBean> dataList = new ArrayList<>();
                for (int j = 0; j < information.getData().size(); j++) {
                    // id is the category key given by the activity; with id 3, only entries whose
                    // type is 3 reach the list.
                    if (information.getData().get(j).getType() == id) {
                        dataList.add(information.getData().get(j));
                    }
                }
                List<CategoryItem> categoryItems = getCategoryData(dataList);
                // Replaces the adapter's data with the filtered items; on error the old data
                // stays.
                mExpandableAdapter.refreshData(categoryItems);
            }

            @Override
            public void error(int code, String s) {

            }

            @Override
            public void init() {

            }
        });
    }

    private List<CategoryItem> getCategoryData(List<Information.DataBean> informationCommons) {
        List<CategoryItem> categoryList = new ArrayList<>();
        for (int i = 0; i < informationCommons.size(); i++) {
           // Each item keeps its own type, which here always equals id because of the filter
           // above.
           categoryList.add(new CategoryItem(1, informationCommons.get(i).getTitle(), informationCommons.get(i).getId(), informationCommons.get(i).getType(), informationCommons.get(i).getPublishTime()));

        }



        return categoryList;
    }

    private void initExpandableListView() {
        mExpandableListView = (ExpandableListView) getView().findViewById(R.id.expandable_list);
        mExpandableAdapter = new InformationExpandableAdapter(getContext());
        mExpandableListView.setAdapter(mExpandableAdapter);

        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                //这里也需要获取上一次展开的group position来关闭它们
                int lastExpandedGroupPosition = mExpandableAdapter.getExpandedGroupPosition();
                // Example: group 2 is open and the user opens 5. collapseGroup(2) runs the
                // collapse listener, which stores -1, and the next line then stores 5. The second
                // check stops the group that was just opened from being collapsed.
                if (lastExpandedGroupPosition != -1 && lastExpandedGroupPosition != groupPosition) {
                    mExpandableListView.collapseGroup(lastExpandedGroupPosition);
                }
                mExpandableAdapter.setExpandedGroupPosition(groupPosition);
            }
        });

        //闭合的时候重置展开位置
        mExpandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {
                // -1 means no group is open; onGroupExpand reads it and skips the collapse.
                mExpandableAdapter.setExpandedGroupPosition(-1);
            }
        });
    }
}
