/*
 * Binds the views of an inflated layout to the fields of a VideoHomeFragment and sends clicks from
 * five of them to its onClick method. The constructor finds each view by id under source, casts it
 * and assigns it. For the clickable views it also keeps a reference and sets a debouncing
 * listener. unbind clears the fields and removes those listeners, and it throws if it is called a
 * second time.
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

public class VideoHomeFragment_ViewBinding implements Unbinder {
  private VideoHomeFragment target;

  /**
   * Holds the fragment_video_pre view so its listener can still be removed after the fragment's
   * field is nulled; the four fields after it do the same for their views.
   */
  private View view2131297007;

  private View view2131297060;

  private View view2131297068;

  private View view2131297064;

  private View view2131296679;

  @UiThread
  public VideoHomeFragment_ViewBinding(final VideoHomeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fragment_video_pre, "field 'fragmentVideoPre' and method 'onClick'");
    target.fragmentVideoPre = Utils.castView(view, R.id.fragment_video_pre, "field 'fragmentVideoPre'", ImageView.class);
    view2131297007 = view;
    // The listener passes the clicked view to target.onClick, which has to tell the five sources
    // apart by that view. The debouncing listener drops a click that follows another in the same
    // main-thread turn.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This captures the constructor parameter, so the listener keeps reaching the fragment
        // after this.target is nulled until unbind removes it.
        target.onClick(p0);
      }
    });
    target.fragmentVideoGoon = Utils.findRequiredViewAsType(source, R.id.fragment_video_goon, "field 'fragmentVideoGoon'", RelativeLayout.class);
    // rl_video is looked up and cast with no listener; a layout without this id fails here.
    target.rl_video = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rl_video'", RelativeLayout.class);
    // fragment_video_nex is only looked up and cast in this class, and no listener is set on it
    // here, so its taps do not reach onClick through this binding.
    target.fragmentVideoNex = Utils.findRequiredViewAsType(source, R.id.fragment_video_nex, "field 'fragmentVideoNex'", ImageView.class);
    target.fvError = Utils.findRequiredViewAsType(source, R.id.fv_error, "field 'fvError'", TextView.class);
    target.fvGoonTv = Utils.findRequiredViewAsType(source, R.id.fv_goon_tv, "field 'fvGoonTv'", TextView.class);
    target.fvStudyingTv = Utils.findRequiredViewAsType(source, R.id.fv_studying_tv, "field 'fvStudyingTv'", TextView.class);
    // fragment_video_outline needs the raw View for its listener and kept reference, so the lookup
    // and the cast are done as two separate calls.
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
    // The id fragment_video_wave decides which view fills fvWave, and that view must be a
    // CircleWaveView.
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
    // Reads target into a local before clearing the field, so the method can still use the
    // fragment while any later call finds null and throws.
    VideoHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that reads these fields gets null.
    target.fragmentVideoPre = null;
    target.fragmentVideoGoon = null;
    target.rl_video = null;
    target.fragmentVideoNex = null;
    target.fvError = null;
    target.fvGoonTv = null;
    target.fvStudyingTv = null;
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

    // Listeners are removed through the kept views because the fragment fields are already null;
    // without this step the five views would keep calling onClick.
    view2131297007.setOnClickListener(null);
    view2131297007 = null;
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
