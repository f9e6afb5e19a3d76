/*
 * Shows a list of forecast images, one per address string, each loaded into the row's ImageView at
 * screen width. upData swaps in a new list and refreshes all rows. onBindViewHolder normalises the
 * address and hands it to ImageUtils.loadForImage.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ScreenUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class RainfallForecastAdapter extends RecyclerView.Adapter<RainfallForecastAdapter.ViewHolder> {

    private List<String> imageList = new ArrayList<>();

    private Context mContext;

    private int imageWidth, imageHeight;

    public RainfallForecastAdapter(Context context) {
        this.mContext = context;

    }

    /**
     * Keeps the caller's list itself and redraws every row; passing an empty list clears the view.
     */
    public void upData(List<String> imageList) {
        this.imageList = imageList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rainfall_forecast_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Backslashes are turned into forward slashes before loading, so a\b.png becomes a/b.png.
        // The screen width is passed as the target width, and 0 is passed as the last argument.
        ImageUtils.loadForImage(mContext, imageList.get(position).replace("\\", "/"), holder.imageView, ScreenUtils.getScreenWidth(), 0);

    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_view);

        }
    }


}
