/*
 * Looks up the RecyclerView and LoadingView of a ConsumptionBookFragment inside the given root
 * view and stores them in the fragment's fields. unbind clears them again. The constructor must
 * run before the fragment uses those fields. unbind may run only once, and afterwards both fields
 * are null.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_consumption;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_views.LoadingView;

public final class ConsumptionBookFragment_ViewBinding implements Unbinder {
  private ConsumptionBookFragment target;

  @UiThread
  public ConsumptionBookFragment_ViewBinding(ConsumptionBookFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_consumption_book_list, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.fragment_consumption_book_loading, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    ConsumptionBookFragment target = this.target;
    // Nulling this.target on the next line means a second unbind call stops here and throws,
    // rather than clearing a fragment that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.loadingView = null;
  }
}
