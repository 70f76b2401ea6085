/*
 * Connects five view fields of ModifyPhoneActivity (mCode, mVoice, mGetVerify, new_phone_tv,
 * confirmModify) to views by id and clears them on unbind. When given only the activity, it
 * searches the window's decor view.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellano.chat.carfriend_bf.lib_common.R;
import com.wellano.chat.carfriend_bf.lib_common.view.PhoneCode;

public class ModifyPhoneActivity_ViewBinding implements Unbinder {
  private ModifyPhoneActivity target;

  @UiThread
  public ModifyPhoneActivity_ViewBinding(ModifyPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPhoneActivity_ViewBinding(ModifyPhoneActivity target, View source) {
    this.target = target;

    // mCode must be a PhoneCode and the other four must be TextViews; a missing id or a different
    // type makes the lookup fail, naming the field.
    target.mCode = Utils.findRequiredViewAsType(source, R.id.newphone_code_et, "field 'mCode'", PhoneCode.class);
    target.mVoice = Utils.findRequiredViewAsType(source, R.id.newphone_voice_tv, "field 'mVoice'", TextView.class);
    target.mGetVerify = Utils.findRequiredViewAsType(source, R.id.newphone_verifyCode_btn, "field 'mGetVerify'", TextView.class);
    target.new_phone_tv = Utils.findRequiredViewAsType(source, R.id.new_phone_tv, "field 'new_phone_tv'", TextView.class);
    target.confirmModify = Utils.findRequiredViewAsType(source, R.id.confirmModify, "field 'confirmModify'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPhoneActivity target = this.target;
    // Calling unbind twice throws because target was cleared the first time; the fields are nulled
    // so the activity stops holding these views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCode = null;
    target.mVoice = null;
    target.mGetVerify = null;
    target.new_phone_tv = null;
    target.confirmModify = null;
  }
}
