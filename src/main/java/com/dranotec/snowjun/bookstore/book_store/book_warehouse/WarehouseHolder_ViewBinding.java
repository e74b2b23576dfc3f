/*
 * Binds a WarehouseHolder's seven row fields (two ImageViews and five TextViews) from one list
 * item's root view, and nulls all of them on unbind. No field is set outside the constructor, and
 * unbind() may run only once per binding.
 */
package com.dranotec.snowjun.bookstore.book_store.book_warehouse;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotec.snowjun.bookstore.R;

public final class WarehouseHolder_ViewBinding implements Unbinder {
  private WarehouseHolder target;

  @UiThread
  public WarehouseHolder_ViewBinding(WarehouseHolder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.item_book_list_common_icon, "field 'icon'", ImageView.class);
    // tip is bound as an ImageView, the same class as icon.
    target.tip = Utils.findRequiredViewAsType(source, R.id.item_book_list_common_tip, "field 'tip'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_book_list_common_name, "field 'name'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.item_book_list_common_author, "field 'author'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.item_book_list_common_content, "field 'content'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.item_book_list_common_type, "field 'type'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.item_book_list_common_number, "field 'number'", TextView.class);
  }

  @Override
  public void unbind() {
    WarehouseHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first lets the check above reject a repeated unbind.
    this.target = null;

    // Nulling the fields drops the holder's references to the item's child views.
    target.icon = null;
    target.tip = null;
    target.name = null;
    target.author = null;
    target.content = null;
    target.type = null;
    target.number = null;
  }
}
