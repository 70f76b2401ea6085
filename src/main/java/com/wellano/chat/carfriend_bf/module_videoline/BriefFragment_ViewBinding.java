/*
 * Links BriefFragment's three bound view fields to views found by ID and type in the inflated
 * layout, and clears them again on unbind.
 */
package com.wellano.chat.carfriend_bf.module_videoline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellano.chat.carfriend_bf.lib_common.view.StarListView;

public class BriefFragment_ViewBinding implements Unbinder {
  private BriefFragment target;

  @UiThread
  public BriefFragment_ViewBinding(BriefFragment target, View source) {
    this.target = target;

    target.fvChapter = Utils.findRequiredViewAsType(source, R.id.fv_chapter, "field 'fvChapter'", TextView.class);
    target.fbListview = Utils.findRequiredViewAsType(source, R.id.fb_listview, "field 'fbListview'", StarListView.class);
    target.fbRecycler = Utils.findRequiredViewAsType(source, R.id.fb_recycler, "field 'fbRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BriefFragment target = this.target;
    // Unbinding is one-shot: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fvChapter = null;
    target.fbListview = null;
    target.fbRecycler = null;
  }
}
