/*
 * Lists the typhoons that TypoonActivity passes under the extra key typhoonList, one row each
 * through TyphoonDetailListAdapter. onCreate binds the ListView in init before setData, because
 * setData sets the adapter on that view.
 */
package com.pelledor.gxznwg.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.TyphoonDetailListAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.component.xtqapi.Typhoon;

import java.util.ArrayList;

/**
 * 台风
 */
public class TypoonDetailActivity extends BaseActivity implements View.OnClickListener, AMap.OnMapClickListener {
    private ListView listView;
    TyphoonDetailListAdapter typhoonDetailListAdapter;
    String tyName = "";
    ArrayList<Typhoon> poiItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_typhoon_detail);
        init(0);
        setData();
        Listener();
    }

    private void setData() {
        // The extra must be present: a missing one leaves poiItems null and the size call throws.
        // The loop leaves tyName holding the last item's chineseName, or empty for an empty list.
        poiItems = (ArrayList) getIntent().getSerializableExtra("typhoonList");
        for (int i = 0; i < poiItems.size(); i++) {
            tyName = poiItems.get(i).chineseName;
        }
        typhoonDetailListAdapter = new TyphoonDetailListAdapter(this);
        typhoonDetailListAdapter.setItem(poiItems);
        listView.setAdapter(typhoonDetailListAdapter);
    }

    @Override
    protected void init(int savedInstanceState) {
        super.init(savedInstanceState);
        listView = findViewById(R.id.listview);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    private void Listener() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }
}
