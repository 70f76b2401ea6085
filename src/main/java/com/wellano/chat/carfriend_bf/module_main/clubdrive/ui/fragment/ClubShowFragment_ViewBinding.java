/*
 * Binds ClubShowFragment's recycler view and refresh layout for ButterKnife: the constructor finds
 * both in the source view and assigns them to the fragment's fields, and unbind sets both fields
 * back to null.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellano.chat.carfriend_bf.lib_common.R;
import com.wellano.chat.carfriend_bf.lib_common.view.AutoLoadRecyclerView;

public class ClubShowFragment_ViewBinding implements Unbinder {
  private ClubShowFragment target;

  @UiThread
  public ClubShowFragment_ViewBinding(ClubShowFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name is used in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", AutoLoadRecyclerView.class);
    target.mSwipeRefrssh = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefrssh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClubShowFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefrssh = null;
  }
}
