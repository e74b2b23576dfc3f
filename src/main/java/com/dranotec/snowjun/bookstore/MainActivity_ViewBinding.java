/*
 * Wires a MainActivity to its layout: the constructor finds fourteen views under a root view,
 * stores them in the activity's fields, and sends clicks on six of them to the activity's onClik
 * method. The one-argument constructor uses the window's decor view as that root. unbind reverses
 * the wiring by clearing the activity's view fields and detaching the six listeners. It may run
 * only once per instance; a second call throws.
 */
package com.dranotec.snowjun.bookstore;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotec.snowjun.bookstore.book_views.ViewPagerSlide;

public final class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null value to detect a repeated call.
   */
  private MainActivity target;

  /**
   * Each of these six fields keeps a view that received a click listener, so unbind can detach
   * that listener after the activity's fields are cleared.
   */
  private View view2131296629;

  private View view2131296632;

  private View view2131296635;

  private View view2131296638;

  private View view2131296799;

  private View view2131296800;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view holds the whole activity layout, so the content must already be attached to
    // the window or every lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws IllegalStateException with this field
    // description in the message, so layout ids and field types must stay in step.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'viewPager'", ViewPagerSlide.class);
    // The view is fetched once as a plain View so the same reference can be cast into the field,
    // kept for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.main_tab_first, "field 'tabFirst' and method 'onClik'");
    target.tabFirst = Utils.castView(view, R.id.main_tab_first, "field 'tabFirst'", LinearLayout.class);
    view2131296629 = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still being
    // handled, then passes the clicked view on; onClik gets the same call from all six views and
    // must tell them apart by that argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClik(clicked);
      }
    });
    target.tabFirstName = Utils.findRequiredViewAsType(source, R.id.main_tab_first_name, "field 'tabFirstName'", TextView.class);
    target.tabFirstIcon = Utils.findRequiredViewAsType(source, R.id.main_tab_first_icon, "field 'tabFirstIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.main_tab_second, "field 'tabSecond' and method 'onClik'");
    target.tabSecond = Utils.castView(view, R.id.main_tab_second, "field 'tabSecond'", LinearLayout.class);
    view2131296632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClik(clicked);
      }
    });
    target.tabSecondName = Utils.findRequiredViewAsType(source, R.id.main_tab_second_name, "field 'tabSecondName'", TextView.class);
    target.tabSecondIcon = Utils.findRequiredViewAsType(source, R.id.main_tab_second_icon, "field 'tabSecondIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.main_tab_third, "field 'tabThird' and method 'onClik'");
    target.tabThird = Utils.castView(view, R.id.main_tab_third, "field 'tabThird'", LinearLayout.class);
    view2131296635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClik(clicked);
      }
    });
    target.tabThirdName = Utils.findRequiredViewAsType(source, R.id.main_tab_third_name, "field 'tabThirdName'", TextView.class);
    target.tabThirdIcon = Utils.findRequiredViewAsType(source, R.id.main_tab_third_icon, "field 'tabThirdIcon'", ImageView.class);
    // The update group and its cancel and submit views follow the same pattern, while updateTip is
    // bound without a listener.
    view = Utils.findRequiredView(source, R.id.main_update, "field 'updateGroup' and method 'onClik'");
    target.updateGroup = Utils.castView(view, R.id.main_update, "field 'updateGroup'", ViewGroup.class);
    view2131296638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClik(clicked);
      }
    });
    target.updateTip = Utils.findRequiredViewAsType(source, R.id.view_update_tip, "field 'updateTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_update_cancel, "field 'updateCancel' and method 'onClik'");
    target.updateCancel = Utils.castView(view, R.id.view_update_cancel, "field 'updateCancel'", TextView.class);
    view2131296799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClik(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_update_submit, "field 'updateSumbit' and method 'onClik'");
    target.updateSumbit = Utils.castView(view, R.id.view_update_submit, "field 'updateSumbit'", TextView.class);
    view2131296800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClik(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call fails at the check above instead of
    // running again.
    this.target = null;

    target.viewPager = null;
    target.tabFirst = null;
    target.tabFirstName = null;
    target.tabFirstIcon = null;
    target.tabSecond = null;
    target.tabSecondName = null;
    target.tabSecondIcon = null;
    target.tabThird = null;
    target.tabThirdName = null;
    target.tabThirdIcon = null;
    target.updateGroup = null;
    target.updateTip = null;
    target.updateCancel = null;
    target.updateSumbit = null;

    // The anonymous listeners capture the activity, so any view kept alive elsewhere would also
    // keep the activity reachable if its listener were left in place.
    view2131296629.setOnClickListener(null);
    view2131296629 = null;
    view2131296632.setOnClickListener(null);
    view2131296632 = null;
    view2131296635.setOnClickListener(null);
    view2131296635 = null;
    view2131296638.setOnClickListener(null);
    view2131296638 = null;
    view2131296799.setOnClickListener(null);
    view2131296799 = null;
    view2131296800.setOnClickListener(null);
    view2131296800 = null;
  }
}
