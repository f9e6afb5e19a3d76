/*
 * Two-level city picker. The left list shows the keys of City.getCityMapByCityName(null), and the
 * right list shows the list stored under the selected key. Tapping a left row asks its adapter for
 * the key and resets the right list. Tapping a right row returns that City's geoCode under the
 * extra "city" with RESULT_OK and finishes. The map is fetched again for each lookup rather than
 * kept in a field.
 */
package com.pelledor.gxznwg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.CityChooseLeftListAdapter;
import com.pelledor.gxznwg.adapter.CityChooseRightListAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.db.City;

import java.util.List;

public class CityChooseActivity extends BaseActivity {
    private ListView leftList,rightList;
    private CityChooseLeftListAdapter cityChooseLeftListAdapter;
    private CityChooseRightListAdapter cityChooseRightListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citychoose);
        context=this;
        init(0);
        Listener();
    }

    @Override
    protected void init(int isTop) {
        super.init(isTop);
        mEaseTitleBar.setTitle("城市选择");

        leftList=(ListView)findViewById(R.id.left_list);
        // The left adapter receives the whole map and the right adapter only one value list, so
        // both must read the same map.
        cityChooseLeftListAdapter =new CityChooseLeftListAdapter(context, City.getCityMapByCityName(null));
        leftList.setAdapter(cityChooseLeftListAdapter);

        rightList=(ListView)findViewById(R.id.right_list);
        cityChooseRightListAdapter =new CityChooseRightListAdapter(context);
        // The right list starts with the entries under "南宁市", the left list's first, selected entry.
        cityChooseRightListAdapter.setItem((List) City.getCityMapByCityName(null).get("南宁市"));
        rightList.setAdapter(cityChooseRightListAdapter);
    }

    private void Listener(){
        leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // updata(position) returns the key for that row. If the key is not in the map, get
                // returns null and setItem receives null.
                String ss= cityChooseLeftListAdapter.updata(position);
                cityChooseRightListAdapter.setItem((List) City.getCityMapByCityName(null).get(ss));//重置数据源
            }
        });

        rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The cast requires every item in the right list to be a City.
                intent.putExtra("city", ((City) cityChooseRightListAdapter.getItem().get(position)).geoCode);//把选中城市的geoCode返回
                // Leaving with Back instead skips setResult, so the caller gets the platform
                // default RESULT_CANCELED.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


}
