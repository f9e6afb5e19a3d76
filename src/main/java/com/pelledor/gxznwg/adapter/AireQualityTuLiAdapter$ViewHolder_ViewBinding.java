/*
 * Binds the two views of an AireQualityTuLiAdapter.ViewHolder from its item view when constructed,
 * and unbind releases them again by nulling the holder's fields.
 */
package com.pelledor.gxznwg.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelledor.gxznwg.R;

public class AireQualityTuLiAdapter$ViewHolder_ViewBinding implements Unbinder {
	private AireQualityTuLiAdapter.ViewHolder target;

	public AireQualityTuLiAdapter$ViewHolder_ViewBinding(AireQualityTuLiAdapter.ViewHolder target, View source) {
		this.target = target;

		target.mViewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'mViewBg'");
		target.mTextTuliTitle = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_tuli_title, "field 'mTextTuliTitle'", TextView.class);
	}

	@Override
	public void unbind() {
		AireQualityTuLiAdapter.ViewHolder target = this.target;
		// A second unbind call fails here because the first one nulled target, so the bindings can
		// be cleared only once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mViewBg = null;
		target.mTextTuliTitle = null;
	}
}
