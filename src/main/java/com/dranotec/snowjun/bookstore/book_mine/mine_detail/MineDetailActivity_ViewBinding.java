/*
 * Wires a MineDetailActivity to its views. Eleven views are found by id and stored in the
 * activity, and seven of them also get click listeners that all forward to the activity's single
 * onClik(View). Lookups and listener setup happen in one pass, so the activity can use the fields
 * and receive clicks as soon as the constructor returns. unbind nulls the activity's fields first
 * and then detaches the seven listeners through private copies of the clickable views. It may be
 * called only once.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotec.snowjun.bookstore.R;

public final class MineDetailActivity_ViewBinding implements Unbinder {
  private MineDetailActivity target;

  /**
   * Private references to the seven clickable views. unbind needs them to remove the listeners
   * after it has already nulled the matching fields on the activity.
   */
  private View backView;

  private View saveView;

  private View moreIconView;

  private View iconView;

  private View tagTextView;

  private View sexView;

  private View addressView;

  @UiThread
  public MineDetailActivity_ViewBinding(MineDetailActivity target) {
    // The decor view is used as the search root, so the content view must already be set, or every
    // required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineDetailActivity_ViewBinding(final MineDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and castView then throws if the view is not
    // an ImageView. The quoted text only names the field and method in those error messages.
    view = Utils.findRequiredView(source, R.id.activity_mine_detail_back, "field 'back' and method 'onClik'");
    target.back = Utils.castView(view, R.id.activity_mine_detail_back, "field 'back'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores further clicks until the re-enable callback, posted after
    // a handled click, has run, so a fast double tap calls onClik once. The listener captures the
    // final target, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, so onClik can tell the seven click sources apart by
        // their ids.
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_mine_detail_save, "field 'save' and method 'onClik'");
    target.save = Utils.castView(view, R.id.activity_mine_detail_save, "field 'save'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    // name gets no listener, so it has no private view copy and unbind only nulls its field; the
    // same holds for tagEdit, introdution and introductionNum.
    target.name = Utils.findRequiredViewAsType(source, R.id.activity_mine_detail_name, "field 'name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_mine_detail_icon_more, "field 'moreIcon' and method 'onClik'");
    target.moreIcon = Utils.castView(view, R.id.activity_mine_detail_icon_more, "field 'moreIcon'", ImageView.class);
    moreIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_mine_detail_icon, "field 'icon' and method 'onClik'");
    target.icon = Utils.castView(view, R.id.activity_mine_detail_icon, "field 'icon'", ImageView.class);
    iconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    target.tagEdit = Utils.findRequiredViewAsType(source, R.id.activity_mine_detail_tag_edit, "field 'tagEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_mine_detail_tag_text, "field 'tagText' and method 'onClik'");
    target.tagText = Utils.castView(view, R.id.activity_mine_detail_tag_text, "field 'tagText'", TextView.class);
    tagTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_mine_detail_sex, "field 'sex' and method 'onClik'");
    target.sex = Utils.castView(view, R.id.activity_mine_detail_sex, "field 'sex'", TextView.class);
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_mine_detail_address, "field 'address' and method 'onClik'");
    target.address = Utils.castView(view, R.id.activity_mine_detail_address, "field 'address'", TextView.class);
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    target.introdution = Utils.findRequiredViewAsType(source, R.id.activity_mine_detail_introduction, "field 'introdution'", EditText.class);
    target.introductionNum = Utils.findRequiredViewAsType(source, R.id.activity_mine_detail_introduction_num, "field 'introductionNum'", TextView.class);
  }

  @Override
  public void unbind() {
    MineDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before anything else makes any later unbind throw at the check above.
    this.target = null;

    target.back = null;
    target.save = null;
    target.name = null;
    target.moreIcon = null;
    target.icon = null;
    target.tagEdit = null;
    target.tagText = null;
    target.sex = null;
    target.address = null;
    target.introdution = null;
    target.introductionNum = null;

    // Removing the listener drops the view's reference to the anonymous listener and, through it,
    // to the captured activity; the private copy is nulled right after.
    backView.setOnClickListener(null);
    backView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    moreIconView.setOnClickListener(null);
    moreIconView = null;
    iconView.setOnClickListener(null);
    iconView = null;
    tagTextView.setOnClickListener(null);
    tagTextView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    addressView.setOnClickListener(null);
    addressView = null;
  }
}
