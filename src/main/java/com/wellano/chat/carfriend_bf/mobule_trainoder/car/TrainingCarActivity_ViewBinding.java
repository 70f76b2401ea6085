/*
 * Binds the views of a TrainingCarActivity layout to the activity's fields and sends clicks on
 * three of them to the activity's onClick. The constructor looks up each view by id under the
 * source view and fails if a required view is missing or has the wrong type. It also keeps its own
 * references to the three clickable views. unbind reverses this by nulling the activity's fields
 * and detaching the click listeners, and it can run only once per binding.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellano.chat.carfriend_bf.lib_common.R;
import com.wellano.chat.carfriend_bf.lib_common.view.StarListView;

/**
 *  TrainingCarActivity_ViewBinding activity——ViewBinding
 */

public class TrainingCarActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value here marks the binding as already cleared.
   */
  private TrainingCarActivity target;

  /**
   * These clickable views are kept so that unbind can remove their listeners without reading the
   * activity's fields, which it has already nulled by then.
   */
  private View jiaoliuView;
  private View gongjiaoGonglueView;
  private View zuifeiXueshiView;

  @UiThread
  public TrainingCarActivity_ViewBinding(TrainingCarActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrainingCarActivity_ViewBinding(final TrainingCarActivity target, View source) {
    this.target = target;

    View view;
    target.imgPersonHead = Utils.findRequiredViewAsType(source, R.id.img_person_head, "field 'imgPersonHead'", ImageView.class);
    target.tvYonghuMing = Utils.findRequiredViewAsType(source, R.id.tv_yonghu_ming, "field 'tvYonghuMing'", TextView.class);
    target.tvYonghuPingri = Utils.findRequiredViewAsType(source, R.id.tv_yonghu_pingri, "field 'tvYonghuPingri'", TextView.class);
    // The description string appears only in the error raised when the view is missing, and names
    // both the field and the click method bound to it.
    view = Utils.findRequiredView(source, R.id.img_jiaoliu, "field 'imgJiaoliu' and method 'onClick'");
    target.imgJiaoliu = Utils.castView(view, R.id.img_jiaoliu, "field 'imgJiaoliu'", ImageView.class);
    jiaoliuView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until it re-enables itself on
    // a later main-thread pass, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.imgGonglue = Utils.findRequiredViewAsType(source, R.id.img_gonglue, "field 'imgGonglue'", ImageView.class);
    target.relYyxcbParent = Utils.findRequiredViewAsType(source, R.id.rel_yyxcb_parent, "field 'relYyxcbParent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_gongjiao_gonglue, "field 'imgGongjiaoGonglue' and method 'onClick'");
    target.imgGongjiaoGonglue = Utils.castView(view, R.id.img_gongjiao_gonglue, "field 'imgGongjiaoGonglue'", ImageView.class);
    gongjiaoGonglueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvShengyuXueshi = Utils.findRequiredViewAsType(source, R.id.tv_shengyu_xueshi, "field 'tvShengyuXueshi'", TextView.class);
    target.tvYiyueXueshi = Utils.findRequiredViewAsType(source, R.id.tv_yiyue_xueshi, "field 'tvYiyueXueshi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_zuifei_xueshi, "field 'tvZuifeiXueshi' and method 'onClick'");
    target.tvZuifeiXueshi = Utils.castView(view, R.id.tv_zuifei_xueshi, "field 'tvZuifeiXueshi'", TextView.class);
    zuifeiXueshiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.lvKemu = Utils.findRequiredViewAsType(source, R.id.lv_kemu, "field 'lvKemu'", StarListView.class);
    target.layoutErrorTvKefu = Utils.findRequiredViewAsType(source, R.id.layout_error_tv_kefu, "field 'layoutErrorTvKefu'", TextView.class);
    target.llXcbTishi = Utils.findRequiredViewAsType(source, R.id.ll_xcb_tishi, "field 'llXcbTishi'", LinearLayout.class);
    target.rl_cancle = Utils.findRequiredViewAsType(source, R.id.rl_cancle, "field 'rl_cancle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainingCarActivity target = this.target;
    // A second call to unbind throws here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding counts as cleared even if a later step
    // throws.
    this.target = null;

    target.imgPersonHead = null;
    target.tvYonghuMing = null;
    target.tvYonghuPingri = null;
    target.imgJiaoliu = null;
    target.imgGonglue = null;
    target.relYyxcbParent = null;
    target.imgGongjiaoGonglue = null;
    target.tvShengyuXueshi = null;
    target.tvYiyueXueshi = null;
    target.tvZuifeiXueshi = null;
    target.lvKemu = null;
    target.layoutErrorTvKefu = null;
    target.llXcbTishi = null;
    target.rl_cancle = null;

    // Each anonymous listener holds the activity, so it is removed to stop the views from keeping
    // the activity reachable.
    jiaoliuView.setOnClickListener(null);
    jiaoliuView = null;
    gongjiaoGonglueView.setOnClickListener(null);
    gongjiaoGonglueView = null;
    zuifeiXueshiView.setOnClickListener(null);
    zuifeiXueshiView = null;
  }
}
