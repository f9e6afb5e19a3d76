// Stand-in for BannerViewPager, which is not served: gives the banner a holder for each page.
package com.zhpan.bannerview.holder;

public interface HolderCreator<VH extends ViewHolder<?>> {
    VH createViewHolder();
}
