/*
 * Finds the list, the SmartRefreshLayout and the LoadingView of a ConsumptionChapterFragment
 * inside the supplied root view, casts them and writes them into the fragment's fields. unbind
 * reverses this by nulling the same three fields. Each lookup is required, so the constructor
 * throws if the layout lacks any of the three ids.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_consumption;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_views.LoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ConsumptionChapterFragment_ViewBinding implements Unbinder {
  private ConsumptionChapterFragment target;

  @UiThread
  public ConsumptionChapterFragment_ViewBinding(ConsumptionChapterFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_consumption_list, "field 'recyclerView'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.fragment_consumption_refresh, "field 'refreshView'", SmartRefreshLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.fragment_consumption_loading, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    ConsumptionChapterFragment target = this.target;
    // A second unbind throws here, because the first call set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshView = null;
    target.loadingView = null;
  }
}
