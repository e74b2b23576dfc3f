/*
 * Binds the seven child views of a comment list item into a DetailCommentHolder, searching under
 * the item's root view passed as source, and nulls those fields again on unbind.
 */
package com.dranotec.snowjun.bookstore.book_store.book_details;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotec.snowjun.bookstore.R;

public final class DetailCommentHolder_ViewBinding implements Unbinder {
  private DetailCommentHolder target;

  @UiThread
  public DetailCommentHolder_ViewBinding(DetailCommentHolder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.item_book_detail_comment_icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_book_detail_comment_name, "field 'name'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.item_book_detail_comment_content, "field 'content'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.item_book_detail_comment_date, "field 'date'", TextView.class);
    target.like = Utils.findRequiredViewAsType(source, R.id.item_book_detail_comment_like, "field 'like'", ImageView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.item_book_detail_comment_comment, "field 'comment'", ImageView.class);
    // A missing or mistyped view throws at bind time, so every id here must exist in the item
    // layout with the matching type.
    target.commentList = Utils.findRequiredViewAsType(source, R.id.item_book_detail_comment_recycler, "field 'commentList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DetailCommentHolder target = this.target;
    // unbind is allowed once; later calls throw because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
    target.content = null;
    target.date = null;
    target.like = null;
    target.comment = null;
    target.commentList = null;
  }
}
