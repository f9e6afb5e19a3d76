/*
 * Shows the images picked for a post in a grid, backed by static lists in BitmapController rather
 * than by adapter fields. zoomPathList gives the image shown in each cell, realPathList and
 * TempImageItemMap track the same entries, and Count tracks how many are held. While fewer than
 * MaxCount images are chosen, one extra cell after them shows the add-picture icon. Each image
 * cell has a delete control that removes its entry from all of these and redraws the grid.
 */
package com.pelledor.gxznwg.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.ui.imagebrowser.utils.BitmapController;

public class ShareGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private int ImageWidth;

    public ShareGridAdapter(Context context , int imageWidth){
        mContext = context;
        ImageWidth = imageWidth;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // With 3 images and MaxCount above 3, getCount is 4 and position 3 is the add cell; once
        // MaxCount images are held, no add cell is counted.
        if (BitmapController.zoomPathList.size()<BitmapController.MaxCount)
            return BitmapController.zoomPathList.size()+1;
        return BitmapController.zoomPathList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder{
        public RelativeLayout deleteItem;
        public ImageView image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_sharerelease_item, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_image);
            holder.deleteItem = (RelativeLayout) convertView.findViewById(R.id.item_delete);
            // Cells are sized to an imageWidth square only when first inflated; recycled cells
            // keep the size already set.
            ViewGroup.LayoutParams para = holder.image.getLayoutParams();
            para.width = ImageWidth;
            para.height = ImageWidth;
            holder.image.setLayoutParams(para);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position is stored on the delete control, so the click handler reads the cell's
        // current position at tap time rather than one captured when the listener was made.
        holder.deleteItem.setTag(position);
        if (position==BitmapController.zoomPathList.size()) {
            holder.deleteItem.setVisibility(View.GONE);
            ((RequestBuilder) Glide.with((Activity) mContext)
                    .load(R.mipmap.ic_addpic)
                    .dontAnimate())
                    .into(holder.image);
            if (position==BitmapController.MaxCount){
                holder.image.setVisibility(View.GONE);
            }
        } else {
            // Image cells load from the zoomed path with disk caching turned off, so each load
            // reads the file at that path again.
            holder.deleteItem.setVisibility(View.VISIBLE);
            ((RequestBuilder) Glide.with((Activity) mContext)
                    .load(BitmapController.zoomPathList.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(holder.image);
        }
        holder.deleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int)v.getTag();
                // The map entry is removed first, keyed by realPathList's entry at this index,
                // because that entry is gone after the next lines. Both lists are then cut at the
                // same index so they stay aligned.
                BitmapController.TempImageItemMap.remove(BitmapController.realPathList.get(position));
                BitmapController.zoomPathList.remove(position);
                BitmapController.realPathList.remove(position);
                BitmapController.Count--;
                // Redrawing recomputes getCount, so deleting one image when MaxCount are held
                // brings the add cell back.
                notifyDataSetChanged();
            }
        });
        ((ViewGroup)convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return convertView;
    }
}
