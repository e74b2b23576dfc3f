/*
 * Connects a message list item to its MessageHolder. The constructor looks up four TextViews
 * inside the item view and stores them on the holder, and unbind sets those fields back to null.
 * Each binding can be unbound once.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_message;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotec.snowjun.bookstore.R;

public final class MessageHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, which is how a second unbind call is detected.
   */
  private MessageHolder target;

  @UiThread
  public MessageHolder_ViewBinding(MessageHolder target, View source) {
    this.target = target;

    target.date = Utils.findRequiredViewAsType(source, R.id.item_message_date, "field 'date'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_message_title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.item_message_content, "field 'content'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.item_message_more, "field 'more'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.title = null;
    target.content = null;
    target.more = null;
  }
}
