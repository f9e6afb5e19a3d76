/*
 * Fills each city row of a ContactListAdapter by setting the cityName text inside infoRowContainer
 * to the item's display info. The layout passed as rowLayoutResID must contain both of these ids,
 * or the lookups return null.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.ui.widget.ContactItemInterface;
import com.pelledor.gxznwg.ui.widget.ContactListAdapter;

import java.util.List;

public class CityAdapter extends ContactListAdapter {
	public CityAdapter(Context context, int rowLayoutResID, List<ContactItemInterface> list) {
		super(context, rowLayoutResID, list);
	}

	@Override
	public void populateDataForRow(View parentView, ContactItemInterface item, int position) {
		View infoRowContainer = parentView.findViewById(R.id.infoRowContainer);
		TextView cityTextView = (TextView) infoRowContainer.findViewById(R.id.cityName);
		cityTextView.setText(item.getDisplayInfo());
	}
}
