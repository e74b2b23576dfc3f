/*
 * Binds the single content text view of a catalog list item into BookCatalogHolder and nulls it on
 * unbind.
 */
package com.dranotec.snowjun.bookstore.book_store.book_details.book_catalog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotec.snowjun.bookstore.R;

public final class BookCatalogHolder_ViewBinding implements Unbinder {
  private BookCatalogHolder target;

  @UiThread
  public BookCatalogHolder_ViewBinding(BookCatalogHolder target, View source) {
    this.target = target;

    // Looks under the item's root view passed in; a missing child or one that is not a TextView
    // throws.
    target.content = Utils.findRequiredViewAsType(source, R.id.item_book_catalog_content, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    BookCatalogHolder target = this.target;
    // Only the first unbind passes this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
  }
}
