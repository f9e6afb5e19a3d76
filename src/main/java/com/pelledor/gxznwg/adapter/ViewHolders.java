/*
 * General RecyclerView holder that finds child views by id and caches them in a SparseArray, so
 * each id is looked up with findViewById once per holder. The static create methods wrap an
 * existing view or inflate a layout against a parent without attaching it. The helper setters for
 * text, image, click listener and visibility all go through the cached getView.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * RecyclerView ViewHolder通用
 */
public class ViewHolders extends RecyclerView.ViewHolder {

    private View mView;
    private Context mContext;
    private SparseArray<View> viewList;//保存itemView中的控件，重复使用View（少用findVeiwById）

    public ViewHolders(View itemView) {
        super(itemView);
        mView = itemView;
        viewList = new SparseArray<View>();
    }

    /**
     * Only this constructor stores a Context; the single-view constructor leaves mContext null.
     */
    public ViewHolders(Context ctx, View root) {
        super(root);
        mView = root;
        mContext = ctx;
        viewList = new SparseArray<View>();
    }

    public static ViewHolders create(Context ctx, View root) {
        ViewHolders holder = new ViewHolders(ctx, root);

        return holder;
    }


    public static ViewHolders create(Context mContext, int layoutId, ViewGroup parent) {
        // attachToRoot is false, so the item gets the parent's layout params and the RecyclerView
        // stays in charge of adding it.
        View itemView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        ViewHolders holder = new ViewHolders(itemView);
        return holder;
    }

    public static ViewHolders create(View itemView) {
        ViewHolders holder = new ViewHolders(itemView);
        return holder;
    }



    /**
     * 获取item中控件
     *
     * @param resId id
     *              继承view的泛型T
     */
    public <T extends View> T getView(int resId) {

        // On a cache miss the view is found and stored. A null result is stored too, but get then
        // returns null again, so a missing id is looked up on every call.
        View view = viewList.get(resId);
        if (view == null) {
            view = mView.findViewById(resId);
            viewList.put(resId, view);
        }
        // Unchecked cast: the type the caller asks for decides T, so a wrong type fails with
        // ClassCastException where the result is assigned.
        return (T) view;
    }

    public void setText(int resId, String text) {

        TextView tv = getView(resId);
        tv.setText(text);
    }

    public void setImageResources(int resId, int drawableId) {

        ImageView iv = getView(resId);
        iv.setImageResource(drawableId);
    }

    public void setOnclickListener(int resid, View.OnClickListener onclickListener) {
        View view = getView(resid);
        view.setOnClickListener(onclickListener);
    }

    /**
     * 设置View显示
     * @param resid 控件id
     * @param isTrue 是否显示
     */
    public void setVisible(int resid, boolean isTrue) {
        View view = getView(resid);
        // false uses GONE, which also removes the view's space from the layout, unlike INVISIBLE.
        view.setVisibility(isTrue ? View.VISIBLE : View.GONE);
    }

}
