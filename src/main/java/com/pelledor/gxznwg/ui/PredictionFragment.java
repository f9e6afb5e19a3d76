/*
 * Shows a fixed four-column grid of service products under a title bar whose right icon leads to
 * the personal centre. onActivityCreated builds the views, attaches the click handler and then
 * reads the login flag from BaseSharedPreferences. A click checks the cached flag: "1" opens
 * PersonalCenterActivity, and any other value shows a toast and opens LoginActivity, both with the
 * same request code. getIsLogin lets a caller re-read the flag after login state changes, because
 * the fragment does not refresh it on its own.
 */
package com.pelledor.gxznwg.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.LogUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.ProductServiceAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.model.ProductServiceBean;
import com.pelledor.gxznwg.utils.MyToastUtils;
import com.pelledor.gxznwg.view.EaseTitleBar;

import java.util.ArrayList;
import java.util.List;

public class PredictionFragment extends Fragment {
    /**
     * The request code used for both the personal-centre launch and the login launch.
     */
    private static final int REQUESTCODE = 1111;
    private EaseTitleBar easeTitleBar;
    private Context mContext;
    RecyclerView moreList;
    ProductServiceAdapter mServiceAdapter;
    List<ProductServiceBean> dataList;
    /**
     * Cached login flag, where only "1" counts as logged in. It starts empty, so the fragment is
     * treated as logged out until onActivityCreated reads the preferences.
     */
    private String isLogin="";
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set here so the context is ready before Init uses it for resources and the status bar
        // height.
        mContext=getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View customView=inflater.inflate(R.layout.fragment_prediction,container,false);
        return customView;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Init needs getView(), which is set only after onCreateView returns, and Listener needs
        // easeTitleBar from Init. The flag is read last, but the click handler reads the field at
        // click time, so it still sees this value.
        Init();
        Listener();
        isLogin= BaseSharedPreferences.getInstance(getActivity()).getisLogin();
    }
    private void Init() {
        easeTitleBar=getView().findViewById(R.id.EaseTitleBar);
        // Pads the title bar by the status bar height so it sits below the status bar.
        easeTitleBar.setImmerseLayout(BaseActivity.getStatusBarHeight(mContext));
        easeTitleBar.setTitle("服务产品");
        easeTitleBar.setLeftLayoutVisibility(View.GONE);
        easeTitleBar.setRightImageResource(R.mipmap.top_grzx);

        moreList = getView().findViewById(R.id.rv_moreList);
        // The order of these adds is the order of the grid cells, so product_8 is shown sixth,
        // between product_5 and product_6.
        dataList = new ArrayList<>();
        dataList.add(new ProductServiceBean(mContext.getResources().getString(R.string.product_1), R.mipmap.icon_zhengdianshikuang));
        dataList.add(new ProductServiceBean(mContext.getResources().getString(R.string.product_2), R.mipmap.icon_guangxitianqi));
        dataList.add(new ProductServiceBean(mContext.getResources().getString(R.string.product_3), R.mipmap.icon_yujingxinxi));
        dataList.add(new ProductServiceBean(mContext.getResources().getString(R.string.product_4), R.mipmap.icon_qixiangleida));
        dataList.add(new ProductServiceBean(mContext.getResources().getString(R.string.product_5), R.mipmap.icon_weixingyuntu));
            dataList.add(new ProductServiceBean(mContext.getResources().getString(R.string.product_8), R.mipmap.icon_taifenglujing));
        dataList.add(new ProductServiceBean(mContext.getResources().getString(R.string.product_6), R.mipmap.icon_gaowenyubao));

        dataList.add(new ProductServiceBean(mContext.getResources().getString(R.string.product_7), R.mipmap.icon_diwenyubao));
        dataList.add(new ProductServiceBean(mContext.getResources().getString(R.string.product_9), R.mipmap.icon_jiangshuiyubao));
        dataList.add(new ProductServiceBean(mContext.getResources().getString(R.string.product_10), R.mipmap.icon_kepuzhishi));
        dataList.add(new ProductServiceBean(mContext.getResources().getString(R.string.product_11), R.mipmap.icon_scenic_area_forecast));
        //数据显示
        mServiceAdapter = new ProductServiceAdapter(getContext(),dataList);
        //创建布局管理,设置列数
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),4);
        //设置布局管理器
        moreList.setLayoutManager(layoutManager);
        // With 4 columns, the 11 entries above fill rows of 4, 4 and 3.
        moreList.setAdapter(mServiceAdapter);
    }
    private void Listener() {
        easeTitleBar.setOnRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the cached flag, which changes only in onActivityCreated or getIsLogin, not
                // when a launched screen returns.
                if(checkLogin(isLogin)){
                    Intent mIntent = new Intent(getActivity(), PersonalCenterActivity.class);
                    startActivityForResult(mIntent,REQUESTCODE);
                }else{
                    toLogin();
                }
            }
        });
    }
    /**
     * Re-reads and logs the flag. Once the field holds null, the guard skips every later refresh.
     */
    public void getIsLogin(){
        if(isLogin!=null){
            isLogin= BaseSharedPreferences.getInstance(getActivity()).getisLogin();
            LogUtils.e(isLogin);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    // 跳转登录界面
    private void toLogin() {
        MyToastUtils.showShort("用户未登录，请登录");
        Intent intent=new Intent(getActivity(),LoginActivity.class);
        startActivityForResult(intent,REQUESTCODE);
    }
    private boolean checkLogin(String loginState) {
        // Calling equals on the literal means a null state gives false rather than throwing.
        return "1".equals(loginState);
    }
}
