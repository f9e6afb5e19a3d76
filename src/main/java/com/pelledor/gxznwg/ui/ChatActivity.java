/*
 * Chat-style screen. The message list shows entries the user picked (type 1) and server replies
 * (type 0). onCreate tints the status bar on API 21+, then getData loads a grid of suggested
 * prompts, and init builds the message list, posts the intent's "text" as the first entry and
 * requests the reply for its "id". Typing non-empty text runs a search whose results fill
 * recycleSearch. Picking a grid tip or a search result appends it and calls getResponse with its
 * id. Every append goes through messages.add, then notifyItemInserted and a scroll to the last
 * index.
 */
package com.pelledor.gxznwg.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syvaNix.netutils.NetUtils;
import com.google.gson.Gson;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.ChatTipListener;
import com.pelledor.gxznwg.adapter.GridAdapter;
import com.pelledor.gxznwg.adapter.MessageAdapter;
import com.pelledor.gxznwg.adapter.OnItemRecycleClickListener;
import com.pelledor.gxznwg.adapter.OnPredictSettingItemClickListener;
import com.pelledor.gxznwg.adapter.SearchChatAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.component.xtqapi.Chat;
import com.pelledor.gxznwg.model.ChatResponse;
import com.pelledor.gxznwg.model.ChatTipBean;
import com.pelledor.gxznwg.model.Datum;
import com.pelledor.gxznwg.model.Message;
import com.pelledor.gxznwg.model.SearchChat;
import com.pelledor.gxznwg.view.EaseTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseActivity {
    private ImageView imageViewSend;
    private EditText messageEditText;
    private ProgressDialog waitingDialog;
    private EaseTitleBar chatTitleBar;
    private RecyclerView recyclerView;
    private LinearLayout linearLayout;
    /**
     * Filled only when the tip list arrives; grid positions index straight into it.
     */
    private List<Datum> dataList;
    /**
     * Backing list shared with messageAdapter. For example, with 3 entries an append makes size 4,
     * so index 3 is notified and scrolled to.
     */
    private List<Message> messages;
    private MessageAdapter messageAdapter;
    RecyclerView recycleSearch;
    /**
     * Replaced by each search; result clicks read from it, so they always refer to the latest
     * result set.
     */
    SearchChat chatSearch;
    private GridAdapter gridAdapter;
    ChatResponse chatResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.lightBlue));
        }
        // getData runs before init. Its click handler uses messages and messageAdapter, but that
        // handler fires only on a user tap, after init has created them.
        getData();
        init();
        initListener();
    }

    void getData() {
        // Created before the request because the init callback shows it and both finish and error
        // cancel it.
        waitingDialog = new ProgressDialog(ChatActivity.this);
        Chat.getTipList(ChatActivity.this, new NetUtils.onNetCallBack() {
            @Override
            public void finish(JSONObject jsonObject) throws JSONException {
                Gson gson = new Gson();
                // The JSONObject is turned back into text so that Gson can map it onto
                // ChatTipBean.
                ChatTipBean chatTipBean = gson.fromJson(jsonObject.toString(), ChatTipBean.class);
                dataList = chatTipBean.getData();
                // The grid is wired only once the data exists, so it stays empty if the request
                // fails.
                GridView gridView=(GridView)findViewById(R.id.gridView);
                gridAdapter=new GridAdapter(ChatActivity.this,dataList);
                gridView.setAdapter(gridAdapter);
                gridAdapter.setChatTipListener(new ChatTipListener() {
                    @Override
                    public void itemClick(int position) {
                        // The tapped tip is shown as a user entry before its reply is requested.
                        messages.add(new Message(dataList.get(position).getContent(), 1));
                        messageAdapter.notifyItemInserted(messages.size() - 1);
                        messageEditText.setText("");
                        recyclerView.smoothScrollToPosition(messages.size()-1);

                        getResponse(dataList.get(position).getid().toString());
                    }
                });
                // The dialog is cancelled only after the grid is built.
                waitingDialog.cancel();
            }

            @Override
            public void error(int i, String s) {
                waitingDialog.cancel();
            }

            @Override
            public void init() {
                waitingDialog.show();
            }
        });
    }

    void getResponse(String id){
        String longitude=BaseSharedPreferences.getInstance(context).getLongitude();
        // Location is read from preferences on every request. Note that sendTipList takes latitude
        // before longitude.
        String latitude=BaseSharedPreferences.getInstance(context).getLatitude();

        Chat.sendTipList(id,latitude,longitude,ChatActivity.this, new NetUtils.onNetCallBack() {
            @Override
            public void finish(JSONObject jsonObject) throws JSONException {
                Gson gson = new Gson();
                chatResponse = gson.fromJson(jsonObject.toString(), ChatResponse.class);
                // A reply is appended as type 0, then the input is cleared and the keyboard
                // hidden.
                messages.add(new Message(chatResponse.getData(), 0));
                messageAdapter.notifyItemInserted(messages.size() - 1);
                // Clearing the text fires afterTextChanged with an empty string, which the watcher
                // skips, so no search starts.
                messageEditText.setText("");
                recyclerView.smoothScrollToPosition(messages.size()-1);
                hideKeyboard();
            }

            // No reply line is added for a failed request; the error is shown as a toast instead.
            @Override
            public void error(int code, String message) {
                Toast.makeText(ChatActivity.this, TextUtils.isEmpty(message) ? "请求失败" : message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void init() {
            }
        });
    }

    /**
     * Called on every non-empty text change. Each call starts a request, and each result rebuilds
     * the layout manager and the adapter.
     */
    void getSearchList(String s){

        Chat.searchList(s, ChatActivity.this, new NetUtils.onNetCallBack() {
            @Override
            public void finish(JSONObject jsonObject) throws JSONException {
                Gson gson=new Gson();
                chatSearch=gson.fromJson(jsonObject.toString(),SearchChat.class);
                SearchChatAdapter searchChatAdapter=new SearchChatAdapter(ChatActivity.this,chatSearch.getData());
                recycleSearch.setLayoutManager(new LinearLayoutManager(ChatActivity.this));
                recycleSearch.setAdapter(searchChatAdapter);
                searchChatAdapter.setOnItemClickListener(new OnPredictSettingItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        String string=chatSearch.getData().get(position).getLightContent();
                        // The content is parsed as HTML and only its text is kept, e.g. "a
                        // <b>b</b>" becomes "a b".
                        messages.add(new Message(String.valueOf(Html.fromHtml(string)), 1));
                        messageAdapter.notifyItemInserted(messages.size() - 1);
                        messageEditText.setText("");
                        recyclerView.smoothScrollToPosition(messages.size()-1);

                        getResponse(String.valueOf(chatSearch.getData().get(position).getId()));
                    }
                });
            }

            @Override
            public void error(int code, String message) {

            }

            @Override
            public void init() {

            }
        });
    }

    void init() {
        linearLayout = (LinearLayout) findViewById(R.id.ll_root);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        chatTitleBar = (EaseTitleBar) findViewById(R.id.chat_title_bar);
        chatTitleBar.setTitle("交互对话");

        messageEditText = (EditText) findViewById(R.id.messageEditText);
        imageViewSend = (ImageView) findViewById(R.id.sendButton);
        recycleSearch=(RecyclerView)findViewById(R.id.rv_search);

        // Must be created before the intent's message is appended below.
        messages = new ArrayList<>();
        messageAdapter = new MessageAdapter(messages);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.setOnItemClickListener(new OnItemRecycleClickListener() {
            @Override
            public void onItemClick(int position) {
                hideKeyboard();
            }
        });
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String string=s.toString();
                // Empty text never triggers a search, including the clears that follow each
                // append.
                if(!TextUtils.isEmpty(string)){
                    getSearchList(string);
                }
            }
        });
        imageViewSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // getStringExtra returns null when an extra is missing, and that null is passed on
        // unchanged as the message text and the id.
        Intent intent = getIntent();
        String text=intent.getStringExtra("text");
        String id=intent.getStringExtra("id");
        messages.add(new Message(text, 1));
        messageAdapter.notifyItemInserted(messages.size() - 1);
        messageEditText.setText("");
        recyclerView.smoothScrollToPosition(messages.size()-1);

        getResponse(id);
    }

    void initListener() {
        chatTitleBar.setOnLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Tapping the root layout or a message dismisses the keyboard.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        View v = this.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so it returns
        // early.
        if (v == null) {
            return;
        }
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

}
