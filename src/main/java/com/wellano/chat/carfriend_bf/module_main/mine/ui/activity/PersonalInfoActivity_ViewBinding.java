/*
 * Binds the profile activity's views in ButterKnife's style. The constructor looks up each view by
 * id, stores it in the activity's fields, and gives each clickable row a DebouncingOnClickListener
 * that forwards to target.onClick. It keeps its own reference to each clickable row, so unbind can
 * remove those listeners and null the fields once the activity is done. Construction must run on
 * the UI thread with the layout already set, because every lookup is required and throws when a
 * view is missing.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.ui.activity;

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

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null here marks the binding as already cleared.
   */
  private PersonalInfoActivity target;

  /**
   * One reference per clickable row, kept only so unbind can detach the listeners after the
   * target's fields are cleared.
   */
  private View viewHeadRl;

  private View viewNickRl;

  private View viewPhoneRl;

  private View viewPwdRl;

  private View viewCityRl;

  private View viewSchoolRl;

  private View viewCardRl;

  private View viewNameRl;

  private View viewRelRenzheng;

  private View viewBindWxRl;

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, quoting the field description, when the id is absent or the
    // view has the wrong type.
    target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.pinfo_head_img, "field 'mHeadIv'", ImageView.class);
    target.mNicknameTv = Utils.findRequiredViewAsType(source, R.id.pinfo_nickname, "field 'mNicknameTv'", TextView.class);
    target.mPhoneNum = Utils.findRequiredViewAsType(source, R.id.pinfo_phone, "field 'mPhoneNum'", TextView.class);
    target.mPwd = Utils.findRequiredViewAsType(source, R.id.pinfo_pwd, "field 'mPwd'", TextView.class);
    target.bind_wx = Utils.findRequiredViewAsType(source, R.id.bind_wx, "field 'bind_wx'", TextView.class);
    target.mCity = Utils.findRequiredViewAsType(source, R.id.pinfo_city, "field 'mCity'", TextView.class);
    target.mSchool = Utils.findRequiredViewAsType(source, R.id.pinfo_school, "field 'mSchool'", TextView.class);
    target.mIdCard = Utils.findRequiredViewAsType(source, R.id.pinfo_card, "field 'mIdCard'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.pinfo_name, "field 'mName'", TextView.class);
    // Each clickable row is found once as a plain View, cast for the field and kept for unbind;
    // the description names both the field and onClick so a failed lookup says what needed it.
    view = Utils.findRequiredView(source, R.id.pinfo_head_rl, "field 'mHeadRl' and method 'onClick'");
    target.mHeadRl = Utils.castView(view, R.id.pinfo_head_rl, "field 'mHeadRl'", RelativeLayout.class);
    viewHeadRl = view;
    // The debouncing wrapper drops a click that arrives before the previous one has finished, so a
    // fast double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pinfo_nick_rl, "field 'mNickRl' and method 'onClick'");
    target.mNickRl = Utils.castView(view, R.id.pinfo_nick_rl, "field 'mNickRl'", RelativeLayout.class);
    viewNickRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pinfo_phone_rl, "field 'mPhoneRl' and method 'onClick'");
    target.mPhoneRl = Utils.castView(view, R.id.pinfo_phone_rl, "field 'mPhoneRl'", RelativeLayout.class);
    viewPhoneRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pinfo_pwd_rl, "field 'mPwdRl' and method 'onClick'");
    target.mPwdRl = Utils.castView(view, R.id.pinfo_pwd_rl, "field 'mPwdRl'", RelativeLayout.class);
    viewPwdRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pinfo_city_rl, "field 'mCityRl' and method 'onClick'");
    target.mCityRl = Utils.castView(view, R.id.pinfo_city_rl, "field 'mCityRl'", RelativeLayout.class);
    viewCityRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pinfo_school_rl, "field 'mSchoolRl' and method 'onClick'");
    target.mSchoolRl = Utils.castView(view, R.id.pinfo_school_rl, "field 'mSchoolRl'", RelativeLayout.class);
    viewSchoolRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pinfo_card_rl, "field 'mCardRl' and method 'onClick'");
    target.mCardRl = Utils.castView(view, R.id.pinfo_card_rl, "field 'mCardRl'", RelativeLayout.class);
    viewCardRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pinfo_name_rl, "field 'mNameRl' and method 'onClick'");
    target.mNameRl = Utils.castView(view, R.id.pinfo_name_rl, "field 'mNameRl'", RelativeLayout.class);
    viewNameRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_wx_rl, "field 'bind_wx_rl' and method 'onClick'");
    target.bind_wx_rl = Utils.castView(view, R.id.bind_wx_rl, "field 'bind_wx_rl'", RelativeLayout.class);
    viewBindWxRl = view;
    // The bind-WeChat row keeps its listener even after binding succeeds; onClick itself ignores
    // taps once the stored flag is "1".
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The verification row has no field here because the activity looks it up in findViews; only
    // its click listener is bound.
    view = Utils.findRequiredView(source, R.id.pinfo_rel_renzheng, "method 'onClick'");
    viewRelRenzheng = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // A second unbind throws instead of silently touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to each bound view, so the fields are null after unbind.
    target.mHeadIv = null;
    target.mNicknameTv = null;
    target.mPhoneNum = null;
    target.mPwd = null;
    target.bind_wx = null;
    target.mCity = null;
    target.mSchool = null;
    target.mIdCard = null;
    target.mName = null;
    target.mHeadRl = null;
    target.mNickRl = null;
    target.mPhoneRl = null;
    target.mPwdRl = null;
    target.mCityRl = null;
    target.mSchoolRl = null;
    target.mCardRl = null;
    target.mNameRl = null;
    target.bind_wx_rl = null;

    // Removes the forwarding listeners from the saved row views so those views no longer reach the
    // activity through them.
    viewHeadRl.setOnClickListener(null);
    viewHeadRl = null;
    viewNickRl.setOnClickListener(null);
    viewNickRl = null;
    viewPhoneRl.setOnClickListener(null);
    viewPhoneRl = null;
    viewPwdRl.setOnClickListener(null);
    viewPwdRl = null;
    viewCityRl.setOnClickListener(null);
    viewCityRl = null;
    viewSchoolRl.setOnClickListener(null);
    viewSchoolRl = null;
    viewCardRl.setOnClickListener(null);
    viewCardRl = null;
    viewNameRl.setOnClickListener(null);
    viewNameRl = null;
    viewBindWxRl.setOnClickListener(null);
    viewBindWxRl = null;
    viewRelRenzheng.setOnClickListener(null);
    viewRelRenzheng = null;
  }
}
