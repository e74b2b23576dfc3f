/*
 * Connects a ConsumptionRecordActivity to its title bar, TabLayout and ViewPager by looking them
 * up by id in a root view. They stay in the activity's fields until unbind nulls them. Callers
 * either pass a root view or let the one-argument constructor use the window's decor view.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_consumption;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView;

public final class ConsumptionRecordActivity_ViewBinding implements Unbinder {
  private ConsumptionRecordActivity target;

  @UiThread
  public ConsumptionRecordActivity_ViewBinding(ConsumptionRecordActivity target) {
    // The decor view holds the whole window, so this works only after the activity's content view
    // is set. Before that, the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsumptionRecordActivity_ViewBinding(ConsumptionRecordActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.activity_consumption_record_title, "field 'title'", CommenTitleView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.activity_consumption_record_tab, "field 'tabs'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_consumption_record_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ConsumptionRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tabs = null;
    target.viewPager = null;
  }
}
