/*
 * Fills a BookWarehouseActivity's title bar, refresh layout, list and loading view from one root
 * view, using ButterKnife's Unbinder contract so the activity can release them later. All four
 * fields are set together in the constructor. unbind() nulls them all and may run only once per
 * binding object.
 */
package com.dranotec.snowjun.bookstore.book_store.book_warehouse;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView;
import com.dranotec.snowjun.bookstore.book_views.LoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class BookWarehouseActivity_ViewBinding implements Unbinder {
  private BookWarehouseActivity target;

  @UiThread
  public BookWarehouseActivity_ViewBinding(BookWarehouseActivity target) {
    // The one-argument form uses the window's decor view as the root, so the activity's content
    // view must already be set, or every lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookWarehouseActivity_ViewBinding(BookWarehouseActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.activity_book_warehouse_title, "field 'title'", CommenTitleView.class);
    // Each lookup checks the view's class as well as its id, so a layout that puts another widget
    // type under one of these ids fails here rather than at first use.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_book_warehouse_recycler, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_book_warehouse_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.activity_book_warehouse_loading, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    BookWarehouseActivity target = this.target;
    // A binding is single-use: after one unbind, any further call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.loadingView = null;
  }
}
