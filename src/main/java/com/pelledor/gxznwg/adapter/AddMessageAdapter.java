/*
 * Shows message rows, each built from one right-hand layout with text, time and the user's avatar.
 * The avatar comes from the login icon URL in shared preferences and is loaded by Glide. The first
 * bitmap to arrive is kept in a field, and later binds reuse it. A row hides its time label when
 * its datetime differs from the previous message's by less than 60.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.model.AddMessage;

import java.util.List;

public class AddMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
private List<AddMessage> messageList;
    private long lastTimeCd=0;
    private LayoutInflater mlayoutInflater;
    private Context mcontext;
    /**
     * One avatar bitmap is shared by all rows; it stays null until a Glide load delivers a
     * resource.
     */
    private Bitmap mBitmap;
    public AddMessageAdapter(Context context){

        mcontext=context;
        mlayoutInflater=LayoutInflater.from(context);
    }
    /**
     * Setting the list does not notify the adapter, so the caller has to refresh the view
     * afterwards.
     */
    public void setMessageList(List<AddMessage> messageList) {
        this.messageList = messageList;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("onCreateViewHolder", "onCreateViewHolder: "+viewType);
        // viewType is not used: every row inflates the same right-side layout.
        View  addviceRight=mlayoutInflater.inflate(R.layout.addvice_first_right,parent,false);
        return new AddviceRight(addviceRight);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // getItemCount returns 0 while no list is set, so binding only happens after
        // setMessageList.
        final AddMessage addMessage=messageList.get(position);
        AddviceRight addviceRight=(AddviceRight) holder;
        addviceRight.rightMes.setText(addMessage.getContent());
        addviceRight.rightTime.setText(addMessage.getTime());
        if (mBitmap!=null){
            addviceRight.rightPic.setImageBitmap(mBitmap);
        }else {
            // Each bind that runs before the bitmap arrives starts its own load, and the target
            // below sets the result on the holder captured for that bind. Any exception while
            // reading the login info or starting the load is caught and ignored, so the image
            // keeps whatever it showed.
            try {
                String s=BaseSharedPreferences.getInstance(mcontext).getWeiXinLoginInfo().getUserIcon();
                Glide.with(mcontext).asBitmap().load(s)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                AddviceRight rightHolder=(AddviceRight)holder;
                                rightHolder.rightPic.setImageBitmap(mBitmap);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                                // Returning false lets Glide go on to deliver the bitmap to the
                                // SimpleTarget below.
                                return false;
                            }
                        }).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mBitmap=resource;
                        AddviceRight rightHolder=(AddviceRight)holder;
                        rightHolder.rightPic.setImageBitmap(resource);
                    }
                });
            }catch (Exception e){

            }
        }

        if(position==0){
            addviceRight.rightTime.setVisibility(View.VISIBLE);
        }else{
            // Example: datetimes 1000 and 1045 differ by 45, so the second label is hidden; with
            // 1000 and 1060 it is shown.
            if(Math.abs(messageList.get(position).getDatetime()-messageList.get(position-1).getDatetime())<60) {
                addviceRight.rightTime.setVisibility(View.GONE);
            }else{
                addviceRight.rightTime.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public int getItemCount() {
        if(messageList!=null)
            return messageList.size();
        return 0;
    }

    static class AddviceRight extends RecyclerView.ViewHolder{
        private TextView rightTime;
        private TextView rightMes;
        private ImageView rightPic;

        public AddviceRight(View v) {
            super(v);
            rightTime=v.findViewById(R.id.addvice_right_time);
            rightMes=v.findViewById(R.id.addvice_right_text);
            rightPic=v.findViewById(R.id.addvice_right_pic);
        }

    }

    class AddviceLeft extends RecyclerView.ViewHolder{
        private TextView leftTime;
        private TextView leftMes;
        private ImageView leftPic;

        public AddviceLeft(View v) {
            super(v);
            leftTime=v.findViewById(R.id.addvice_left_time);
            leftMes=v.findViewById(R.id.addvice_left_text);
            leftPic=v.findViewById(R.id.addvice_left_pic);
        }
    }

}
