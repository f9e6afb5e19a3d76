/*
 * Shows push messages in a pull-to-refresh ListView and opens one in PushListContentActivity when
 * tapped. PushMsg.getPushList runs the request, and the callback parses the JSON into a new list
 * that replaces both pushList and the adapter's items. The first load runs from onCreate with
 * isRefresh false, and a swipe runs it again with true. Load-more is switched off. On destroy the
 * activity removes itself from ActivityCollector with the argument 5, the same one used by the
 * detail screen.
 */
package com.pelledor.gxznwg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.PushMsgListAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.component.xtqapi.PushMsg;
import com.pelledor.gxznwg.utils.ActivityCollector;
import com.pelledor.gxznwg.view.SwipeRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushListActivity extends BaseActivity {

    private ListView listView;
    private int page = 1;
    private SwipeRefreshView swipeRefreshView;
    private PushMsgListAdapter pushMsgListAdapter;
    /**
     * Replaced by each parsed response and handed to the adapter, so a row position indexes the
     * same message that the row shows.
     */
    private List<PushMsg> pushList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pushmsg_list);
        context = this;
        // init comes before getListData so the adapter and refresh view exist before the callback
        // touches them.
        init(0);
        getListData(false);
        initListener();

    }

    @Override
    protected void init(int type) {
        super.init(type);
        mEaseTitleBar.setTitle("消息中心");
        listView = (ListView) findViewById(R.id.ListView);
        swipeRefreshView = (SwipeRefreshView) findViewById(R.id.swipeRefreshView);
        pushMsgListAdapter = new PushMsgListAdapter(context);
        listView.setAdapter(pushMsgListAdapter);
        // The adapter starts with no items until the first response arrives.
        pushMsgListAdapter.notifyDataSetChanged();
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, PushListContentActivity.class);
                // The tapped message is cast to Serializable and passed under "pushMsg", the key
                // that PushListContentActivity reads.
                intent.putExtra("pushMsg",(Serializable) pushList.get(position));
                startActivity(intent);
            }
        });
        // Load-more stays disabled, and its listener does nothing.
        swipeRefreshView.setCanLoadMoreStatus(false);
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Passing true makes the success path clear the refresh and loading indicators.
                getListData(true);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this, 5);
    }
    public void getListData(final boolean isRefresh) {
        PushMsg.getPushList(context, new NetUtils.onNetCallBack() {
            @Override
            public void init() {
            }

            @Override
            public void error(int errorId, String errorMsg) {
                // On error the spinner stops and an error toast with empty text is shown. The list
                // on screen is left unchanged.
                swipeRefreshView.setRefreshing(false);
                setErrorToast("");
            }
            @Override
            public void finish(JSONObject json) throws JSONException {
                // Parses the response into a new list and replaces the field before the adapter is
                // updated.
                pushList = PushMsg.getPushList(json);
                // An empty result shows a toast and also empties the adapter, so no earlier
                // rows stay on screen.
                if (pushList.size()==0) {
                    swipeRefreshView.setRefreshing(false);
                    pushMsgListAdapter.setItem(pushList);
                    pushMsgListAdapter.notifyDataSetChanged();
                    setErrorToast("");
                } else {
                    // The first load hands the list to the adapter. A refresh hands it the new list,
                    // clears the refresh and loading indicators and then notifies.
                    if(isRefresh==false){
                        pushMsgListAdapter.setItem(pushList);
                        // The first load sets the adapter on the ListView again before notifying
                        // it.
                        listView.setAdapter(pushMsgListAdapter);
                        pushMsgListAdapter.notifyDataSetChanged();
                    }else{
                        swipeRefreshView.setCanLoadMoreStatus(false);
                        swipeRefreshView.setRefreshing(false);
                        swipeRefreshView.setLoading(false);
                        pushMsgListAdapter.setItem(pushList);
                        pushMsgListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
