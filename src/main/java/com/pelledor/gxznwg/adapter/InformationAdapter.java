/*
 * Shows a list of CategoryItem in a RecyclerView with three layouts, chosen by the item's type
 * value: 1, 2, or anything else. getItemViewType maps the type, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder recomputes the type for the same position so
 * that the cast matches the holder created for it. Only type-1 rows show a time and open
 * InformationDetailActivity when tapped, carrying the item's id, title, time and tabType as
 * extras.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.model.CategoryItem;
import com.pelledor.gxznwg.ui.InformationDetailActivity;

import java.util.List;

public class InformationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;
    /**
     * The list is held by reference, so getItemCount and each bind read the caller's current
     * contents.
     */
    private List<CategoryItem> categoryItems;
    Context context;

    public InformationAdapter(List<CategoryItem> categoryItems, Context context) {
        this.categoryItems = categoryItems;
        this.context = context;
    }


    @Override
    public int getItemViewType(int position) {
        CategoryItem item = categoryItems.get(position);
        // Any type other than 1 or 2 falls through to TYPE_3, e.g. a type of 0 or 5 renders with
        // item_information_three.
        if (item.getType() == 1) {
            return TYPE_1;
        } else if (item.getType() == 2) {
            return TYPE_2;
        }
        return TYPE_3; // 默认类型

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any view type other than TYPE_1 and TYPE_2 gets the third layout, matching the fallback
        // in getItemViewType.
        if (viewType == TYPE_1) {
            View view = inflater.inflate(R.layout.item_information_one, parent, false);
            return new Type1ViewHolder(view);
        } else if (viewType == TYPE_2) {
            View view = inflater.inflate(R.layout.item_information_two, parent, false);
            return new Type2ViewHolder(view);
        }
        View view = inflater.inflate(R.layout.item_information_three, parent, false);
        return new Type3ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryItem categoryItem = categoryItems.get(position);
        // Recomputed from the item rather than read from the holder; it matches the holder because
        // the view type is derived the same way in both places.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_1) {
            Type1ViewHolder type1 = (Type1ViewHolder) holder;
            type1.textView.setText(categoryItem.getTitle());
            type1.time.setText(categoryItem.getTime());
            // A new listener replaces the one from the holder's previous position on every bind,
            // so a recycled row opens the item it now shows.
            type1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(InformationAdapter.this.context, InformationDetailActivity.class);
                    intent.putExtra("id", categoryItem.getId());
                    intent.putExtra("title", categoryItem.getTitle());
                    intent.putExtra("time", categoryItem.getTime());
                    intent.putExtra("tabType", categoryItem.getTabType());
                    InformationAdapter.this.context.startActivity(intent);
                }
            });

        } else if (viewType == TYPE_2) {
            // Type-2 and type-3 rows get no click listener; holders are pooled by view type, so
            // they never inherit the type-1 listener.
            Type2ViewHolder type2 = (Type2ViewHolder) holder;
            type2.textView.setText(categoryItem.getTitle());
        } else {
            Type3ViewHolder type3 = (Type3ViewHolder) holder;
            type3.textView.setText(categoryItem.getTitle());
        }
    }


    @Override
    public int getItemCount() {
        return categoryItems.size();
    }

    private class Type1ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView time;

        public Type1ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_one_title);
            time = itemView.findViewById(R.id.tv_one_time);
        }
    }

    private class Type2ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public Type2ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_two_title);
        }
    }

    private class Type3ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public Type3ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_three_title);
        }
    }
}
