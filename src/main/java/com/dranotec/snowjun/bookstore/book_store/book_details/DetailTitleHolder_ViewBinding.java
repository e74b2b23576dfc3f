/*
 * Binds the header item of a book detail list into a DetailTitleHolder. Eleven views are stored
 * into holder fields, and four of them (add, read, total, edit) also get click listeners that all
 * call the same onClik with the clicked view, so the holder tells these buttons apart by that
 * view. unbind nulls every field and detaches the four listeners through the view references kept
 * here, and it may run only once.
 */
package com.dranotec.snowjun.bookstore.book_store.book_details;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvatix.snowjun.expandableviewlibrary.ExpandableTextView;
import com.dranotec.snowjun.bookstore.R;

public final class DetailTitleHolder_ViewBinding implements Unbinder {
  private DetailTitleHolder target;

  /**
   * addView, readView, totalView and editView keep the clickable views so their listeners can be
   * removed in unbind after the holder's own fields are nulled.
   */
  private View addView;

  private View readView;

  private View totalView;

  private View editView;

  @UiThread
  public DetailTitleHolder_ViewBinding(final DetailTitleHolder target, View source) {
    this.target = target;

    View view;
    target.icon = Utils.findRequiredViewAsType(source, R.id.item_book_detail_title_icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_book_detail_title_name, "field 'name'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.item_book_detail_title_type, "field 'type'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.item_book_detail_title_status, "field 'status'", TextView.class);
    // For clickable views the plain View is looked up first and kept for the listener, then cast
    // to the field's type; a wrong type throws with the quoted field name.
    view = Utils.findRequiredView(source, R.id.item_book_detail_title_add, "field 'add' and method 'onClik'");
    target.add = Utils.castView(view, R.id.item_book_detail_title_add, "field 'add'", TextView.class);
    addView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its re-enable
    // post, and that gate is shared across listeners, so a quick second tap on any of these
    // buttons is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, so onClik can branch on its id, for example
        // item_book_detail_title_read for the read button.
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_book_detail_title_read, "field 'read' and method 'onClik'");
    target.read = Utils.castView(view, R.id.item_book_detail_title_read, "field 'read'", TextView.class);
    readView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    target.expandableTextView = Utils.findRequiredViewAsType(source, R.id.item_book_detail_title_expandable, "field 'expandableTextView'", ExpandableTextView.class);
    view = Utils.findRequiredView(source, R.id.item_book_detail_title_total, "field 'total' and method 'onClik'");
    target.total = Utils.castView(view, R.id.item_book_detail_title_total, "field 'total'", TextView.class);
    totalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    target.news = Utils.findRequiredViewAsType(source, R.id.item_book_detail_title_new, "field 'news'", TextView.class);
    target.bookList = Utils.findRequiredViewAsType(source, R.id.item_book_detail_title_book_list, "field 'bookList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.item_book_detail_title_book_edit, "field 'edit' and method 'onClik'");
    target.edit = Utils.castView(view, R.id.item_book_detail_title_book_edit, "field 'edit'", TextView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DetailTitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
    target.type = null;
    target.status = null;
    target.add = null;
    target.read = null;
    target.expandableTextView = null;
    target.total = null;
    target.news = null;
    target.bookList = null;
    target.edit = null;

    // Clearing the listeners drops the references the anonymous classes hold to the holder.
    addView.setOnClickListener(null);
    addView = null;
    readView.setOnClickListener(null);
    readView = null;
    totalView.setOnClickListener(null);
    totalView = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}
