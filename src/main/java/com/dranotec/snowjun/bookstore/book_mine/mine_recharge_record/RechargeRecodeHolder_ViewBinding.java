/*
 * Fills a recharge record item's RechargeRecodeHolder with the name, price and date TextViews
 * found in the item view. unbind clears the three fields and can run once per binding.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_recharge_record;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotec.snowjun.bookstore.R;

public final class RechargeRecodeHolder_ViewBinding implements Unbinder {
  private RechargeRecodeHolder target;

  /**
   * Takes the item view as root. Holders have no window, so no single-argument form exists.
   */
  @UiThread
  public RechargeRecodeHolder_ViewBinding(RechargeRecodeHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.item_recharge_recode_name, "field 'name'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.item_recharge_recode_price, "field 'price'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.item_recharge_recode_date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeRecodeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind fails on the check above.
    this.target = null;

    target.name = null;
    target.price = null;
    target.date = null;
  }
}
