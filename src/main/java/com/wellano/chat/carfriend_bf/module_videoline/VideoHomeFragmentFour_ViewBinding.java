/*
 * Binds the views of an inflated layout to the fields of a VideoHomeFragmentFour and sends clicks
 * from six of those views to its onClick method. The constructor looks up each view by id under
 * source, casts it to the field's type and assigns it. For each clickable view it also keeps its
 * own reference and installs a debouncing click listener. unbind reverses this: it clears the
 * target and all its view fields, then detaches the six listeners through the kept references.
 * Build it once, after the layout exists, and call unbind exactly once, because a second call
 * throws.
 */
package com.wellano.chat.carfriend_bf.module_videoline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellano.chat.carfriend_bf.lib_common.R;
import com.wellano.chat.carfriend_bf.lib_common.view.CircleWaveView;
import com.wellano.chat.carfriend_bf.lib_common.view.pullableview.MyFreshScrollview;

public class VideoHomeFragmentFour_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null value here is how unbind detects that
   * it has already run.
   */
  private VideoHomeFragmentFour target;

  /**
   * Keeps the view found under fragment_video_pre so unbind can remove its listener after the
   * fragment's own field has been cleared; the next five fields do the same for their views.
   */
  private View view2131297007;

  private View view2131297014;

  private View view2131297060;

  private View view2131297068;

  private View view2131297064;

  private View view2131296679;

  @UiThread
  public VideoHomeFragmentFour_ViewBinding(final VideoHomeFragmentFour target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast are separate steps because the raw View is also needed for the
    // listener and for the kept reference.
    view = Utils.findRequiredView(source, R.id.fragment_video_pre, "field 'fragmentVideoPre' and method 'onClick'");
    target.fragmentVideoPre = Utils.castView(view, R.id.fragment_video_pre, "field 'fragmentVideoPre'", ImageView.class);
    view2131297007 = view;
    // Every click is passed to target.onClick along with the clicked view, so onClick must tell
    // its six sources apart by that view. The debouncing listener ignores a click that follows
    // another click in the same main-thread turn.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This uses the final constructor parameter, not the field, so the listener still reaches
        // the fragment after unbind nulls this.target; only removing the listener in unbind stops
        // these calls.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_video_nex, "field 'fragmentVideoNex' and method 'onClick'");
    target.fragmentVideoNex = Utils.castView(view, R.id.fragment_video_nex, "field 'fragmentVideoNex'", ImageView.class);
    view2131297014 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which looks up and casts in one
    // call and keeps no reference in this class.
    target.fvError = Utils.findRequiredViewAsType(source, R.id.fv_error, "field 'fvError'", TextView.class);
    target.fvGoonTv = Utils.findRequiredViewAsType(source, R.id.fv_goon_tv, "field 'fvGoonTv'", TextView.class);
    target.fvStudyingTv = Utils.findRequiredViewAsType(source, R.id.fv_studying_tv, "field 'fvStudyingTv'", TextView.class);
    target.fragmentVideoGoon = Utils.findRequiredViewAsType(source, R.id.fragment_video_goon, "field 'fragmentVideoGoon'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_video_outline, "field 'fragmentVideoOutline' and method 'onClick'");
    target.fragmentVideoOutline = Utils.castView(view, R.id.fragment_video_outline, "field 'fragmentVideoOutline'", RelativeLayout.class);
    view2131297060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fragmentVideoScoreTv = Utils.findRequiredViewAsType(source, R.id.fragment_video_score_tv, "field 'fragmentVideoScoreTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_video_synthesis, "field 'fragmentVideoSynthesis' and method 'onClick'");
    target.fragmentVideoSynthesis = Utils.castView(view, R.id.fragment_video_synthesis, "field 'fragmentVideoSynthesis'", RelativeLayout.class);
    view2131297068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_video_store, "field 'fragmentVideoStore' and method 'onClick'");
    target.fragmentVideoStore = Utils.castView(view, R.id.fragment_video_store, "field 'fragmentVideoStore'", RelativeLayout.class);
    view2131297064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fvTotalTv = Utils.findRequiredViewAsType(source, R.id.fv_total_tv, "field 'fvTotalTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fv_call, "field 'fvCall' and method 'onClick'");
    target.fvCall = Utils.castView(view, R.id.fv_call, "field 'fvCall'", TextView.class);
    view2131296679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id fragment_video_wave, not the field name, decides which view is bound here; the view
    // must be a CircleWaveView or the cast fails.
    target.fvWave = Utils.findRequiredViewAsType(source, R.id.fragment_video_wave, "field 'fvWave'", CircleWaveView.class);
    target.xiamge = Utils.findRequiredViewAsType(source, R.id.xiamge, "field 'xiamge'", ImageView.class);
    target.xiamge2 = Utils.findRequiredViewAsType(source, R.id.xiamge2, "field 'xiamge2'", ImageView.class);
    target.xiamge3 = Utils.findRequiredViewAsType(source, R.id.xiamge3, "field 'xiamge3'", ImageView.class);
    target.shoucang = Utils.findRequiredViewAsType(source, R.id.shoucang, "field 'shoucang'", ImageView.class);
    target.fvLookTv = Utils.findRequiredViewAsType(source, R.id.fv_look_tv, "field 'fvLookTv'", TextView.class);
    target.fvLookSubTv = Utils.findRequiredViewAsType(source, R.id.fv_look_sub_tv, "field 'fvLookSubTv'", TextView.class);
    target.fvScoreTv = Utils.findRequiredViewAsType(source, R.id.fv_score_tv, "field 'fvScoreTv'", TextView.class);
    target.fragmentVideoScoreSubTv = Utils.findRequiredViewAsType(source, R.id.fragment_video_score_sub_tv, "field 'fragmentVideoScoreSubTv'", TextView.class);
    target.fvCollectTv = Utils.findRequiredViewAsType(source, R.id.fv_collect_tv, "field 'fvCollectTv'", TextView.class);
    target.fvCollectSubTv = Utils.findRequiredViewAsType(source, R.id.fv_collect_sub_tv, "field 'fvCollectSubTv'", TextView.class);
    target.relTitlview = Utils.findRequiredViewAsType(source, R.id.rel_title, "field 'relTitlview'", RelativeLayout.class);
    target.freshScrollview = Utils.findRequiredViewAsType(source, R.id.my_srollview_listenter, "field 'freshScrollview'", MyFreshScrollview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before nulling the field, so the rest of the method can still
    // reach the fragment while a repeated call sees null and throws.
    VideoHomeFragmentFour target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views of a layout it no longer uses;
    // fragment code that reads them after unbind gets null.
    target.fragmentVideoPre = null;
    target.fragmentVideoNex = null;
    target.fvError = null;
    target.fvGoonTv = null;
    target.fvStudyingTv = null;
    target.fragmentVideoGoon = null;
    target.fragmentVideoOutline = null;
    target.fragmentVideoScoreTv = null;
    target.fragmentVideoSynthesis = null;
    target.fragmentVideoStore = null;
    target.fvTotalTv = null;
    target.fvCall = null;
    target.fvWave = null;
    target.xiamge = null;
    target.xiamge2 = null;
    target.xiamge3 = null;
    target.shoucang = null;
    target.fvLookTv = null;
    target.fvLookSubTv = null;
    target.fvScoreTv = null;
    target.fragmentVideoScoreSubTv = null;
    target.fvCollectTv = null;
    target.fvCollectSubTv = null;
    target.relTitlview = null;
    target.freshScrollview = null;

    // Listener removal comes last and uses the kept views because the fragment's fields were just
    // cleared; without it, these views would go on calling the fragment's onClick.
    view2131297007.setOnClickListener(null);
    view2131297007 = null;
    view2131297014.setOnClickListener(null);
    view2131297014 = null;
    view2131297060.setOnClickListener(null);
    view2131297060 = null;
    view2131297068.setOnClickListener(null);
    view2131297068 = null;
    view2131297064.setOnClickListener(null);
    view2131297064 = null;
    view2131296679.setOnClickListener(null);
    view2131296679 = null;
  }
}
