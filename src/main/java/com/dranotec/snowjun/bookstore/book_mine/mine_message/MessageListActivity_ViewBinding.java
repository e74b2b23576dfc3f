/*
 * Wires MessageListActivity to its layout. Starting from one root view, it fills the activity's
 * fields for the title bar, the list, and the image and tip text used when the list is empty;
 * unbind clears those fields again. Every lookup is required, so a layout without any of the four
 * ids fails when the binding is built, not when a field is first used.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_message;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView;

public final class MessageListActivity_ViewBinding implements Unbinder {
  private MessageListActivity target;

  @UiThread
  public MessageListActivity_ViewBinding(MessageListActivity target) {
    // Searches the whole window, so the activity's content view must already be set before this
    // runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageListActivity_ViewBinding(MessageListActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.activity_message_list_title, "field 'title'", CommenTitleView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_message_list_recycler, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.activity_message_list_empty, "field 'emptyView'", ImageView.class);
    target.emptyViewTip = Utils.findRequiredViewAsType(source, R.id.activity_message_list_empty_tip, "field 'emptyViewTip'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageListActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind throw here instead of running a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.emptyViewTip = null;
  }
}
