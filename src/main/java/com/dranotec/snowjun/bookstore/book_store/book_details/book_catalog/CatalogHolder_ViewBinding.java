/*
 * Binds a catalog item's content text view into CatalogHolder and clears it on unbind, using the
 * same item_book_catalog_content id as BookCatalogHolder_ViewBinding.
 */
package com.dranotec.snowjun.bookstore.book_store.book_details.book_catalog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotec.snowjun.bookstore.R;

public final class CatalogHolder_ViewBinding implements Unbinder {
  private CatalogHolder target;

  @UiThread
  public CatalogHolder_ViewBinding(CatalogHolder target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.item_book_catalog_content, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    CatalogHolder target = this.target;
    // Later unbind calls throw, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
  }
}
