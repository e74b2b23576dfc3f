/*
 * Binds the profile fragment's views into a BookMineFragment with Butterknife. Fourteen fields are
 * set. Nine of them, plus the message group view, also get a debounced click listener that calls
 * the fragment's onClik, giving ten click sources on one handler. The ten clicked views are kept
 * in private fields so that unbind can remove their listeners. There is no one-argument
 * constructor, so the caller must pass the root view that contains every id.
 */
package com.dranotec.snowjun.bookstore.book_mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotec.snowjun.bookstore.R;

public final class BookMineFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the bindings; a null value here means unbind has already run.
   */
  private BookMineFragment target;

  /**
   * Each of these ten fields saves one clicked view for unbind, in binding order.
   */
  private View view2131296529;

  private View view2131296518;

  private View view2131296525;

  private View view2131296515;

  private View view2131296523;

  private View view2131296517;

  private View view2131296511;

  private View view2131296527;

  /**
   * Saves the customer view used by unbind.
   */
  private View view2131296513;

  /**
   * Holds the message group view, which has no fragment field, so unbind can reach it only through
   * this reference.
   */
  private View view2131296522;

  @UiThread
  public BookMineFragment_ViewBinding(final BookMineFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up, cast into the fragment field, saved
    // privately, and then given a listener.
    View view;
    // The description string names the field and method, so a missing sign view fails with a
    // message pointing at both.
    view = Utils.findRequiredView(source, R.id.fragment_book_mine_sign, "field 'sign' and method 'onClik'");
    target.sign = Utils.castView(view, R.id.fragment_book_mine_sign, "field 'sign'", TextView.class);
    view2131296529 = view;
    // Debouncing drops rapid repeat taps. The listener captures target, which keeps the fragment
    // reachable until unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_book_mine_icon, "field 'icon' and method 'onClik'");
    target.icon = Utils.castView(view, R.id.fragment_book_mine_icon, "field 'icon'", ImageView.class);
    view2131296518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_book_mine_name, "field 'name' and method 'onClik'");
    target.name = Utils.castView(view, R.id.fragment_book_mine_name, "field 'name'", TextView.class);
    view2131296525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    // Level group, level, balance, comment and message are display-only: they get a typed lookup,
    // with no listener and no saved view.
    target.levelGroup = Utils.findRequiredViewAsType(source, R.id.fragment_book_mine_level_group, "field 'levelGroup'", RelativeLayout.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.fragment_book_mine_level, "field 'level'", TextView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.fragment_book_mine_balance, "field 'balance'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.fragment_book_mine_comment, "field 'comment'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.fragment_book_mine_message, "field 'message'", TextView.class);
    // From here through customer, each view follows the same lookup, cast, save and listener
    // pattern, and every listener calls the same onClik with the tapped view.
    view = Utils.findRequiredView(source, R.id.fragment_book_mine_echarge, "field 'echarge' and method 'onClik'");
    target.echarge = Utils.castView(view, R.id.fragment_book_mine_echarge, "field 'echarge'", TextView.class);
    view2131296515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_book_mine_moment, "field 'moment' and method 'onClik'");
    target.moment = Utils.castView(view, R.id.fragment_book_mine_moment, "field 'moment'", TextView.class);
    view2131296523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_book_mine_echarge_record, "field 'echargeRecord' and method 'onClik'");
    target.echargeRecord = Utils.castView(view, R.id.fragment_book_mine_echarge_record, "field 'echargeRecord'", TextView.class);
    view2131296517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_book_mine_consumption, "field 'consumption' and method 'onClik'");
    target.consumption = Utils.castView(view, R.id.fragment_book_mine_consumption, "field 'consumption'", TextView.class);
    view2131296511 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_book_mine_phone, "field 'phone' and method 'onClik'");
    target.phone = Utils.castView(view, R.id.fragment_book_mine_phone, "field 'phone'", TextView.class);
    view2131296527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_book_mine_customer, "field 'customer' and method 'onClik'");
    target.customer = Utils.castView(view, R.id.fragment_book_mine_customer, "field 'customer'", TextView.class);
    view2131296513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    // Looked up only for its click, so the description mentions no field and no castView is
    // needed.
    view = Utils.findRequiredView(source, R.id.fragment_book_mine_message_group, "method 'onClik'");
    view2131296522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and then nulling the field makes a repeated unbind throw instead
    // of clearing twice.
    BookMineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all fourteen fragment fields so the fragment no longer refers to the released views.
    target.sign = null;
    target.icon = null;
    target.name = null;
    target.levelGroup = null;
    target.level = null;
    target.balance = null;
    target.comment = null;
    target.message = null;
    target.echarge = null;
    target.moment = null;
    target.echargeRecord = null;
    target.consumption = null;
    target.phone = null;
    target.customer = null;

    // Removing each listener drops the fragment reference it captured, and then each saved view is
    // released.
    view2131296529.setOnClickListener(null);
    view2131296529 = null;
    view2131296518.setOnClickListener(null);
    view2131296518 = null;
    view2131296525.setOnClickListener(null);
    view2131296525 = null;
    view2131296515.setOnClickListener(null);
    view2131296515 = null;
    view2131296523.setOnClickListener(null);
    view2131296523 = null;
    view2131296517.setOnClickListener(null);
    view2131296517 = null;
    view2131296511.setOnClickListener(null);
    view2131296511 = null;
    view2131296527.setOnClickListener(null);
    view2131296527 = null;
    view2131296513.setOnClickListener(null);
    view2131296513 = null;
    view2131296522.setOnClickListener(null);
    view2131296522 = null;
  }
}
