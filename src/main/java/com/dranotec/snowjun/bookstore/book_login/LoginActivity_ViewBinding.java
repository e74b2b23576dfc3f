/*
 * Wires the login screen's views into a LoginActivity using Butterknife. The constructor looks up
 * each required view under the given root and stores it in the activity's fields. Seven of those
 * views also get a debounced click listener that forwards to the activity's onClik. Those seven
 * are kept in private fields so that unbind can detach their listeners after it has nulled the
 * activity's own fields. Construct once after the layout exists, then unbind once, because a
 * second unbind throws.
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

public final class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings. unbind nulls this field, and a null value is how a
   * repeated unbind is detected.
   */
  private LoginActivity target;

  /**
   * Each private view field holds one clicked view. unbind needs these to clear the listeners,
   * because by then the activity's fields are already null.
   */
  private View view2131296371;

  private View view2131296381;

  private View view2131296372;

  private View view2131296379;

  private View view2131296378;

  private View view2131296382;

  private View view2131296383;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up once, cast into the activity field, saved
    // here, and then given a listener.
    View view;
    // findRequiredView throws if the id is absent under source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.activity_login_back, "field 'back' and method 'onClik'");
    target.back = Utils.castView(view, R.id.activity_login_back, "field 'back'", ImageView.class);
    view2131296371 = view;
    // The debouncing listener drops a rapid repeat tap, so a double tap runs onClik once. The
    // listener also holds the final target, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_login_title_registered, "field 'registered' and method 'onClik'");
    target.registered = Utils.castView(view, R.id.activity_login_title_registered, "field 'registered'", TextView.class);
    view2131296381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    // Account and password get only a typed lookup with no click handler, so no private reference
    // is kept for them.
    target.account = Utils.findRequiredViewAsType(source, R.id.activity_login_account, "field 'account'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.activity_login_password, "field 'password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_login_code, "field 'sendCode' and method 'onClik'");
    target.sendCode = Utils.castView(view, R.id.activity_login_code, "field 'sendCode'", TextView.class);
    view2131296372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_login_submit, "field 'submit' and method 'onClik'");
    target.submit = Utils.castView(view, R.id.activity_login_submit, "field 'submit'", TextView.class);
    view2131296379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_login_qq, "field 'qq' and method 'onClik'");
    target.qq = Utils.castView(view, R.id.activity_login_qq, "field 'qq'", ImageView.class);
    view2131296378 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_login_wechat, "field 'wechat' and method 'onClik'");
    target.wechat = Utils.castView(view, R.id.activity_login_wechat, "field 'wechat'", ImageView.class);
    view2131296382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_login_weibo, "field 'weibo' and method 'onClik'");
    target.weibo = Utils.castView(view, R.id.activity_login_weibo, "field 'weibo'", ImageView.class);
    view2131296383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second call fail with
    // IllegalStateException.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.registered = null;
    target.account = null;
    target.password = null;
    target.sendCode = null;
    target.submit = null;
    target.qq = null;
    target.wechat = null;
    target.weibo = null;

    // Removing each listener drops the activity reference that the listener captured, and then the
    // saved view itself is released.
    view2131296371.setOnClickListener(null);
    view2131296371 = null;
    view2131296381.setOnClickListener(null);
    view2131296381 = null;
    view2131296372.setOnClickListener(null);
    view2131296372 = null;
    view2131296379.setOnClickListener(null);
    view2131296379 = null;
    view2131296378.setOnClickListener(null);
    view2131296378 = null;
    view2131296382.setOnClickListener(null);
    view2131296382 = null;
    view2131296383.setOnClickListener(null);
    view2131296383 = null;
  }
}
