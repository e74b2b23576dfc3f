/*
 * Binds a BaseCommentHolder's name and content fields to two TextViews found under a given root
 * view, and sets both fields back to null on unbind.
 */
package com.dranotec.snowjun.bookstore.book_store.book_details.comment_base;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotec.snowjun.bookstore.R;

public final class BaseCommentHolder_ViewBinding implements Unbinder {
  private BaseCommentHolder target;

  @UiThread
  public BaseCommentHolder_ViewBinding(BaseCommentHolder target, View source) {
    this.target = target;

    // The lookup throws at once if the id is missing or holds another widget class; the quoted
    // string names the field in that error message.
    target.name = Utils.findRequiredViewAsType(source, R.id.item_book_detail_comment_base_name, "field 'name'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.item_book_detail_comment_base_content, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseCommentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means a second unbind call fails the null check above.
    this.target = null;

    target.name = null;
    target.content = null;
  }
}
