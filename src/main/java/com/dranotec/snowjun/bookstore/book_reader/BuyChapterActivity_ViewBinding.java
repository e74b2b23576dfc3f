/*
 * Wires BuyChapterActivity to its layout. It assigns the title bar, chapter name and price views
 * to the activity, and attaches a debounced click listener to the submit view that calls
 * target.onClik. The submit view is kept only in this binding so unbind can detach the listener
 * after clearing the activity's fields.
 */
package com.dranotec.snowjun.bookstore.book_reader;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView;

public final class BuyChapterActivity_ViewBinding implements Unbinder {
  private BuyChapterActivity target;

  /**
   * The only reference to the submit view; the activity itself has no field for it.
   */
  private View submitView;

  @UiThread
  public BuyChapterActivity_ViewBinding(BuyChapterActivity target) {
    // Needs the content view already set, since lookups start at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyChapterActivity_ViewBinding(final BuyChapterActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_buy_chapter_title, "field 'title'", CommenTitleView.class);
    target.chapterText = Utils.findRequiredViewAsType(source, R.id.activity_buy_chapter_chapter_name, "field 'chapterText'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.activity_buy_chapter_chapter_price, "field 'price'", TextView.class);
    // The description mentions only the method, because no activity field receives this view. A
    // missing id is reported against onClik.
    view = Utils.findRequiredView(source, R.id.activity_buy_chapter_chapter_submit, "method 'onClik'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClik takes no argument here, so this handler serves this one view and receives no
        // clicked view.
        target.onClik();
      }
    });
  }

  @Override
  public void unbind() {
    BuyChapterActivity target = this.target;
    // Rejects a second unbind before submitView, already null by then, would be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.chapterText = null;
    target.price = null;

    // Removing the listener releases the submit view's hold on the activity through the captured
    // target.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
