/*
 * Binds the book store fragment's nineteen views: title controls, banner, scroll container, four
 * entry links, three list sections each with a refresh text, icon and RecyclerView, and a loading
 * view. Nine of them also get a click listener that forwards to the fragment's onClik, and each of
 * those nine is kept in its own field so unbind can detach the listener. Clicks go through
 * ButterKnife's DebouncingOnClickListener. Build once from the inflated layout and call unbind
 * once when the views are discarded.
 */
package com.dranotec.snowjun.bookstore.book_store;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_views.FlyBanner;
import com.dranotec.snowjun.bookstore.book_views.LoadingView;
import com.dranotec.snowjun.bookstore.book_views.ScrollViewAboutListener;

public final class BookStoreFragment_ViewBinding implements Unbinder {
  private BookStoreFragment target;

  /**
   * Together with the eight fields below, holds a view that received a listener in the
   * constructor; these are kept apart from the fragment's fields, which unbind clears before it
   * removes the listeners.
   */
  private View searchClickView;

  private View storeClickView;

  private View warehouseClickView;

  private View rankingClickView;

  private View maleClickView;

  private View femaleClickView;

  private View weekRefreshClickView;

  private View maleRefreshClickView;

  private View femaleRefreshClickView;

  @UiThread
  public BookStoreFragment_ViewBinding(final BookStoreFragment target, View source) {
    this.target = target;

    // Reused for every clickable lookup: it holds the raw view so the same object can be cast into
    // the fragment field and saved in the matching click field.
    View view;
    // findRequiredView throws if the ID is missing and castView throws if the view is not an
    // ImageView; the message names both the field and onClik so the error points at this binding.
    target.titleSearch = Utils.castView(view = Utils.findRequiredView(source, R.id.fragment_book_store_search, "field 'titleSearch' and method 'onClik'"), R.id.fragment_book_store_search, "field 'titleSearch'", ImageView.class);
    searchClickView = view;
    // All nine listeners call the same onClik with the clicked view, so the fragment has to tell
    // the sources apart itself, for example by ID. The debouncing base class shares one enabled
    // flag across all its instances: after any click, further clicks on any of these views are
    // dropped until a re-enable posted to the main thread runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClik(clickedView);
      }
    });
    target.titleStore = Utils.castView(view = Utils.findRequiredView(source, R.id.fragment_book_store_store, "field 'titleStore' and method 'onClik'"), R.id.fragment_book_store_store, "field 'titleStore'", TextView.class);
    storeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClik(clickedView);
      }
    });
    target.titleGroup = Utils.findRequiredViewAsType(source, R.id.fragment_book_store_title, "field 'titleGroup'", LinearLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.fragment_book_store_banner, "field 'banner'", FlyBanner.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.fragment_book_store_scroll, "field 'scrollView'", ScrollViewAboutListener.class);
    target.wareHouser = Utils.castView(view = Utils.findRequiredView(source, R.id.fragment_book_store_warehouse, "field 'wareHouser' and method 'onClik'"), R.id.fragment_book_store_warehouse, "field 'wareHouser'", LinearLayout.class);
    warehouseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClik(clickedView);
      }
    });
    target.ranking = Utils.castView(view = Utils.findRequiredView(source, R.id.fragment_book_store_ranking, "field 'ranking' and method 'onClik'"), R.id.fragment_book_store_ranking, "field 'ranking'", LinearLayout.class);
    rankingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClik(clickedView);
      }
    });
    target.male = Utils.castView(view = Utils.findRequiredView(source, R.id.fragment_book_store_male, "field 'male' and method 'onClik'"), R.id.fragment_book_store_male, "field 'male'", LinearLayout.class);
    maleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClik(clickedView);
      }
    });
    target.female = Utils.castView(view = Utils.findRequiredView(source, R.id.fragment_book_store_female, "field 'female' and method 'onClik'"), R.id.fragment_book_store_female, "field 'female'", LinearLayout.class);
    femaleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClik(clickedView);
      }
    });
    target.refreshWeek = Utils.castView(view = Utils.findRequiredView(source, R.id.fragment_book_store_week_refresh, "field 'refreshWeek' and method 'onClik'"), R.id.fragment_book_store_week_refresh, "field 'refreshWeek'", TextView.class);
    weekRefreshClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClik(clickedView);
      }
    });
    // Each refresh icon gets only a field; clicks are handled by the refresh text beside it.
    target.refreshWeekIcon = Utils.findRequiredViewAsType(source, R.id.fragment_book_store_week_refresh_icon, "field 'refreshWeekIcon'", ImageView.class);
    target.recyclerWeek = Utils.findRequiredViewAsType(source, R.id.fragment_book_store_week_recycler, "field 'recyclerWeek'", RecyclerView.class);
    target.refreshMale = Utils.castView(view = Utils.findRequiredView(source, R.id.fragment_book_store_male_refresh, "field 'refreshMale' and method 'onClik'"), R.id.fragment_book_store_male_refresh, "field 'refreshMale'", TextView.class);
    maleRefreshClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClik(clickedView);
      }
    });
    target.refreshMaleIcon = Utils.findRequiredViewAsType(source, R.id.fragment_book_store_male_refresh_icon, "field 'refreshMaleIcon'", ImageView.class);
    target.recyclerMale = Utils.findRequiredViewAsType(source, R.id.fragment_book_store_male_recycler, "field 'recyclerMale'", RecyclerView.class);
    target.refreshFemale = Utils.castView(view = Utils.findRequiredView(source, R.id.fragment_book_store_female_refresh, "field 'refreshFemale' and method 'onClik'"), R.id.fragment_book_store_female_refresh, "field 'refreshFemale'", TextView.class);
    femaleRefreshClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClik(clickedView);
      }
    });
    target.refreshFemaleIcon = Utils.findRequiredViewAsType(source, R.id.fragment_book_store_female_refresh_icon, "field 'refreshFemaleIcon'", ImageView.class);
    target.recyclerFemale = Utils.findRequiredViewAsType(source, R.id.fragment_book_store_female_recycler, "field 'recyclerFemale'", RecyclerView.class);
    // A failing lookup anywhere above throws before this line, leaving the fragment with some
    // fields and listeners already set and no binding returned to unbind them.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.fragment_book_store_loading, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    BookStoreFragment target = this.target;
    // Nulling target first makes a second unbind throw here, before it reaches the click fields
    // that this call sets to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to all nineteen views; the fragment must not use these
    // fields again until a new binding is made.
    target.titleSearch = null;
    target.titleStore = null;
    target.titleGroup = null;
    target.banner = null;
    target.scrollView = null;
    target.wareHouser = null;
    target.ranking = null;
    target.male = null;
    target.female = null;
    target.refreshWeek = null;
    target.refreshWeekIcon = null;
    target.recyclerWeek = null;
    target.refreshMale = null;
    target.refreshMaleIcon = null;
    target.recyclerMale = null;
    target.refreshFemale = null;
    target.refreshFemaleIcon = null;
    target.recyclerFemale = null;
    target.loadingView = null;

    // Removing each listener breaks the link from the view back to the fragment through the
    // captured target, and nulling the field then drops the binding's own reference to the view.
    searchClickView.setOnClickListener(null);
    searchClickView = null;
    storeClickView.setOnClickListener(null);
    storeClickView = null;
    warehouseClickView.setOnClickListener(null);
    warehouseClickView = null;
    rankingClickView.setOnClickListener(null);
    rankingClickView = null;
    maleClickView.setOnClickListener(null);
    maleClickView = null;
    femaleClickView.setOnClickListener(null);
    femaleClickView = null;
    weekRefreshClickView.setOnClickListener(null);
    weekRefreshClickView = null;
    maleRefreshClickView.setOnClickListener(null);
    maleRefreshClickView = null;
    femaleRefreshClickView.setOnClickListener(null);
    femaleRefreshClickView = null;
  }
}
