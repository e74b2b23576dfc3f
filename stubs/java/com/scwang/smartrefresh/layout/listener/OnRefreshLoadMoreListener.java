/*
 * Replacement for the SmartRefreshLayout 1.x library (com.scwang.smartrefresh.layout), which is not
 * served: called once each time a refresh or a load-more starts.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener extends OnLoadMoreListener {

    void onRefresh(RefreshLayout refreshLayout);
}
