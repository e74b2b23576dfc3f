/*
 * Binds a BookMineEchargeActivity to its recharge screen: a title bar and tip text, six option
 * containers each with a price and a gif text, two payment-method containers each with a
 * selected-state ImageView, and a submit button. Nine of these views get click listeners: the six
 * options, the two payment containers and submit. All nine call the activity's onClik(View), so
 * one handler serves every choice. Any missing or wrongly typed view aborts the constructor with
 * an exception. unbind nulls the twenty-five activity fields, then detaches the nine listeners; a
 * second call throws.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_echarge;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView;

public final class BookMineEchargeActivity_ViewBinding implements Unbinder {
  private BookMineEchargeActivity target;

  /**
   * Private copies of the nine clickable views. unbind keeps them so it can still reach the views
   * to remove listeners after the activity's fields have been set to null.
   */
  private View typeOneView;

  private View typeTwoView;

  private View typeThreeView;

  private View typeFourView;

  private View typeFiveView;

  private View typeSixView;

  private View payAlipayView;

  private View payWechatView;

  private View submitView;

  @UiThread
  public BookMineEchargeActivity_ViewBinding(BookMineEchargeActivity target) {
    // The window's decor view is the search root, so the activity's content view must be set
    // first, and all ids below must be somewhere in that window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookMineEchargeActivity_ViewBinding(final BookMineEchargeActivity target, View source) {
    this.target = target;

    View view;
    // title and tip only need to be found and cast, so they use the one-step
    // findRequiredViewAsType and get no listener.
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_book_mine_recharge_title, "field 'title'", CommenTitleView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.activity_book_mine_recharge_tip, "field 'tip'", TextView.class);
    // Clickable views are fetched as a plain View first. That way the same object can be cast into
    // the field, kept in typeOneView and given a listener. The error text names both the field and
    // the handler.
    view = Utils.findRequiredView(source, R.id.activity_book_mine_recharge_type_one, "field 'typeOne' and method 'onClik'");
    target.typeOne = Utils.castView(view, R.id.activity_book_mine_recharge_type_one, "field 'typeOne'", LinearLayout.class);
    typeOneView = view;
    // The debouncing listener ignores further clicks until the re-enable callback, posted after a
    // handled click, has run. This keeps a quick double tap on an option from calling onClik
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the clicked view lets onClik tell the option or payment method apart by its id,
        // since all nine listeners call the same method.
        target.onClik(p0);
      }
    });
    // Each option's price and gif texts have their own ids, ending in _one and _two. They are
    // display-only, so they have no listener and no private copy.
    target.typeOnePrice = Utils.findRequiredViewAsType(source, R.id.activity_book_mine_recharge_type_one_one, "field 'typeOnePrice'", TextView.class);
    target.typeOneGif = Utils.findRequiredViewAsType(source, R.id.activity_book_mine_recharge_type_one_two, "field 'typeOneGif'", TextView.class);
    // Options two to six repeat the typeOne steps, each with its own ids and private view field.
    view = Utils.findRequiredView(source, R.id.activity_book_mine_recharge_type_two, "field 'typeTwo' and method 'onClik'");
    target.typeTwo = Utils.castView(view, R.id.activity_book_mine_recharge_type_two, "field 'typeTwo'", LinearLayout.class);
    typeTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    target.typeTwoPrice = Utils.findRequiredViewAsType(source, R.id.activity_book_mine_recharge_type_two_one, "field 'typeTwoPrice'", TextView.class);
    target.typeTwoGif = Utils.findRequiredViewAsType(source, R.id.activity_book_mine_recharge_type_two_two, "field 'typeTwoGif'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_book_mine_recharge_type_three, "field 'typeThree' and method 'onClik'");
    target.typeThree = Utils.castView(view, R.id.activity_book_mine_recharge_type_three, "field 'typeThree'", LinearLayout.class);
    typeThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    target.typeThreePrice = Utils.findRequiredViewAsType(source, R.id.activity_book_mine_recharge_type_three_one, "field 'typeThreePrice'", TextView.class);
    target.typeThreeGif = Utils.findRequiredViewAsType(source, R.id.activity_book_mine_recharge_type_three_two, "field 'typeThreeGif'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_book_mine_recharge_type_four, "field 'typeFour' and method 'onClik'");
    target.typeFour = Utils.castView(view, R.id.activity_book_mine_recharge_type_four, "field 'typeFour'", LinearLayout.class);
    typeFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    target.typeFourPrice = Utils.findRequiredViewAsType(source, R.id.activity_book_mine_recharge_type_four_one, "field 'typeFourPrice'", TextView.class);
    target.typeFourGif = Utils.findRequiredViewAsType(source, R.id.activity_book_mine_recharge_type_four_two, "field 'typeFourGif'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_book_mine_recharge_type_five, "field 'typeFive' and method 'onClik'");
    target.typeFive = Utils.castView(view, R.id.activity_book_mine_recharge_type_five, "field 'typeFive'", LinearLayout.class);
    typeFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    target.typeFivePrice = Utils.findRequiredViewAsType(source, R.id.activity_book_mine_recharge_type_five_one, "field 'typeFivePrice'", TextView.class);
    target.typeFiveGif = Utils.findRequiredViewAsType(source, R.id.activity_book_mine_recharge_type_five_two, "field 'typeFiveGif'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_book_mine_recharge_type_six, "field 'typeSix' and method 'onClik'");
    target.typeSix = Utils.castView(view, R.id.activity_book_mine_recharge_type_six, "field 'typeSix'", LinearLayout.class);
    typeSixView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    target.typeSixPrice = Utils.findRequiredViewAsType(source, R.id.activity_book_mine_recharge_type_six_one, "field 'typeSixPrice'", TextView.class);
    target.typeSixGif = Utils.findRequiredViewAsType(source, R.id.activity_book_mine_recharge_type_six_two, "field 'typeSixGif'", TextView.class);
    // The two payment containers follow the same pattern as the options. Their _selected
    // ImageViews are bound as plain fields without listeners.
    view = Utils.findRequiredView(source, R.id.activity_book_mine_recharge_type_alipay, "field 'payAlipay' and method 'onClik'");
    target.payAlipay = Utils.castView(view, R.id.activity_book_mine_recharge_type_alipay, "field 'payAlipay'", LinearLayout.class);
    payAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    target.payAlipaySelected = Utils.findRequiredViewAsType(source, R.id.activity_book_mine_recharge_type_alipay_selected, "field 'payAlipaySelected'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_book_mine_recharge_type_wechat, "field 'payWechat' and method 'onClik'");
    target.payWechat = Utils.castView(view, R.id.activity_book_mine_recharge_type_wechat, "field 'payWechat'", LinearLayout.class);
    payWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    target.payWechatSelected = Utils.findRequiredViewAsType(source, R.id.activity_book_mine_recharge_type_wechat_selected, "field 'payWechatSelected'", ImageView.class);
    // submit is the last clickable view and, like the rest, routes to onClik(View) rather than to
    // a separate handler.
    view = Utils.findRequiredView(source, R.id.activity_book_mine_recharge_submit, "field 'submit' and method 'onClik'");
    target.submit = Utils.castView(view, R.id.activity_book_mine_recharge_submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BookMineEchargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target first means a repeated unbind fails on the check above instead of
    // touching the views twice.
    this.target = null;

    // The activity's fields are cleared before the listeners are removed. This order works only
    // because the listener views are held in the private fields and not read back from the
    // activity.
    target.title = null;
    target.tip = null;
    target.typeOne = null;
    target.typeOnePrice = null;
    target.typeOneGif = null;
    target.typeTwo = null;
    target.typeTwoPrice = null;
    target.typeTwoGif = null;
    target.typeThree = null;
    target.typeThreePrice = null;
    target.typeThreeGif = null;
    target.typeFour = null;
    target.typeFourPrice = null;
    target.typeFourGif = null;
    target.typeFive = null;
    target.typeFivePrice = null;
    target.typeFiveGif = null;
    target.typeSix = null;
    target.typeSixPrice = null;
    target.typeSixGif = null;
    target.payAlipay = null;
    target.payAlipaySelected = null;
    target.payWechat = null;
    target.payWechatSelected = null;
    target.submit = null;

    // Setting each listener to null removes the view's reference to the anonymous listener, which
    // holds the captured activity. The private copy is then dropped too.
    typeOneView.setOnClickListener(null);
    typeOneView = null;
    typeTwoView.setOnClickListener(null);
    typeTwoView = null;
    typeThreeView.setOnClickListener(null);
    typeThreeView = null;
    typeFourView.setOnClickListener(null);
    typeFourView = null;
    typeFiveView.setOnClickListener(null);
    typeFiveView = null;
    typeSixView.setOnClickListener(null);
    typeSixView = null;
    payAlipayView.setOnClickListener(null);
    payAlipayView = null;
    payWechatView.setOnClickListener(null);
    payWechatView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
