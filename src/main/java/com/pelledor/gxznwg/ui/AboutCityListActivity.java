/*
 * Shows a city list that can be filtered by typing, and returns the picked city name to the
 * calling screen. Each edit of the search box starts a background SearchListTask over the full
 * list built from CityData. The task's results replace the list adapter on the main thread. The
 * fields inSearchMode and filterList are set when a search finishes and decide which list a click
 * reads from, so a click reads from the same list the adapter is showing.
 */
package com.pelledor.gxznwg.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;

import com.blankj.utilcode.util.LogUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.CityAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.db.CityData;
import com.pelledor.gxznwg.model.CityItem;
import com.pelledor.gxznwg.ui.widget.ContactItemInterface;
import com.pelledor.gxznwg.ui.widget.ContactListViewImpl;

import java.util.ArrayList;
import java.util.List;

public class AboutCityListActivity extends BaseActivity implements TextWatcher {
	private Context context_ = this;
	private ContactListViewImpl listview;
	private Object searchLock = new Object();
	List<ContactItemInterface> contactList;
	List<ContactItemInterface> filterList;
	/**
	 * True while the shown adapter holds filtered results; only onPostExecute changes it.
	 */
	boolean inSearchMode = false;
	private EditText searchBox;
	private String searchString;
	private SearchListTask curSearchTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_citylist);
		init(0);

	}

	@Override
	public void init(int module) {
		super.init(module);
		filterList = new ArrayList<>();
		contactList = CityData.getSampleContactList();
		CityAdapter citAdapter = new CityAdapter(this, R.layout.city_item, contactList);
		listview = (ContactListViewImpl) findViewById(R.id.listview);

		listview.setFastScrollEnabled(true);
		listview.setAdapter(citAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position counts within the adapter currently set, so the list read here must
				// match it: with a filter active, position 0 is the first match, not the first
				// city.
				List<ContactItemInterface> currentList = inSearchMode ? filterList : contactList;
				Intent it = new Intent();

				String cityName = currentList.get(position).getDisplayInfo();
				it.putExtra("CityName", cityName);
				//setResult 会把数据带回上一个页面
				AboutCityListActivity.this.setResult(1001, it);
				finish();

			}
		});
		searchBox = (EditText) findViewById(R.id.input_search_query);
		searchBox.addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

	}

	@Override
	public void onTextChanged(CharSequence s, int i, int i1, int i2) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimming and uppercasing make " ab " and "AB" the same query. A box holding only spaces
		// becomes empty and brings back the full list.
		searchString = searchBox.getText().toString().trim().toUpperCase();
		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so an older, slower
		// search cannot overwrite the newest results.
		if(curSearchTask != null && curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
			try {
				curSearchTask.cancel(true);

			} catch (Exception e) {
				LogUtils.e("Fail to cancel running search task");
			}

		}
		curSearchTask = new SearchListTask();
		curSearchTask.execute(searchString);
	}

	private class SearchListTask extends AsyncTask<String, Void, String> {

		private List<ContactItemInterface> results = new ArrayList<>();
		private boolean resultInSearchMode;

		@Override
		protected String doInBackground(String... params) {
			String query = params[0];
			// An empty query produces no matches but marks the result as not a search, and
			// onPostExecute turns that back into the full list.
			resultInSearchMode = (query.length() > 0);

			if(resultInSearchMode) {
				//Search logic
				for(ContactItemInterface cii : contactList) {
					CityItem ci = (CityItem) cii;
					// The full name is uppercased to match the uppercased query. The nick name is
					// compared as stored, so it matches only where its letters already have the
					// query's case.
					boolean isPrefixFound = ci.getFullName().toUpperCase().indexOf(query) > -1;
					boolean isSuffixFound = ci.getNickName().indexOf(query) > -1;
					if(!isPrefixFound && !isSuffixFound) {
						continue;
					}
					results.add(cii);
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread, where the list, the mode flag and the adapter are swapped
			// together under the lock.
			synchronized (searchLock) {
				filterList = results;
				inSearchMode = resultInSearchMode;
				if(inSearchMode) {
					CityAdapter filteredAdapter = new CityAdapter(context_
							, R.layout.city_item, filterList);
					filteredAdapter.setInSearchMode(true);
					listview.setInSearchMode(true);
					listview.setAdapter(filteredAdapter);

				} else {
					CityAdapter originalAdapter = new CityAdapter(context_
							, R.layout.city_item, contactList);
					originalAdapter.setInSearchMode(false);
					listview.setInSearchMode(false);
					listview.setAdapter(originalAdapter);

				}
			}
		}
	}
}
