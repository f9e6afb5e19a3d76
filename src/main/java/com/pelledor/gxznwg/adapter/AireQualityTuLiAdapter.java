/*
 * Shows a list of colored legend entries in a RecyclerView. refreshData replaces the contents and
 * redraws, onCreateViewHolder inflates item_tuli_layout, and onBindViewHolder tints each row's
 * background swatch with the item's color string and sets its title.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.model.AireTuliItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 空气质量图例
 */
public class AireQualityTuLiAdapter extends RecyclerView.Adapter<AireQualityTuLiAdapter.ViewHolder> {

	private List<AireTuliItem> datas = new ArrayList<>();
	private Context mContext;

	public AireQualityTuLiAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Copies the given items into the adapter's own list. A null argument simply leaves the list
	 * empty.
	 */
	public void refreshData(List<AireTuliItem> list) {
		datas.clear();
		if (list != null) {
			datas.addAll(list);
		}
		notifyDataSetChanged();
	}


	@Override
	public AireQualityTuLiAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_tuli_layout, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(AireQualityTuLiAdapter.ViewHolder holder, int position) {
		AireTuliItem item = datas.get(position);
		// mutate gives this view its own drawable state, so recoloring one row does not tint other
		// rows that share the same background. The background must be a GradientDrawable, or the
		// cast fails.
		GradientDrawable drawable = (GradientDrawable) holder.mViewBg.getBackground().mutate();
		drawable.setColor(Color.parseColor(item.getColor()));
		holder.mTextTuliTitle.setText(item.getTitle());
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.view_bg)
		View mViewBg;

		@BindView(R.id.tv_tuli_title)
		TextView mTextTuliTitle;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}


}
