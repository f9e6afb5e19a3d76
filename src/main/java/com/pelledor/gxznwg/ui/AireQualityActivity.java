/*
 * Air-quality screen that fetches an AQI list for the device location, optionally narrowed by
 * province and city text, plus a color legend. initData reads the two edit boxes and sends both
 * GET requests. Their callbacks fill the list adapter through upData and the legend adapter
 * directly. initData runs on start, on the select button and on the keyboard's search action.
 * Touches on the container or list hide the keyboard. The ll_tuli header toggles the legend panel,
 * with isShowTuli tracking its state and the arrow's rotation.
 */
package com.pelledor.gxznwg.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvaNix.netutils.Get_New;
import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.AireQualityAdapter;
import com.pelledor.gxznwg.adapter.AireQualityTuLiAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.model.AireQualityItem;
import com.pelledor.gxznwg.model.AireQualityModel;
import com.pelledor.gxznwg.model.AireQualityTuliModel;
import com.pelledor.gxznwg.model.AireTuliItem;
import com.pelledor.gxznwg.view.EaseTitleBar;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * @description 空气质量
 */
public class AireQualityActivity extends BaseActivity implements TextView.OnEditorActionListener{

    @BindView(R.id.container)
    LinearLayout mLayoutContainer;
    @BindView(R.id.tv_update_time)
    TextView mTextUpdateTime;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.id_province)
    EditText mEditProvince;
    @BindView(R.id.id_city)
    EditText mEditCity;
    @BindView(R.id.tuli_recycler_view)
    RecyclerView mTuliRecyclerView;
    @BindView(R.id.iv_tuli_arrow)
    ImageView mImageTuliArrow;

    private AireQualityAdapter mAdapter;
    private AireQualityTuLiAdapter tuLiAdapter;
    private List<AireQualityItem> mData;
    private List<AireTuliItem> mTuliData;
    private String provinceText = "";
    private String cityText = "";
    /**
     * Starts false, so the first tap on the legend header shows the legend and turns the arrow to
     * 0 degrees.
     */
    boolean isShowTuli = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aire_quality);
        // Binding must come before initView, because initView uses the bound views.
        ButterKnife.bind(this);
        mEaseTitleBar = (EaseTitleBar) findViewById(R.id.mEaseTitleBar);
        mEaseTitleBar.setOnLeftLayoutClickListener(view -> finish());
        initView();
        initData();
    }

    @OnClick({R.id.id_select,R.id.ll_tuli})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_select: {
                // The keyboard is hidden before fetching so it does not cover the results.
                hideSoftInput();
                initData();
                break;
            }
            case R.id.ll_tuli:{
                if(isShowTuli) {
                    // 180 degrees marks the folded state and 0 the open one.
                    mImageTuliArrow.setRotation(180);
                    mTuliRecyclerView.setVisibility(View.GONE);
                    isShowTuli = false;
                }
                else {
                    isShowTuli = true;
                    mTuliRecyclerView.setVisibility(View.VISIBLE);
                    mImageTuliArrow.setRotation(0);
                }
                break;
            }
        }
    }

    private void initData() {
        provinceText = mEditProvince.getText().toString();
        cityText = mEditCity.getText().toString();
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // Coordinates come from shared preferences and are sent exactly as stored there.
        String lon = BaseSharedPreferences.getInstance(this).getLongitude();
        String lat = BaseSharedPreferences.getInstance(this).getLatitude();
        params.put("lon", lon);
        params.put("lat", lat);
        // Blank fields are left out, so with an empty province and city the list is fetched by
        // location only.
        if(!TextUtils.isEmpty(provinceText))
        {
            params.put("province", provinceText);
        }
        if(!TextUtils.isEmpty(cityText)) { params.put("city", cityText); }
        // The legend request takes no parameters, and its errors are ignored, leaving the previous
        // legend in place.
        new Get_New<>(this, "http://203.0.113.10:8833/grid/youthSports/getAqiColorTitle",null, true, new NetUtils.OnNewNetCallBack<AireQualityTuliModel>() {
            @Override
            public void init() {

            }

            @Override
            public void finish(AireQualityTuliModel model) {
               if(null!=model&&null!=model.getData()) {
                    mTuliData = model.getData();
                    tuLiAdapter.refreshData( mTuliData );
               }
            }

            @Override
            public void error(int respo, String error) {

            }
        }, AireQualityTuliModel.class);

        // lon and lat are always put, so params has at least two entries and is always sent.
        new Get_New<>(this, "http://203.0.113.10:8833/grid/youthSports/getAqiList", params.size() > 0 ? params : null, true, new NetUtils.OnNewNetCallBack<AireQualityModel>() {
            @Override
            public void init() {

            }

            @Override
            public void finish(AireQualityModel model) {
                // A null model or null data keeps the current list and update time.
                if (null != model && null != model.getData()) {
                    mData = model.getData();
                    upData();
                }
            }

            @Override
            public void error(int respo, String error) {

            }
        }, AireQualityModel.class);
    }

    private void initView() {
        mLayoutContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                // Returning false leaves the touch unconsumed, so scrolling and child clicks still
                // work.
                return false;
            }
        });
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });
        mEditProvince.setOnEditorActionListener(this);
        mEditCity.setOnEditorActionListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayout.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new AireQualityAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        LinearLayoutManager mTuliLayoutManager = new LinearLayoutManager(this, LinearLayout.VERTICAL, false);
        mTuliRecyclerView.setLayoutManager(mTuliLayoutManager);
        tuLiAdapter = new AireQualityTuLiAdapter(this);
        mTuliRecyclerView.setAdapter(tuLiAdapter);
    }

    private void upData() {
        // The time comes from the first item only. An empty result clears the list but leaves the
        // old time label.
        if (mData.size() > 0) {
            AireQualityItem item = mData.get(0);
            mTextUpdateTime.setText(item.getDttime() + "更新");
        }
        mAdapter.refreshData(mData);
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Any view attached to this window gives a valid token. HIDE_NOT_ALWAYS skips hiding
            // when the keyboard was shown forcibly.
            imm.hideSoftInputFromWindow(mRecyclerView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            initData();
        }
        // Returning false lets the editor's default action handling continue after the refetch.
        return false;
    }
}
