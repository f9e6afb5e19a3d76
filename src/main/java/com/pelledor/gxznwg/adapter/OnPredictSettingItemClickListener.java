/*
 * Callback PredictSettingAdapter uses to report a tapped setting row's position.
 */
package com.pelledor.gxznwg.adapter;

public interface OnPredictSettingItemClickListener {
    public void onItemClick(int position);
}
