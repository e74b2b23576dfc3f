/*
 * Wires BookMineRechargeRecordActivity to its layout. It fills the activity's title bar, record
 * list and LoadingView from one root and clears them in unbind. None of these views gets a
 * listener here, so binding only assigns fields. A layout missing any of the three ids fails at
 * construction.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_recharge_record;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView;
import com.dranotec.snowjun.bookstore.book_views.LoadingView;

public final class BookMineRechargeRecordActivity_ViewBinding implements Unbinder {
  private BookMineRechargeRecordActivity target;

  @UiThread
  public BookMineRechargeRecordActivity_ViewBinding(BookMineRechargeRecordActivity target) {
    // Uses the window's decor view as root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookMineRechargeRecordActivity_ViewBinding(BookMineRechargeRecordActivity target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.activity_book_mine_recharge_record_title, "field 'title'", CommenTitleView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.activity_book_mine_recharge_record_recycler, "field 'recycler'", RecyclerView.class);
    // Typed as the app's LoadingView, so the layout must use that class for this id or the cast
    // check fails.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.activity_book_mine_recharge_record_loading, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    BookMineRechargeRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns a second unbind into an IllegalStateException rather than a
    // silent repeat.
    this.target = null;

    target.title = null;
    target.recycler = null;
    target.loadingView = null;
  }
}
