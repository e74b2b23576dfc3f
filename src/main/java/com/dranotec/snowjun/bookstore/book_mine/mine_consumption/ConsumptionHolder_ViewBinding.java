/*
 * Binds the title, price and date TextViews of a ConsumptionHolder, taking them from the view
 * passed in as source. unbind nulls them again and may be called only once.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_consumption;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotec.snowjun.bookstore.R;

public final class ConsumptionHolder_ViewBinding implements Unbinder {
  private ConsumptionHolder target;

  @UiThread
  public ConsumptionHolder_ViewBinding(ConsumptionHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView; the quoted
    // field name only feeds that error message.
    target.title = Utils.findRequiredViewAsType(source, R.id.item_consumption_title, "field 'title'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.item_consumption_price, "field 'price'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.item_consumption_date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    ConsumptionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.price = null;
    target.date = null;
  }
}
