/*
 * Binds AireQualityActivity's annotated fields and click handlers to views, and unbind releases
 * them. The constructor looks up each required view, throwing if one is missing. It wraps the two
 * clickable views in debouncing listeners that forward to the activity's onClick. unbind may run
 * only once; it nulls every bound field and detaches both listeners.
 */
package com.pelledor.gxznwg.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelledor.gxznwg.R;

public class AireQualityActivity_ViewBinding implements Unbinder {
	private AireQualityActivity target;

	private View selectView;
	private View tuliView;

	public AireQualityActivity_ViewBinding(AireQualityActivity target) {
		// With no source view given, the window's decor view is searched, which covers the whole
		// activity layout.
		this(target, target.getWindow().getDecorView());
	}

	public AireQualityActivity_ViewBinding(final AireQualityActivity target, View source) {
		this.target = target;

		View view;
		target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mLayoutContainer'", LinearLayout.class);
		target.mTextUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'mTextUpdateTime'", TextView.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
		target.mEditProvince = Utils.findRequiredViewAsType(source, R.id.id_province, "field 'mEditProvince'", EditText.class);
		target.mEditCity = Utils.findRequiredViewAsType(source, R.id.id_city, "field 'mEditCity'", EditText.class);
		target.mTuliRecyclerView = Utils.findRequiredViewAsType(source, R.id.tuli_recycler_view, "field 'mTuliRecyclerView'", RecyclerView.class);
		target.mImageTuliArrow = Utils.findRequiredViewAsType(source, R.id.iv_tuli_arrow, "field 'mImageTuliArrow'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.id_select, "method 'onClick'");
		// Kept so unbind can remove the listener later.
		selectView = view;
		// The debouncing listener ignores further clicks on bound views until the main thread has
		// handled the first, so a double tap triggers one fetch.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_tuli, "method 'onClick'");
		tuliView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
	}

	@Override
	public void unbind() {
		AireQualityActivity target = this.target;
		// A second unbind fails at once instead of clearing again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mLayoutContainer = null;
		target.mTextUpdateTime = null;
		target.mRecyclerView = null;
		target.mEditProvince = null;
		target.mEditCity = null;
		target.mTuliRecyclerView = null;
		target.mImageTuliArrow = null;

		selectView.setOnClickListener(null);
		selectView = null;
		tuliView.setOnClickListener(null);
		tuliView = null;
	}
}
