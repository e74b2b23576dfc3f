/*
 * Replacement for the SmartRefreshLayout 1.x library (com.scwang.smartrefresh.layout), which is not
 * served: called once each time a load-more starts.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
