/*
 * Wraps another adapter and adds header views, footer views and one trailing loading row around
 * its items. Once setState has run, positions go headers, inner items, footers, then the loading
 * row; before that, only one row is reported. Header and footer views are stored in sparse arrays
 * keyed by their view type, and every other type goes to the inner adapter with the position
 * shifted past the headers. A scroll listener calls onLoadding when the last row comes into view,
 * and setState sets the busy flag and the status text of the loading row.
 */
package com.pelledor.gxznwg.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.pelledor.gxznwg.R;

public class AdapterExtend<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Headers take view types counting up from this base, footers count down from the next base,
     * and the loading row has its own fixed type.
     */
    final int ITEM_TYPE_HEAD = 100000;
    final int ITEM_TYPE_FOOT = 200000;
    final int ITEM_TYPE_LOADDING =300000;
    final int CHACHE_NUM = 1;
    public static final int STATE_EMPTY=0;
    public static final int STATE_LOADDING=1;
    public static final int STATE_ERROR=2;
    public static final int STATE_END=3;
    int state=STATE_EMPTY;
    /**
     * This flag blocks repeated onLoadding calls. The scroll listener and STATE_END set it, and
     * any other state clears it.
     */
    boolean isLoadding=false;
    OnLoaddingListener listener;
    /**
     * While this is true, getItemCount reports a single row and the loading text is hidden;
     * setState turns it off for good.
     */
    boolean showLoadding=true;

    public AdapterExtend(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    SparseArray<View> headViews = new SparseArray<>();
    SparseArray<View> footViews = new SparseArray<>();


    private RecyclerView.Adapter innerAdapter;

    public boolean isHeadViewPos(int position) {
        return position < getHeadViewCount();
    }

    public boolean isFootViewPos(int position) {
        // Example: with 2 headers, 5 items and 1 footer there are 9 rows, so position 7 is the
        // footer and position 8 is the loading row.
        return position >= getHeadViewCount() + getRealItemCount() && !isLoaddingPos(position);
    }

    public boolean isLoaddingPos(int position){
        return position == getItemCount() - 1;
    }


    public int getHeadViewCount() {
        return headViews.size();
    }

    public int getFootViewCount() {
        return footViews.size();
    }

    public int getRealItemCount() {
        return innerAdapter.getItemCount();
    }

    public void addHeadView(View view) {
        // The key is the base plus the current count, so the first header gets 100000 and the
        // second 100001; each key doubles as the view type.
        headViews.put(ITEM_TYPE_HEAD + headViews.size(), view);
    }

    public void addFootView(View view) {
        // Footer keys count down: the first is 200000, the second 199999.
        footViews.put(ITEM_TYPE_FOOT - footViews.size(), view);
    }

    /**
     * Records the status, keeps the busy flag only for STATE_END, switches off the single-row mode
     * and redraws the last row.
     */
    public void setState(int i){
        Log.i("tag","setState"+i);
        if (i != STATE_END){
            isLoadding=false;

        }else {
            isLoadding=true;
            Log.i("tag","setStatehahahaha"+isLoadding);
        }
        showLoadding=false;
        state=i;
        notifyItemChanged(getItemCount()-1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer types are matched as keys, so inner adapter types must not equal those
        // keys or the loading type.
        if (headViews.get(viewType) != null) {
            return ViewHolders.create(parent.getContext(), headViews.get(viewType));
        } else if (footViews.get(viewType) != null) {
            return ViewHolders.create(parent.getContext(), footViews.get(viewType));
        } else if (viewType == ITEM_TYPE_LOADDING) {
            return ViewHolders.create(parent.getContext(), R.layout.view_loadding, parent);
        }

        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeadViewPos(position)) {
            // Header keys ascend in insertion order, so the index into the sparse array equals the
            // position.
            return headViews.keyAt(position);
        } else if (isFootViewPos(position)) {
            // SparseArray orders entries by key, so index 0 here holds the lowest key, which
            // belongs to the footer added last.
            return footViews.keyAt(position - getHeadViewCount() - getRealItemCount());
        } else if (isLoaddingPos(position)) {
            return ITEM_TYPE_LOADDING;
        }
        return innerAdapter.getItemViewType(position - getHeadViewCount());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are ready-made and need no binding.
        if (isHeadViewPos(position)) {
            return;
        } else if (isFootViewPos(position)) {
            return;
        }else if (isLoaddingPos(position)){
            bindLoaddingViewHolder(holder);
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - getHeadViewCount());
    }
    private void bindShowLoaddingViewHolder(RecyclerView.ViewHolder holder){

    }

    @Override
    public int getItemCount() {
        int outCount= getRealItemCount()+getHeadViewCount()+getFootViewCount();
        // Example: 5 items and no headers or footers give 6 rows once showLoadding is off, and 1
        // row before that.
        return showLoadding==false?outCount+1:1;
    }

    private void bindLoaddingViewHolder(RecyclerView.ViewHolder holder) {
        // The cast relies on onCreateViewHolder building the loading row through ViewHolders.
        ViewHolders vh= (ViewHolders) holder;
        if (showLoadding){
            vh.setVisible(R.id.loadding_tv,false);
        }else {
            vh.setVisible(R.id.loadding_tv,true);
            String text="";
            // STATE_EMPTY and any unlisted value match no case, so the text keeps its initial
            // value.
            switch (state){
                case STATE_LOADDING:
                    text="-----正在加载-----";
                    break;
                case STATE_ERROR:
                    text="-----加载失败，点击重新获取-----";
                    break;
                case STATE_END:
                    text="----没有内容了----";
                    break;
            }

            // The click listener is set again on each bind. A click acts only in the error state
            // and only if a listener is registered: it reports onErrorClick, then switches to the
            // loading state.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (state==STATE_ERROR){
                        if (listener!=null){
                            listener.onErrorClick();
                            Log.i("tag","holder.itemView.setOnClickListener 182 行调用"+state);
                            setState(STATE_LOADDING);
                        }

                    }
                }
            });
            vh.setText(R.id.loadding_tv,text);
        }
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // In staggered grids a footer spans all columns; other layout params are left alone.
        if (isFootViewPos(holder.getPosition())) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp == null || !(lp instanceof StaggeredGridLayoutManager.LayoutParams)) {
                return;
            }
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;


            // Footer positions fill a whole grid row, while headers, items and the loading row
            // take one span each.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isFootViewPos(position)) {
                        return gridManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    public interface OnLoaddingListener{
        void onLoadding();
        void onErrorClick();
    }
    /**
     * Pass the RecyclerView that shows this adapter. Its manager must be a LinearLayoutManager or
     * a subclass, because the listener ignores every other manager.
     */
    public void setOnLoaddingListener(final OnLoaddingListener listener, RecyclerView recyclerView) {
        this.listener=listener;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager){
                    LinearLayoutManager linearLayoutManager= (LinearLayoutManager) manager;
                    int totalItemCount=linearLayoutManager.getItemCount();
                    int lastVisibleItem=linearLayoutManager.findLastVisibleItemPosition();
                    // Needs the last visible position to be above 1 and no load in progress. It
                    // fires once the final row is visible; for example, 10 rows with position 9
                    // visible triggers it.
                    if (lastVisibleItem>1&&!isLoadding){
                        if(lastVisibleItem>=totalItemCount-1){
                            //执行加载
                            isLoadding=true;
                            Log.i("tag","adapter_  "+isLoadding+"  ,  "+lastVisibleItem+"  ,  "+totalItemCount+"  ,  "+CHACHE_NUM);
                            AdapterExtend.this.listener.onLoadding();
                            Log.i("tag","end");
                        }
                    }
                }
            }
        });
    }
}
