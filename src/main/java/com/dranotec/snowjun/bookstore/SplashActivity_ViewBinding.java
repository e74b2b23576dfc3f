/*
 * Binds a SplashActivity to its layout by finding five views under a root view and storing them in
 * the activity's fields. Three of these views get click listeners that all call onClik, which must
 * tell them apart by the view it receives. unbind clears the fields and removes the three
 * listeners, and it may run only once per instance.
 */
package com.dranotec.snowjun.bookstore;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * These three fields keep the views that got listeners, so unbind can detach them.
   */
  private View view2131296433;

  private View view2131296429;

  private View view2131296437;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Uses the window's decor view as the root, so the layout must already be attached to the
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    // If an id is missing or a view has the wrong type, the lookup throws IllegalStateException
    // naming the field.
    view = Utils.findRequiredView(source, R.id.activity_splash_male, "field 'maleGroup' and method 'onClik'");
    target.maleGroup = Utils.castView(view, R.id.activity_splash_male, "field 'maleGroup'", RelativeLayout.class);
    view2131296433 = view;
    // A tap that arrives while an earlier one is still being handled is dropped before onClik is
    // called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClik(clicked);
      }
    });
    target.maleSelected = Utils.findRequiredViewAsType(source, R.id.activity_splash_male_selected, "field 'maleSelected'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_splash_female, "field 'femaleGroup' and method 'onClik'");
    target.femaleGroup = Utils.castView(view, R.id.activity_splash_female, "field 'femaleGroup'", RelativeLayout.class);
    view2131296429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClik(clicked);
      }
    });
    target.femaleSelected = Utils.findRequiredViewAsType(source, R.id.activity_splash_female_selected, "field 'femaleSelected'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_splash_start, "field 'start' and method 'onClik'");
    target.start = Utils.castView(view, R.id.activity_splash_start, "field 'start'", TextView.class);
    view2131296437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClik(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind finds target already null and throws here instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maleGroup = null;
    target.maleSelected = null;
    target.femaleGroup = null;
    target.femaleSelected = null;
    target.start = null;

    // Removing the listeners drops their captured reference to the activity.
    view2131296433.setOnClickListener(null);
    view2131296433 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
    view2131296437.setOnClickListener(null);
    view2131296437 = null;
  }
}
