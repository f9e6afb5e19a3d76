/*
 * Shows product entries as an icon and a label each, and opens a screen when one is tapped.
 * onCreateViewHolder inflates an item view, and VH caches that view's icon and name views.
 * onBindViewHolder fills those views from the bean at that position and attaches a click listener.
 * The listener picks the target activity by comparing the item's name with the string resources
 * product_1 to product_11, plus one literal name, so the displayed names decide where a tap leads.
 * The list and context given to the constructor are shared by every binding and are read again on
 * each click.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.model.ProductServiceBean;
import com.pelledor.gxznwg.ui.CloudActivity;
import com.pelledor.gxznwg.ui.FeedbackActivity11;
import com.pelledor.gxznwg.ui.InformationActivity;
import com.pelledor.gxznwg.ui.LiveActivity;
import com.pelledor.gxznwg.ui.RadarActivity;
import com.pelledor.gxznwg.ui.RainfallForecastActivity;
import com.pelledor.gxznwg.ui.TypoonActivity;
import com.pelledor.gxznwg.ui.WeatherOverviewActivity;
import com.pelledor.gxznwg.ui.WeatherWarningDetailActivity;
import com.pelledor.gxznwg.ui.WebViewActivity;

import java.util.List;

public class ProductServiceAdapter extends RecyclerView.Adapter<ProductServiceAdapter.VH> {
    /**
     * Kept by reference from the constructor; getItemCount, binding and the click handler all read
     * this same list.
     */
    List<ProductServiceBean> productServiceBeanList;
    Context mContext;
    private final static int REQUESTCODE = 1111;


    /**
     * The context is used to inflate rows, resolve strings and drawables, and start every target
     * activity.
     */
    public ProductServiceAdapter(Context context, List<ProductServiceBean> productServiceBeans) {
        this.productServiceBeanList = productServiceBeans;
        this.mContext = context;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the item its layout params
        // from the parent, while RecyclerView attaches the view itself.
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_product_service, parent, false);
        return new VH(root);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        holder.name.setText(productServiceBeanList.get(position).getName());
        // getImage yields a drawable resource id, which is resolved through the context's
        // resources on every bind.
        holder.image.setImageDrawable(mContext.getResources().getDrawable(productServiceBeanList.get(position).getImage()));

        // A new listener replaces the previous one on each bind, so a recycled view navigates for
        // the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Names are compared by exact text equality with the localized resource strings,
                // and the first branch that matches wins. A name that matches none of the branches
                // does nothing when tapped.
                if (productServiceBeanList.get(position).getName().equals(mContext.getResources().getString(R.string.product_1))) {
                    mContext.startActivity(new Intent(mContext, LiveActivity.class));
                } else if (productServiceBeanList.get(position).getName().equals(mContext.getResources().getString(R.string.product_2))) {
                    mContext.startActivity(new Intent(mContext, WeatherOverviewActivity.class));
                } else if (productServiceBeanList.get(position).getName().equals(mContext.getResources().getString(R.string.product_3))) {
                    mContext.startActivity(new Intent(mContext, WeatherWarningDetailActivity.class));
                } else if (productServiceBeanList.get(position).getName().equals(mContext.getResources().getString(R.string.product_4))) {
                    mContext.startActivity(new Intent(mContext, RadarActivity.class));
                } else if (productServiceBeanList.get(position).getName().equals(mContext.getResources().getString(R.string.product_5))) {
                    mContext.startActivity(new Intent(mContext, CloudActivity.class));
                } else if (productServiceBeanList.get(position).getName().equals(mContext.getResources().getString(R.string.product_6))) {
                    // Entries 6, 7 and 9 all open RainfallForecastActivity. They differ only in
                    // the element extra (TMAX, TMIN or RAIN) and in the titleName extra passed
                    // with it.
                    mContext.startActivity(new Intent(mContext, RainfallForecastActivity.class)
                            .putExtra("element", "TMAX")
                            .putExtra("titleName", "全国最高温度预报"));
                } else if (productServiceBeanList.get(position).getName().equals(mContext.getResources().getString(R.string.product_7))) {
                    mContext.startActivity(new Intent(mContext, RainfallForecastActivity.class)
                            .putExtra("element", "TMIN")
                            .putExtra("titleName", "全国最低温度预报"));
                } else if (productServiceBeanList.get(position).getName().equals(mContext.getResources().getString(R.string.product_8))) {
                    mContext.startActivity(new Intent(mContext, TypoonActivity.class));
                } else if (productServiceBeanList.get(position).getName().equals(mContext.getResources().getString(R.string.product_9))) {
                    mContext.startActivity(new Intent(mContext, RainfallForecastActivity.class)
                            .putExtra("element", "RAIN")
                            .putExtra("titleName", "全国降水预报"));
                } else if (productServiceBeanList.get(position).getName().equals(mContext.getResources().getString(R.string.product_10))) {
                    mContext.startActivity(new Intent(mContext, InformationActivity.class));
                } else if (productServiceBeanList.get(position).getName().equals(mContext.getResources().getString(R.string.product_11))) {
                    // WebViewActivity gets the page address in the url extra and a heading in the
                    // title extra.
                    mContext.startActivity(new Intent(mContext, WebViewActivity.class)
                            .putExtra("url", "https://service.example:14433/jcfw/index.html#/pages/fore/scenicspot")
                            .putExtra("title", "景区预报"));
                } else if (productServiceBeanList.get(position).getName().equals("异常反馈")) {
                    Log.d("TAG", "onClick: 异常反馈");
                    // This entry is matched against literal text rather than a string resource, so
                    // it fires only when the bean's name is exactly that text.
                    Intent intent = new Intent(mContext, FeedbackActivity11.class);
                    mContext.startActivity(intent);
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        // The count is the size of the shared list; an empty list shows no items.
        return productServiceBeanList.size();
    }

    /**
     * Looks up the icon and label views once per inflated item, so later binds don't search the
     * layout again.
     */
    class VH extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        public VH(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_item_icon);
            name = itemView.findViewById(R.id.tv_item_name);
        }
    }
}
