/*
 * Wires RecentReadActivity to its layout. It looks up the title bar, the recent-read list, and a
 * no-data LinearLayout with a TextView, all under one root, and stores them on the activity.
 * unbind sets them back to null. A missing id or a view of the wrong type raises an error in the
 * constructor that names the field.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_recent_read;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView;

public final class RecentReadActivity_ViewBinding implements Unbinder {
  private RecentReadActivity target;

  @UiThread
  public RecentReadActivity_ViewBinding(RecentReadActivity target) {
    // The decor view covers the activity's entire window, so the content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecentReadActivity_ViewBinding(RecentReadActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.activity_recent_read_title, "field 'title'", CommenTitleView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_recent_read_recycler, "field 'recyclerView'", RecyclerView.class);
    // Cast to LinearLayout. If the view with this id is another type, the lookup fails with the
    // 'noDataGroup' description in the message.
    target.noDataGroup = Utils.findRequiredViewAsType(source, R.id.activity_recent_read_no_data, "field 'noDataGroup'", LinearLayout.class);
    target.noDataGo = Utils.findRequiredViewAsType(source, R.id.activity_recent_read_no_data_go, "field 'noDataGo'", TextView.class);
  }

  @Override
  public void unbind() {
    RecentReadActivity target = this.target;
    // A null target means unbind already ran for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerView = null;
    target.noDataGroup = null;
    target.noDataGo = null;
  }
}
