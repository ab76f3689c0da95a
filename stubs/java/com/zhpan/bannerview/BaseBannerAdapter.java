/* Stand-in for BannerViewPager's adapter (com.zhpan.bannerview, not served): a page's layout and its binding. */
package com.zhpan.bannerview;

public abstract class BaseBannerAdapter<T> {

    public abstract int getLayoutId(int viewType);

    protected abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);
}
