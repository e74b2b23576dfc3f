/*
 * Binds BookCatalogActivity's title, list and loading views into its fields by id and clears them
 * on unbind, with no click handling.
 */
package com.dranotec.snowjun.bookstore.book_store.book_details.book_catalog;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView;
import com.dranotec.snowjun.bookstore.book_views.LoadingView;

public final class BookCatalogActivity_ViewBinding implements Unbinder {
  private BookCatalogActivity target;

  @UiThread
  public BookCatalogActivity_ViewBinding(BookCatalogActivity target) {
    // Lookups start at the decor view, so the layout must be set on the activity before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookCatalogActivity_ViewBinding(BookCatalogActivity target, View source) {
    this.target = target;

    // These ids carry the activity_book_tab prefix; they must exist in this activity's layout, or
    // the lookup throws during binding.
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_book_tab_title, "field 'title'", CommenTitleView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_book_tab_recycler, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.activity_book_tab_loading, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    BookCatalogActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerView = null;
    target.loadingView = null;
  }
}
