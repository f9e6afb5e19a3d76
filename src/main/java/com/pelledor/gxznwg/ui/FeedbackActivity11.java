/*
 * Runs a chat-style feedback screen: at start it fetches the user's recent feedback history and
 * shows it in a vertical list, and it lets the user send new text. Sending first appends a local
 * AddMessage built from the stored WeChat login info and scrolls to it, then posts the same text
 * to the server. The input box is cleared only when the server answers with code 200.
 * addMessageList is the list the adapter renders: the history request replaces it with a new list,
 * while upAdapter and getMoreItem change it in place. Pull-to-refresh shows a "no more data" toast
 * and stops.
 */
package com.pelledor.gxznwg.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvaNix.netutils.GET;
import com.syvaNix.netutils.NetUtils;
import com.syvaNix.netutils.POST2;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.AddMessageAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.component.xtqapi.WeiXinLoginInfo;
import com.pelledor.gxznwg.model.AddMessage;
import com.pelledor.gxznwg.utils.MyToastUtils;
import com.pelledor.gxznwg.view.EaseTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class FeedbackActivity11 extends BaseActivity implements View.OnClickListener {

    private Button addviceBtn;
    private EaseTitleBar addviceEaseTitleBar;
    private Button sumit;
    private ConstraintLayout gotomessage;
    private RecyclerView mrecyclerView;
    private List<AddMessage> messageList = new ArrayList<>();
    private String TAG = getClass().getName();

    @BindView(R.id.feed_swipe)
    SwipeRefreshLayout feedSwipe;
    @BindView(R.id.rv_chatList)
    RecyclerView rvChatList;
    private EditText addviceEdit;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    private AddMessageAdapter addMessageAdapter;
    /**
     * The adapter holds this list through setMessageList. Whenever the field is given a new list,
     * setMessageList has to be called again, or later appends would change a list the adapter no
     * longer shows.
     */
    private List<AddMessage> addMessageList = new ArrayList<>();
    /**
     * Default values for the two query parameters that getMoreItem appends to its URL.
     */
    private int pageNum = 1;
    private int pageStyle = 20;
    public static final String FILE_NAME = "localMessage_sp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback);
        // ButterKnife.bind fills feedSwipe and rvChatList, which initView uses, so it has to run
        // first.
        ButterKnife.bind(this);
        initView();
        getData();


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void getData() {
        getOldFeedBackList();
    }

    public void initView() {
        addviceBtn = (Button) findViewById(R.id.close_line);
        addviceEaseTitleBar = findViewById(R.id.addvice_EaseTitleBar);
        sumit = findViewById(R.id.sumit);
        addviceEdit = findViewById(R.id.addvice_edit);
        gotomessage = findViewById(R.id.gotomessage);
        // mrecyclerView and rvChatList are the same rv_chatList view, one found by id and one
        // bound by ButterKnife, so both scroll listeners below attach to the one list.
        mrecyclerView = findViewById(R.id.rv_chatList);
        gotomessage.setOnClickListener(this);
        addviceBtn.setOnClickListener(this);
        sumit.setOnClickListener(this);
        mrecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is the pixel change since the last callback, and a negative value means the
                // content moved toward the top. For example, dy = -15 hides the keyboard and dy =
                // -5 does not.
                if (dy < -10) {//向上滑动超过阈值时收起软键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(addviceEdit.getWindowToken(), 0);
                }
            }
        });
        addviceEaseTitleBar.setOnLeftLayoutClickListener(view -> finish());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvChatList.setLayoutManager(linearLayoutManager);
        addMessageAdapter = new AddMessageAdapter(this);
        // The adapter starts on the empty list; getOldFeedBackList later swaps in the server's
        // list.
        addMessageAdapter.setMessageList(addMessageList);
        rvChatList.setAdapter(addMessageAdapter);
        // The refresh gesture loads nothing: it shows the toast and stops the spinner at once.
        feedSwipe.setOnRefreshListener(() -> {
            MyToastUtils.showLong("没有其他数据了!");
            feedSwipe.setRefreshing(false);
        });

        rvChatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }

    //    点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_line:
                gotomessage.setVisibility(View.GONE);
                break;
            case R.id.gotomessage:
                Intent feedback_intent = new Intent(getApplicationContext(), AddMessageOrSendActivity.class);
                feedback_intent.putExtra("FeedbackActivity", "FeedbackActivity");
                startActivity(feedback_intent);

                break;
            case R.id.sumit:
                // The check uses the untrimmed text, so input made only of spaces passes, and both
                // calls below receive an empty string.
                if (!addviceEdit.getText().toString().equals("")) {
                    // onClick already runs on the UI thread, so runOnUiThread runs the Runnable at
                    // once. The local bubble is added before the network post, and the input is
                    // cleared only in the post's success callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            upAdapter(addviceEdit.getText().toString().trim());
                            upFeedBackMessage(addviceEdit.getText().toString().trim());

                        }
                    });
                }
                break;
        }
    }


    private void upAdapter(String s) {
        // Building a fastjson object and parsing it back maps the four keys onto AddMessage fields
        // by name; datetime is the current epoch time in milliseconds.
        WeiXinLoginInfo weiXinLoginInfo = BaseSharedPreferences.getInstance(FeedbackActivity11.this).getWeiXinLoginInfo();

        JSONObject object = new JSONObject();
        Log.d(TAG, "upAdapter: " + weiXinLoginInfo.getUserId());
        object.put("content", s);
        object.put("userId", weiXinLoginInfo.getId());
        object.put("username", weiXinLoginInfo.getWxUserName());
        object.put("datetime", System.currentTimeMillis());

        AddMessage addNewMessage = JSONArray.parseObject(object.toString(), AddMessage.class);
        addMessageList.add(addNewMessage);

        addMessageAdapter.notifyDataSetChanged();
        // Guarding on a positive count avoids asking for position -1 when the adapter reports no
        // items.
        if (addMessageAdapter.getItemCount() > 0) {
            rvChatList.scrollToPosition(addMessageAdapter.getItemCount() - 1);
        }
    }

    //获取历史反馈
    private void getOldFeedBackList() {
        LinkedHashMap<String, Object> parementMaps = new LinkedHashMap<>();
        // The history request is keyed only by the stored login's id and shows a loading dialog.
        parementMaps.put("userId", BaseSharedPreferences.getInstance(FeedbackActivity11.this).getWeiXinLoginInfo().getId());

        new GET(this, "http://203.0.113.1:8833/grid/userFeedback/lastList", parementMaps, true, new NetUtils.onNetCallBack() {
            @Override
            public void finish(org.json.JSONObject response) throws JSONException {
                int code = response.getInt("code");

                if (code == 200) {
                    // org.json's getJSONArray throws JSONException when the key is missing, which
                    // ends finish here and leaves the list unchanged.
                    if (response.getJSONObject("data").getJSONArray("historyFeedbacks") != null) {
                        // fastjson parses the array text into a fresh list that replaces the
                        // field, which is why setMessageList is called again below.
                        addMessageList = JSONObject.parseArray(response.getJSONObject("data").getString("historyFeedbacks"), AddMessage.class);

                        // Reversing puts the server's first item at the bottom, and the scroll
                        // that follows shows the last item.
                        Collections.reverse(addMessageList);
                        addMessageAdapter.setMessageList(addMessageList);
                        addMessageAdapter.notifyDataSetChanged();
                        if (addMessageAdapter.getItemCount() > 0) {
                            rvChatList.scrollToPosition(addMessageAdapter.getItemCount() - 1);
                        }
                    }
                }

            }

            @Override
            public void error(int code, String msg) {
            }

            @Override
            public void init() {
            }
        });
    }

    private void getMoreItem(int pageNum, int pageStyle) {
        MyToastUtils.showLong("下拉测试!");
        LinkedHashMap<String, Object> parementMaps = new LinkedHashMap<>();

        // Paging goes in the URL while the parameter map stays empty; for example, pageNum 2 and
        // pageStyle 20 give ?pageNum=2&pageStyle=20.
        String strParam = "?pageNum=" + pageNum + "&pageStyle=" + pageStyle;

        new GET(this, "http://203.0.113.1:8833/grid/userFeedback/lastList" + strParam, parementMaps, false, new NetUtils.onNetCallBack() {
            @Override
            public void finish(org.json.JSONObject response) throws JSONException {
                Log.d(TAG, "finish: 查询历史数据" + response);
                int code = response.getInt("code");

                if (code == 200) {
                    if (response.getJSONObject("data").getJSONArray("historyFeedbacks") != null) {
                        List<AddMessage> addMessageList1 = JSONObject.parseArray(response.getJSONObject("data").getString("historyFeedbacks"), AddMessage.class);
                        // Each page is reversed and inserted at index 0, so it sits above the
                        // messages already shown and the combined list keeps one order.
                        Collections.reverse(addMessageList1);
                        addMessageList.addAll(0, addMessageList1);
                        addMessageAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void error(int code, String msg) {
            }

            @Override
            public void init() {
            }
        });
    }


    //上传文字
    private void upFeedBackMessage(String s) {
        LinkedHashMap<String, Object> parementMaps = new LinkedHashMap<>();//1、content 2、 userId 3、 username  4、 additionInfo
        parementMaps.put("content", s);
        WeiXinLoginInfo weiXinLoginInfo = BaseSharedPreferences.getInstance(FeedbackActivity11.this).getWeiXinLoginInfo();
        parementMaps.put("userId", weiXinLoginInfo.getId());
        // username carries getUserId() here, not the WeChat name that upAdapter puts on the local
        // bubble.
        parementMaps.put("username", weiXinLoginInfo.getUserId());
        parementMaps.put("additionInfo", "");

        new POST2(this, "http://203.0.113.1:8833/grid/userFeedback/add", parementMaps, false, false, new NetUtils.onNetCallBack() {
            @Override
            public void finish(org.json.JSONObject response) throws JSONException {
                Log.d(TAG, "finish: 提交成功" + response);
                int code = response.getInt("code");
                if (code == 200) {
                    // Only a 200 code clears the input; any other code leaves the text in place
                    // and shows no message.
                    addviceEdit.setText("");
                    Toast.makeText(FeedbackActivity11.this, response.getJSONObject("data").getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(int code, String msg) {
                // On an error only a generic failure toast appears, and the local bubble added by
                // upAdapter stays in the list.
                MyToastUtils.showLong("提交失败!");
            }

            @Override
            public void init() {
            }
        });
    }
}
