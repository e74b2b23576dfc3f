/*
 * Looks up the six views of the search screen by resource ID and stores them in the activity's
 * fields, then clears those fields when unbind runs. Either constructor fills every field in one
 * pass, and a binding can be unbound only once.
 */
package com.dranotec.snowjun.bookstore.book_search;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView;
import com.dranotec.snowjun.bookstore.book_views.LoadingView;

public final class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set; otherwise every lookup fails and ButterKnife throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the ID is not found below
    // source or the view has another class, so a layout change that drops or retypes one of these
    // views fails here.
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_search_title, "field 'title'", CommenTitleView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.activity_search_search, "field 'search'", SearchView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.activity_search_cancel, "field 'cancel'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.activity_search_recycler, "field 'recycler'", RecyclerView.class);
    target.recommendGroup = Utils.findRequiredViewAsType(source, R.id.activity_search_recommend_group, "field 'recommendGroup'", FlexboxLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.activity_search_loading, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // Target is nulled before the fields are cleared, so a repeated unbind throws here instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.search = null;
    target.cancel = null;
    target.recycler = null;
    target.recommendGroup = null;
    target.loadingView = null;
  }
}
