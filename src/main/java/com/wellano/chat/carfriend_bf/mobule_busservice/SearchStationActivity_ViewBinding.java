/*
 * Binds SearchStationActivity's views by id from a source view into its fields, and sends taps on
 * the location and traffic buttons to its onClick(View). The source is the window's decor view
 * unless another one is passed in. unbind undoes this by clearing the seven fields and the two
 * click listeners, and it can run only once.
 */
package com.wellano.chat.carfriend_bf.mobule_busservice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.wellano.chat.carfriend_bf.lib_common.view.TitleView;

/**
 * ButterKnife's binding of SearchStationActivity (what its annotation processor writes for the
 * class's @BindView and @OnClick): the seven views, and the location and traffic buttons' clicks.
 */
public class SearchStationActivity_ViewBinding implements Unbinder {
  private SearchStationActivity target;

  /**
   * The clicked views are kept here so unbind can remove their listeners without looking them up
   * again.
   */
  private View view_loc_btn;

  private View view_traffic_btn;

  @UiThread
  public SearchStationActivity_ViewBinding(SearchStationActivity target) {
    // Searching from the decor view finds the ids anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchStationActivity_ViewBinding(final SearchStationActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw when an id is missing or of the wrong type, and the quoted text
    // names the field in that error.
    target.mAutoEdit = Utils.findRequiredViewAsType(source, R.id.activity_search_station_auto_et, "field 'mAutoEdit'", EditText.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.activity_search_station_map, "field 'mMapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.activity_search_station_loc_btn, "field 'mLocationBtn' and method 'onClick'");
    target.mLocationBtn = Utils.castView(view, R.id.activity_search_station_loc_btn, "field 'mLocationBtn'", TextView.class);
    view_loc_btn = view;
    // The debouncing listener ignores rapid repeat taps, so a fast double tap reaches onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_search_station_traffic_btn, "field 'mStatBtn' and method 'onClick'");
    target.mStatBtn = Utils.castView(view, R.id.activity_search_station_traffic_btn, "field 'mStatBtn'", TextView.class);
    view_traffic_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.activity_search_station_title, "field 'mTitle'", TitleView.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.activity_search_station_search_btn, "field 'btnSearch'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.activity_search_station_close_btn, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchStationActivity target = this.target;
    // A second unbind finds target null and throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAutoEdit = null;
    target.mMapView = null;
    target.mLocationBtn = null;
    target.mStatBtn = null;
    target.mTitle = null;
    target.btnSearch = null;
    target.ivDelete = null;

    // Clearing the listeners breaks the views' link to this binding and, through it, to the
    // activity.
    view_loc_btn.setOnClickListener(null);
    view_loc_btn = null;
    view_traffic_btn.setOnClickListener(null);
    view_traffic_btn = null;
  }
}
