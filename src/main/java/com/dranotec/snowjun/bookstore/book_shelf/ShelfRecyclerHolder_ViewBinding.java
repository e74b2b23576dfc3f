/*
 * Binds the five views of one shelf entry (icon, delectMask, delect, name and author) into a
 * ShelfRecyclerHolder and releases them on unbind. Lookups search only below source, so the holder
 * gets the views of the one layout it was built from.
 */
package com.dranotec.snowjun.bookstore.book_shelf;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotec.snowjun.bookstore.R;

public final class ShelfRecyclerHolder_ViewBinding implements Unbinder {
  private ShelfRecyclerHolder target;

  @UiThread
  public ShelfRecyclerHolder_ViewBinding(ShelfRecyclerHolder target, View source) {
    this.target = target;

    // Any of the five lookups throws IllegalStateException if its ID is missing below source or
    // the view is not the requested type.
    target.icon = Utils.findRequiredViewAsType(source, R.id.item_shelf_icon, "field 'icon'", ImageView.class);
    target.delectMask = Utils.findRequiredViewAsType(source, R.id.item_shelf_delect_mask, "field 'delectMask'", FrameLayout.class);
    target.delect = Utils.findRequiredViewAsType(source, R.id.item_shelf_delect, "field 'delect'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_shelf_name, "field 'name'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.item_shelf_author, "field 'author'", TextView.class);
  }

  @Override
  public void unbind() {
    ShelfRecyclerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, all five holder fields are null, so code that still uses the holder must not
    // read them.
    this.target = null;

    target.icon = null;
    target.delectMask = null;
    target.delect = null;
    target.name = null;
    target.author = null;
  }
}
