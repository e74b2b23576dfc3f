/*
 * Finds the shelf fragment's title bar and book list below the given source view, stores them in
 * the fragment, and nulls both again on unbind.
 */
package com.dranotec.snowjun.bookstore.book_shelf;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView;

public final class BookShelfFragment_ViewBinding implements Unbinder {
  private BookShelfFragment target;

  @UiThread
  public BookShelfFragment_ViewBinding(BookShelfFragment target, View source) {
    this.target = target;

    // Source must contain both IDs; a missing or wrongly typed view throws IllegalStateException
    // and the binding is never returned.
    target.title = Utils.findRequiredViewAsType(source, R.id.fragment_book_shelf_title, "field 'title'", CommenTitleView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.fragment_book_shelf_recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BookShelfFragment target = this.target;
    // Nulling target first makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recycler = null;
  }
}
