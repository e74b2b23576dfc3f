/*
 * Binds the bind-phone screen into a BindPhoneActivity with Butterknife. Seven fields are filled
 * by lookup. The send-code and submit views, plus one view found only for its click, get debounced
 * listeners that call onClik. Those three clicked views are saved privately so that unbind can
 * detach their listeners after clearing the activity's fields.
 */
package com.dranotec.snowjun.bookstore.book_mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView;

public final class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  private View view2131296295;

  private View view2131296296;

  /**
   * Holds the activity_bind_phone_black view, which has no activity field, so this reference is
   * the only way unbind can reach it.
   */
  private View view2131296289;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // The decor view is the lookup root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_bind_phone_title, "field 'title'", CommenTitleView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.activity_bind_phone_edit, "field 'phone'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.activity_bind_phone_code, "field 'code'", EditText.class);
    // Throws, naming codeSend and onClik, if the id is missing; the same onClik also serves submit
    // and the black view.
    view = Utils.findRequiredView(source, R.id.activity_bind_phone_send_code, "field 'codeSend' and method 'onClik'");
    target.codeSend = Utils.castView(view, R.id.activity_bind_phone_send_code, "field 'codeSend'", TextView.class);
    view2131296295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_bind_phone_submit, "field 'submit' and method 'onClik'");
    target.submit = Utils.castView(view, R.id.activity_bind_phone_submit, "field 'submit'", TextView.class);
    view2131296296 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    // successGroup and phoneTip are display-only: they have no listener and no saved reference.
    target.successGroup = Utils.findRequiredViewAsType(source, R.id.activity_bind_phone_success_group, "field 'successGroup'", FrameLayout.class);
    target.phoneTip = Utils.findRequiredViewAsType(source, R.id.activity_bind_phone_phone, "field 'phoneTip'", TextView.class);
    // Bound for its click alone, so there is no castView step; setOnClickListener exists on any
    // View.
    view = Utils.findRequiredView(source, R.id.activity_bind_phone_black, "method 'onClik'");
    view2131296289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and then nulling the field makes a second unbind throw.
    BindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.phone = null;
    target.code = null;
    target.codeSend = null;
    target.submit = null;
    target.successGroup = null;
    target.phoneTip = null;

    // Removing the listeners drops the activity reference that each listener captured.
    view2131296295.setOnClickListener(null);
    view2131296295 = null;
    view2131296296.setOnClickListener(null);
    view2131296296 = null;
    view2131296289.setOnClickListener(null);
    view2131296289 = null;
  }
}
