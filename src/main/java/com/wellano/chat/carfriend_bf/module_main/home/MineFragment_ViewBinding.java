/*
 * Wires the views of MineFragment's layout into the fragment's fields and sends clicks on two of
 * them to the fragment's onClick. unbind undoes both. The constructor looks up each id in the
 * source view. Butterknife's required lookups throw when an id is missing or the view has a
 * different type, so the layout must contain all fourteen views. The two clickable views are kept
 * in this object's own fields, so unbind can still remove their listeners after it has cleared the
 * fragment's fields.
 */
package com.wellano.chat.carfriend_bf.module_main.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellano.chat.carfriend_bf.lib_common.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * This is the fragment whose fields get filled. unbind sets it to null, and that null is how a
   * second unbind call is detected.
   */
  private MineFragment target;

  /**
   * Keeps the login row so its click listener can be removed in unbind.
   */
  private View view7f0c01d0;

  /**
   * Keeps the personal row for the same reason as the login row.
   */
  private View view7f0c01d4;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception message if this id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.mine_login_rl, "field 'mLoginRl' and method 'onClick'");
    target.mLoginRl = Utils.castView(view, R.id.mine_login_rl, "field 'mLoginRl'", LinearLayout.class);
    view7f0c01d0 = view;
    // Butterknife's debouncing listener filters rapid repeated taps before calling doClick. Each
    // tap that gets through is forwarded with the tapped view, so the fragment's onClick can tell
    // the two rows apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.mine_head_img, "field 'mHeadIv'", ImageView.class);
    target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.mine_username_tv, "field 'mUsernameTv'", TextView.class);
    target.mMoodTv = Utils.findRequiredViewAsType(source, R.id.mine_mood_tv, "field 'mMoodTv'", TextView.class);
    target.mHomeRl = Utils.findRequiredViewAsType(source, R.id.mine_home_rl, "field 'mHomeRl'", RelativeLayout.class);
    target.mOrderRl = Utils.findRequiredViewAsType(source, R.id.mine_order_rl, "field 'mOrderRl'", RelativeLayout.class);
    target.mServiceRl = Utils.findRequiredViewAsType(source, R.id.mine_service_rl, "field 'mServiceRl'", RelativeLayout.class);
    target.mFeedRl = Utils.findRequiredViewAsType(source, R.id.mine_feed_rl, "field 'mFeedRl'", RelativeLayout.class);
    target.mSetRl = Utils.findRequiredViewAsType(source, R.id.mine_set_rl, "field 'mSetRl'", ImageView.class);
    target.lv_noInternet = Utils.findRequiredViewAsType(source, R.id.mine_noInternet, "field 'lv_noInternet'", LinearLayout.class);
    target.set_sign_rl = Utils.findRequiredViewAsType(source, R.id.set_sign_rl, "field 'set_sign_rl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mine_persional_rl, "field 'mine_persional_rl' and method 'onClick'");
    target.mine_persional_rl = Utils.castView(view, R.id.mine_persional_rl, "field 'mine_persional_rl'", RelativeLayout.class);
    view7f0c01d4 = view;
    // This view shares the same fragment onClick as the login row, so the handler must branch on
    // the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.viewpager_mine = Utils.findRequiredViewAsType(source, R.id.viewpager_mine, "field 'viewpager_mine'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to the bound views.
    target.mLoginRl = null;
    target.mHeadIv = null;
    target.mUsernameTv = null;
    target.mMoodTv = null;
    target.mHomeRl = null;
    target.mOrderRl = null;
    target.mServiceRl = null;
    target.mFeedRl = null;
    target.mSetRl = null;
    target.lv_noInternet = null;
    target.set_sign_rl = null;
    target.mine_persional_rl = null;
    target.scrollView = null;
    target.viewpager_mine = null;

    // Uses the saved view references, because the matching fragment fields were nulled just above.
    view7f0c01d0.setOnClickListener(null);
    view7f0c01d0 = null;
    view7f0c01d4.setOnClickListener(null);
    view7f0c01d4 = null;
  }
}
