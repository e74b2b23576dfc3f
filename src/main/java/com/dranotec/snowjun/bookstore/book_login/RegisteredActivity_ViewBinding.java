/*
 * Binds the registration screen into a RegisteredActivity with Butterknife. Title, account and
 * password get only a lookup. Seven views (send code, selected, protocol, submit and the three
 * social images) each get a debounced click listener that calls the activity's onClik. Those seven
 * are also saved privately, because unbind nulls the activity's fields first and then needs these
 * references to detach the listeners. Construct once after the layout is in place, and unbind only
 * once.
 */
package com.dranotec.snowjun.bookstore.book_login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView;

public final class RegisteredActivity_ViewBinding implements Unbinder {
  private RegisteredActivity target;

  /**
   * One field per clicked view, filled in binding order; unbind clears them in that same order.
   */
  private View view2131296409;

  private View view2131296417;

  private View view2131296415;

  private View view2131296418;

  private View view2131296416;

  private View view2131296420;

  private View view2131296421;

  @UiThread
  public RegisteredActivity_ViewBinding(RegisteredActivity target) {
    // Searches the window's decor view, so setting the layout must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisteredActivity_ViewBinding(final RegisteredActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; each one ends up stored in its matching private
    // field before the next lookup.
    View view;
    // These three carry no click handler, so the typed lookup is enough and nothing is saved for
    // unbind.
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_registered_title, "field 'title'", CommenTitleView.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.activity_registered_account, "field 'account'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.activity_registered_password, "field 'password'", EditText.class);
    // findRequiredView throws naming this field and method if the id is missing. onClik receives
    // the clicked view, which is the only thing distinguishing these seven sources.
    view = Utils.findRequiredView(source, R.id.activity_registered_code, "field 'sendCode' and method 'onClik'");
    target.sendCode = Utils.castView(view, R.id.activity_registered_code, "field 'sendCode'", TextView.class);
    view2131296409 = view;
    // Debouncing drops rapid repeat taps. The listener captures target, so it keeps the activity
    // reachable until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_registered_selected, "field 'selected' and method 'onClik'");
    target.selected = Utils.castView(view, R.id.activity_registered_selected, "field 'selected'", ImageView.class);
    view2131296417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_registered_protocol, "field 'protocol' and method 'onClik'");
    target.protocol = Utils.castView(view, R.id.activity_registered_protocol, "field 'protocol'", TextView.class);
    view2131296415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_registered_submit, "field 'submit' and method 'onClik'");
    target.submit = Utils.castView(view, R.id.activity_registered_submit, "field 'submit'", TextView.class);
    view2131296418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_registered_qq, "field 'qq' and method 'onClik'");
    target.qq = Utils.castView(view, R.id.activity_registered_qq, "field 'qq'", ImageView.class);
    view2131296416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_registered_wechat, "field 'wechat' and method 'onClik'");
    target.wechat = Utils.castView(view, R.id.activity_registered_wechat, "field 'wechat'", ImageView.class);
    view2131296420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_registered_weibo, "field 'weibo' and method 'onClik'");
    target.weibo = Utils.castView(view, R.id.activity_registered_weibo, "field 'weibo'", ImageView.class);
    view2131296421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling this.target before anything else turns a repeated unbind into an
    // IllegalStateException.
    RegisteredActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.account = null;
    target.password = null;
    target.sendCode = null;
    target.selected = null;
    target.protocol = null;
    target.submit = null;
    target.qq = null;
    target.wechat = null;
    target.weibo = null;

    // Detaches each listener and then drops the saved view.
    view2131296409.setOnClickListener(null);
    view2131296409 = null;
    view2131296417.setOnClickListener(null);
    view2131296417 = null;
    view2131296415.setOnClickListener(null);
    view2131296415 = null;
    view2131296418.setOnClickListener(null);
    view2131296418 = null;
    view2131296416.setOnClickListener(null);
    view2131296416 = null;
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
    view2131296421.setOnClickListener(null);
    view2131296421 = null;
  }
}
