/*
 * Connects BookReadActivity to its reader layout and routes its controls to one handler. The
 * constructor looks up 27 views under a single root and stores each on the activity. On 20 of them
 * it installs a debounced click listener that passes the clicked view to target.onClik. Those 20
 * views are also kept in this object's own untyped fields. That way unbind can still reach them to
 * remove the listeners after the activity's fields have been nulled. Every lookup is required, so
 * a missing id or a wrong view type fails inside the constructor.
 */
package com.dranotec.snowjun.bookstore.book_reader;

import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvatix.snowjun.readviewlibrary.page.PageView;
import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView;

public final class BookReadActivity_ViewBinding implements Unbinder {
  private BookReadActivity target;

  /**
   * Each clickable view gets a field like this one, holding the same object as the matching
   * activity field. Only these copies are used when unbind removes the listeners.
   */
  private View titleView;

  private View settingGroupView;

  private View lastPageView;

  private View nextPageView;

  private View settingCatalogView;

  private View settingView;

  private View settingDayModelView;

  private View settingMoreGroupView;

  private View fontSmallView;

  private View fontNormalView;

  private View fontLargeView;

  private View pageSimulationView;

  private View pageNormalView;

  private View bgColor0View;

  private View bgColor1View;

  private View bgColor2View;

  private View bgColor3View;

  private View bgColor4View;

  /**
   * Same pattern continues for the two clickable catalog views, giving 20 listener fields in all.
   */
  private View catalogView;

  private View bookmarkView;

