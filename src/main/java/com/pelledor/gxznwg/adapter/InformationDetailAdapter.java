/*
 * Renders the blocks of an information detail: type 1 as text, type 2 as an image loaded with
 * Glide, and any other type as a video player with a cover bitmap. For text the content string is
 * shown as-is. For media it is a server path whose backslashes become forward slashes before it is
 * appended to a fixed base address. Type dispatch works as in InformationAdapter.
 * InformationExpandableAdapter creates one instance per child view from the parsed detail data.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.model.InformationDetail;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

public class InformationDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;
    /**
     * Held by reference; getItemCount and every bind read the caller's list directly.
     */
    private List<InformationDetail.DataBean> data;
    Context context;

    public InformationDetailAdapter(List<InformationDetail.DataBean> data, Context context) {
        this.data = data;
        this.context = context;
    }


    @Override
    public int getItemViewType(int position) {
        InformationDetail.DataBean dataBean = data.get(position);
        // Type values other than 1 and 2 all select the video layout.
        if (dataBean.getType() == 1) {
            return TYPE_1;
        } else if (dataBean.getType() == 2) {
            return TYPE_2;
        }
        return TYPE_3; // 默认类型

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_1) {
            View view = inflater.inflate(R.layout.item_detail_information_one, parent, false);
            return new Type1ViewHolder(view);
        } else if (viewType == TYPE_2) {
            View view = inflater.inflate(R.layout.item_detail_information_two, parent, false);
            return new Type2ViewHolder(view);
        }
        View view = inflater.inflate(R.layout.item_detail_information_three, parent, false);
        return new Type3ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InformationDetail.DataBean dataBean = data.get(position);
        int viewType = getItemViewType(position);
        if (viewType == TYPE_1) {
            Type1ViewHolder type1 = (Type1ViewHolder) holder;
            type1.textView.setText(dataBean.getContent());
        } else if (viewType == TYPE_2) {
            Type2ViewHolder type2 = (Type2ViewHolder) holder;
            // A stored path such as "\files\a.jpg" becomes "/files/a.jpg" before the base address
            // is prepended; Target.SIZE_ORIGINAL asks Glide to decode at the image's own pixel
            // size rather than the view's.
            Glide.with(context)
                    .load("http://203.0.113.10:8833" + dataBean.getContent().replace("\\", "/")).centerCrop()
                    .apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .fitCenter())
                    .into(type2.imageView);
        } else {
            Type3ViewHolder type3 = (Type3ViewHolder) holder;
            // The video URL is built in the same way as the image URL, so the player and the cover
            // extraction both use one address.
            type3.video.setUp("http://203.0.113.10:8833" + dataBean.getContent().replace("\\", "/"), 0, "");
            // 取视频首帧作为封面
            String bitmapStr = VideoFrameExtractor.extractFirstFrame("http://203.0.113.10:8833" + dataBean.getContent().replace("\\", "/"));
            // The extractor's result is treated as Base64 text; if the decoded bytes are not an
            // image, BitmapFactory returns null and the thumbnail is left empty. This work runs on
            // every bind of a video row.
            byte[] bitmapByte = Base64.decode(bitmapStr, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
            type3.video.thumbImageView.setImageBitmap(bitmap);
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Each holder looks its views up once, so binds only set content.
     */
    private class Type1ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public Type1ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_content_info_detail);
        }
    }

    private class Type2ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public Type2ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_info_detail);
        }
    }

    private class Type3ViewHolder extends RecyclerView.ViewHolder {
        JCVideoPlayerStandard video;

        public Type3ViewHolder(View itemView) {
            super(itemView);
            video = itemView.findViewById(R.id.video_info_detail);
        }
    }
}
