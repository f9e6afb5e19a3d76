/*
 * Drives an ExpandableListView of weather overview items, where each WeatherOverviewItemModel is
 * one group with exactly one child and both read the same model. The group row shows title and
 * time, and the title is highlighted when its position equals expandedGroupPosition, which the
 * caller sets through setExpandedGroupPosition. The child row repeats title and time, then shows
 * either HTML text in a WebView or a PDF downloaded from a fixed server, depending on the file
 * type. refreshData replaces the contents and notifies the list.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnFileDownloadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.model.WeatherOverviewItemModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WeatherOverviewExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * refreshData copies entries into this list, so later changes to the caller's list do not
     * reach the adapter.
     */
    private List<WeatherOverviewItemModel> mData = new ArrayList<>();


    /**
     * -1 means no group is expanded; it never matches a real position, so every title gets the
     * default colour.
     */
    private int expandedGroupPosition = -1;

    private Context mContext;

    public WeatherOverviewExpandableAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null argument leaves the adapter empty instead of failing.
     */
    public void refreshData(List<WeatherOverviewItemModel> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, which is the detail panel for the same item.
        return 1;
    }

    @Override
    public WeatherOverviewItemModel getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public WeatherOverviewItemModel getChild(int groupPosition, int childPosition) {

        // childPosition is ignored because the child shows the group's own model.
        return mData.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With one child per group this is always 0, which is allowed because hasStableIds returns
        // false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.item_weather_overview_list_layout, null);
        }
        // There is no holder, so the views are found again on each call, including for recycled
        // rows.
        TextView textTitle = (TextView) convertView.findViewById(R.id.text_title);
        TextView textTime = (TextView) convertView.findViewById(R.id.text_time);
        TextView textType = (TextView) convertView.findViewById(R.id.text_type);

        WeatherOverviewItemModel model = mData.get(groupPosition);
        textTitle.setText(model.getDatatitle());
        textTime.setText(model.getDatatime());
        // The highlight follows expandedGroupPosition at bind time, so the row must be rebound
        // after the setter for the colour to change.
        if (groupPosition == expandedGroupPosition) {
            textTitle.setTextColor(Color.parseColor("#0E77EA"));
        } else {
            textTitle.setTextColor(Color.parseColor("#282828"));
        }
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.item_child_weather_overview_expandable, null);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tvDetail = (TextView) convertView.findViewById(R.id.tv_detail);
        WebView webView = (WebView) convertView.findViewById(R.id.web_view);
        // Declared final so the download and load callbacks below can read its tag.
        final PDFView pdfView = (PDFView) convertView.findViewById(R.id.pdfView);

        WeatherOverviewItemModel model = mData.get(groupPosition);
        tvTitle.setText(model.getDatatitle());
        tvTime.setText(model.getDatatime());

        // All three content views are hidden first, then only the one matching the type is shown.
        // Any type other than txt or pdf, or no type at all, leaves all three hidden.
        tvDetail.setVisibility(View.GONE);
        pdfView.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        // Clearing the tag tells any download still running for this recycled view's previous item
        // that the view has moved on, so its callbacks stop early.
        pdfView.setTag(null);
        // With no file type the method returns early.
        if (TextUtils.isEmpty(model.getFiletype())) {
            return convertView;
        }
        if (model.getFiletype().equalsIgnoreCase("txt")) {
            webView.setVisibility(View.VISIBLE);
            // On N and later the text is wrapped in html tags before Html.fromHtml parses it;
            // older versions parse the raw text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvDetail.setText(Html.fromHtml("<html>" + model.getDatatext() + "<html>"));
            } else {
                tvDetail.setText(Html.fromHtml(model.getDatatext()));
            }
            // The font size is applied only when positive; zero or a negative value keeps the
            // WebView's current default size.
            if (model.getAzFontSize() > 0) {
                webView.getSettings().setDefaultFontSize(model.getAzFontSize());
            }
            // The raw text is loaded as UTF-8 HTML with no base URL.
            webView.loadDataWithBaseURL(null, model.getDatatext(), "text/html", "UTF-8", null);
        } else if (model.getFiletype().equalsIgnoreCase("pdf")) {
            // URL = server base + filepath + "/" + filenames. For example, path "/doc" and name
            // "a.pdf" give base + "/doc/a.pdf".
            pdfView.setVisibility(View.VISIBLE);
            // download the PDF, then load it and size the view to the total page height
            final String url = "http://203.0.113.10:8833" + model.getFilepath() + "/" + model.getFilenames();
            // The tag records the URL this view currently wants; both callbacks compare against it
            // because the view may be rebound to another item, or cleared, before the download or
            // load finishes.
            pdfView.setTag(url);
            pdfView.fromUrl(url)
                    .enableSwipe(false)
                    .onFileDownload(new OnFileDownloadCompleteListener() {
                        @Override
                        public void onDownloadComplete(File file) {
                            // The downloaded file is ignored if the view now wants a different URL
                            // or has been rebound to a non-PDF item.
                            if (!url.equals(pdfView.getTag())) {
                                return;
                            }
                            pdfView.fromFile(file).enableSwipe(false)
                                    .onLoad(new OnLoadCompleteListener() {
                                        @Override
                                        public void loadComplete(int nbPages) {
                                            if (!url.equals(pdfView.getTag())) {
                                                return;
                                            }
                                            // Page heights are summed so the view is tall enough
                                            // to show every page without scrolling (swipe is off);
                                            // for example, three pages of 800 give 2400.
                                            int height = 0;
                                            for (int i = 0; i < nbPages; i++) {
                                                // Each float page height is added and the total cast
                                                // to int at every step, so fractional parts are
                                                // dropped page by page.
                                                height = (int) (height + pdfView.getPageSize(i).getHeight());
                                            }
                                            ViewGroup.LayoutParams layoutParams = pdfView.getLayoutParams();
                                            // Changing the height on the existing params and
                                            // setting them again triggers a new layout pass with
                                            // the full height.
                                            layoutParams.height = height;
                                            pdfView.setLayoutParams(layoutParams);
                                        }
                                    }).load();
                        }
                    }).loadFromUrl();

        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The detail child is for display only and cannot be selected.
        return false;
    }

    /**
     * Only stores the value; the caller must redraw the list for the title colours to update.
     */
    public void setExpandedGroupPosition(int expandedGroupPosition) {
        this.expandedGroupPosition = expandedGroupPosition;
    }

    public int getExpandedGroupPosition() {
        return this.expandedGroupPosition;
    }

}
