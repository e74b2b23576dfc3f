/*
 * Wires BookCommentEditActivity's views to its fields and click methods, and undoes that on
 * unbind. The constructor looks up four views by id under the given root and stores them in the
 * activity. It attaches listeners to the black and send views that call onClikBlack and
 * onClikSend. unbind may run only once: it nulls the activity fields and detaches both listeners
 * through the views this class kept.
 */
package com.dranotec.snowjun.bookstore.book_store.book_details;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_views.StarView;

public final class BookCommentEditActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here marks the bindings as already
   * cleared.
   */
  private BookCommentEditActivity target;

  /**
   * Kept so that unbind can still detach the listener after target.black has been nulled.
   */
  private View blackView;

  private View sendView;

  @UiThread
  public BookCommentEditActivity_ViewBinding(BookCommentEditActivity target) {
    // The decor view is the window root, so the layout must already be set on the activity before
    // this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookCommentEditActivity_ViewBinding(final BookCommentEditActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_book_comment_edit_black, "field 'black' and method 'onClikBlack'");
    target.black = Utils.castView(view, R.id.activity_book_comment_edit_black, "field 'black'", ImageView.class);
    blackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClikBlack();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_book_comment_edit_send, "field 'send' and method 'onClikSend'");
    target.send = Utils.castView(view, R.id.activity_book_comment_edit_send, "field 'send'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClikSend();
      }
    });
    target.star = Utils.findRequiredViewAsType(source, R.id.activity_book_comment_edit_star, "field 'star'", StarView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.activity_book_comment_edit_edit, "field 'edit'", EditText.class);
  }

  @Override
  public void unbind() {
    BookCommentEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.black = null;
    target.send = null;
    target.star = null;
    target.edit = null;

    blackView.setOnClickListener(null);
    blackView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