  @UiThread
  public BookReadActivity_ViewBinding(BookReadActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    // Otherwise the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookReadActivity_ViewBinding(final BookReadActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup. The untyped view goes into the listener field, while
    // castView supplies the typed one for the activity.
    View view;
    // The drawer and page view are only assigned. No click listener is set on them here.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.activity_book_drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.pageView = Utils.findRequiredViewAsType(source, R.id.activity_book_read_page, "field 'pageView'", PageView.class);
    // A plain lookup followed by castView, rather than findRequiredViewAsType, keeps the raw View
    // for the listener. The description names both the field and the method, so a failure message
    // points to both uses.
    view = Utils.findRequiredView(source, R.id.activity_book_read_title, "field 'title' and method 'onClik'");
    // Checked against CommenTitleView. The layout must place that class at this id.
    target.title = Utils.castView(view, R.id.activity_book_read_title, "field 'title'", CommenTitleView.class);
    titleView = view;
    // DebouncingOnClickListener drops a click that arrives before its re-enable post has run on
    // the main thread. That state is shared by all such listeners, so two controls tapped in the
    // same frame deliver only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, so onClik must tell the controls apart by the view it
        // receives, for example its id.
        target.onClik(p0);
      }
    });
    // The setting group is a LinearLayout that also reports its own clicks to onClik.
    view = Utils.findRequiredView(source, R.id.activity_book_read_setting_group, "field 'settingGroup' and method 'onClik'");
    target.settingGroup = Utils.castView(view, R.id.activity_book_read_setting_group, "field 'settingGroup'", LinearLayout.class);
    settingGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    // The last-page and next-page text views both route to the same handler as every other control
    // in this class.
    view = Utils.findRequiredView(source, R.id.activity_book_read_last_page, "field 'lastPage' and method 'onClik'");
    target.lastPage = Utils.castView(view, R.id.activity_book_read_last_page, "field 'lastPage'", TextView.class);
    lastPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    // The progress SeekBar is only assigned. This class attaches no listener to it.
    target.progress = Utils.findRequiredViewAsType(source, R.id.activity_book_read_progress, "field 'progress'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.activity_book_read_next_page, "field 'nextPage' and method 'onClik'");
    target.nextPage = Utils.castView(view, R.id.activity_book_read_next_page, "field 'nextPage'", TextView.class);
    nextPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    // The catalog and setting entries below follow the same find, cast, store and listen sequence.
    view = Utils.findRequiredView(source, R.id.activity_book_read_setting_catalog, "field 'settingCatalog' and method 'onClik'");
    target.settingCatalog = Utils.castView(view, R.id.activity_book_read_setting_catalog, "field 'settingCatalog'", TextView.class);
    settingCatalogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_book_read_setting_set, "field 'setting' and method 'onClik'");
    target.setting = Utils.castView(view, R.id.activity_book_read_setting_set, "field 'setting'", TextView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_book_read_setting_day, "field 'settingDayModel' and method 'onClik'");
    target.settingDayModel = Utils.castView(view, R.id.activity_book_read_setting_day, "field 'settingDayModel'", TextView.class);
    settingDayModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    // Cast only to ViewGroup, so any ViewGroup subclass at this id satisfies the check.
    view = Utils.findRequiredView(source, R.id.activity_book_read_setting, "field 'settingMoreGroup' and method 'onClik'");
    target.settingMoreGroup = Utils.castView(view, R.id.activity_book_read_setting, "field 'settingMoreGroup'", ViewGroup.class);
    settingMoreGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    // The brightness SeekBar, like the progress bar, gets no listener here.
    target.brightnessSeekbar = Utils.findRequiredViewAsType(source, R.id.view_book_read_brightness_seekbar, "field 'brightnessSeekbar'", SeekBar.class);
    // Three text-size choices, each a TextView with its own listener field.
    view = Utils.findRequiredView(source, R.id.view_book_read_setting_text_size_small, "field 'fontSmall' and method 'onClik'");
    target.fontSmall = Utils.castView(view, R.id.view_book_read_setting_text_size_small, "field 'fontSmall'", TextView.class);
    fontSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_book_read_setting_text_size_normal, "field 'fontNormal' and method 'onClik'");
    target.fontNormal = Utils.castView(view, R.id.view_book_read_setting_text_size_normal, "field 'fontNormal'", TextView.class);
    fontNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_book_read_setting_text_size_large, "field 'fontLarge' and method 'onClik'");
    target.fontLarge = Utils.castView(view, R.id.view_book_read_setting_text_size_large, "field 'fontLarge'", TextView.class);
    fontLargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    // Two page-mode choices, wired the same way as the text sizes.
    view = Utils.findRequiredView(source, R.id.view_book_read_setting_page_simulation, "field 'pageSimulation' and method 'onClik'");
    target.pageSimulation = Utils.castView(view, R.id.view_book_read_setting_page_simulation, "field 'pageSimulation'", TextView.class);
    pageSimulationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_book_read_setting_page_normal, "field 'pageNormal' and method 'onClik'");
    target.pageNormal = Utils.castView(view, R.id.view_book_read_setting_page_normal, "field 'pageNormal'", TextView.class);
    pageNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    // Five background choices, all ImageViews. Each one needs its own field so each listener can
    // be removed.
    view = Utils.findRequiredView(source, R.id.view_book_read_bg_ffffff, "field 'bgColor0' and method 'onClik'");
    target.bgColor0 = Utils.castView(view, R.id.view_book_read_bg_ffffff, "field 'bgColor0'", ImageView.class);
    bgColor0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_book_read_bg_eedabe, "field 'bgColor1' and method 'onClik'");
    target.bgColor1 = Utils.castView(view, R.id.view_book_read_bg_eedabe, "field 'bgColor1'", ImageView.class);
    bgColor1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_book_read_bg_fee0e, "field 'bgColor2' and method 'onClik'");
    target.bgColor2 = Utils.castView(view, R.id.view_book_read_bg_fee0e, "field 'bgColor2'", ImageView.class);
    bgColor2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_book_read_bg_d5e6c8, "field 'bgColor3' and method 'onClik'");
    target.bgColor3 = Utils.castView(view, R.id.view_book_read_bg_d5e6c8, "field 'bgColor3'", ImageView.class);
    bgColor3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_book_read_bg_000000, "field 'bgColor4' and method 'onClik'");
    target.bgColor4 = Utils.castView(view, R.id.view_book_read_bg_000000, "field 'bgColor4'", ImageView.class);
    bgColor4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    // The catalog and bookmark entries are the last two clickable views.
    view = Utils.findRequiredView(source, R.id.view_book_catalog_catalog, "field 'catalog' and method 'onClik'");
    target.catalog = Utils.castView(view, R.id.view_book_catalog_catalog, "field 'catalog'", TextView.class);
    catalogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_book_catalog_bookmark, "field 'bookmark' and method 'onClik'");
    target.bookmark = Utils.castView(view, R.id.view_book_catalog_bookmark, "field 'bookmark'", TextView.class);
    bookmarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClik(p0);
      }
    });
    // The tip text and both recyclers are assigned without listeners, which closes the 27 lookups.
    target.catalogTip = Utils.findRequiredViewAsType(source, R.id.view_book_catalog_tip, "field 'catalogTip'", TextView.class);
    target.catalogRecycler = Utils.findRequiredViewAsType(source, R.id.view_book_catalog_catalog_recycler, "field 'catalogRecycler'", RecyclerView.class);
    target.bookmarkRecycler = Utils.findRequiredViewAsType(source, R.id.view_book_catalog_bookmark_recycler, "field 'bookmarkRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Throws before touching the listener fields on a second call. Those fields are null by then,
    // and calling setOnClickListener on them would fail.
    BookReadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 27 activity fields in the order they were found.
    target.drawerLayout = null;
    target.pageView = null;
    target.title = null;
    target.settingGroup = null;
    target.lastPage = null;
    target.progress = null;
    target.nextPage = null;
    target.settingCatalog = null;
    target.setting = null;
    target.settingDayModel = null;
    target.settingMoreGroup = null;
    target.brightnessSeekbar = null;
    target.fontSmall = null;
    target.fontNormal = null;
    target.fontLarge = null;
    target.pageSimulation = null;
    target.pageNormal = null;
    target.bgColor0 = null;
    target.bgColor1 = null;
    target.bgColor2 = null;
    target.bgColor3 = null;
    target.bgColor4 = null;
    target.catalog = null;
    target.bookmark = null;
    target.catalogTip = null;
    target.catalogRecycler = null;
    target.bookmarkRecycler = null;

    // Detaching each listener drops the view's reference to the captured activity. The field is
    // then nulled so this binding holds no views either.
    titleView.setOnClickListener(null);
    titleView = null;
    settingGroupView.setOnClickListener(null);
    settingGroupView = null;
    lastPageView.setOnClickListener(null);
    lastPageView = null;
    nextPageView.setOnClickListener(null);
    nextPageView = null;
    settingCatalogView.setOnClickListener(null);
    settingCatalogView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    settingDayModelView.setOnClickListener(null);
    settingDayModelView = null;
    settingMoreGroupView.setOnClickListener(null);
    settingMoreGroupView = null;
    fontSmallView.setOnClickListener(null);
    fontSmallView = null;
    fontNormalView.setOnClickListener(null);
    fontNormalView = null;
    fontLargeView.setOnClickListener(null);
    fontLargeView = null;
    pageSimulationView.setOnClickListener(null);
    pageSimulationView = null;
    pageNormalView.setOnClickListener(null);
    pageNormalView = null;
    bgColor0View.setOnClickListener(null);
    bgColor0View = null;
    bgColor1View.setOnClickListener(null);
    bgColor1View = null;
    bgColor2View.setOnClickListener(null);
    bgColor2View = null;
    bgColor3View.setOnClickListener(null);
    bgColor3View = null;
    bgColor4View.setOnClickListener(null);
    bgColor4View = null;
    catalogView.setOnClickListener(null);
    catalogView = null;
    // The last of the 20 detach-and-clear pairs, matching the bookmark listener set in the
    // constructor.
    bookmarkView.setOnClickListener(null);
    bookmarkView = null;
  }
}
