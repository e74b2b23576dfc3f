/*
 * Binds an EchargeResultActivity's title bar, icon, tip text and submit button from a root view,
 * which defaults to the window's decor view. It attaches one debounced click listener to submit.
 * unbind nulls the four fields, then removes that listener through the privately held submitView;
 * a second unbind throws.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_echarge;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView;

public final class EchargeResultActivity_ViewBinding implements Unbinder {
  private EchargeResultActivity target;

  /**
   * Kept so that unbind can still detach the listener after target.submit has been nulled.
   */
  private View submitView;

  @UiThread
  public EchargeResultActivity_ViewBinding(EchargeResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EchargeResultActivity_ViewBinding(final EchargeResultActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.activity_echarge_result_title, "field 'titleView'", CommenTitleView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.activity_echarge_result_icon, "field 'icon'", ImageView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.activity_echarge_result_tip, "field 'tip'", TextView.class);
    // Only submit is clickable on this screen; the other three views are plain lookups.
    view = Utils.findRequiredView(source, R.id.activity_echarge_result_error_submit, "field 'submit' and method 'onClik'");
    target.submit = Utils.castView(view, R.id.activity_echarge_result_error_submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Here onClik takes no argument, so the clicked view p0 is ignored; only submit reaches
        // this handler.
        target.onClik();
      }
    });
  }

  @Override
  public void unbind() {
    EchargeResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.icon = null;
    target.tip = null;
    target.submit = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
