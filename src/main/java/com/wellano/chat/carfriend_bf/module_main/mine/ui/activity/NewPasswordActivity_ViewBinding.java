/*
 * Fills NewPasswordActivity's three view fields by id from a root view, or from the window's decor
 * view when no root is given. unbind sets the fields back to null and drops the target, so a
 * second unbind throws.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellano.chat.carfriend_bf.lib_common.R;
import com.wellano.chat.carfriend_bf.lib_common.view.ContainsEmojiEditText;

public class NewPasswordActivity_ViewBinding implements Unbinder {
  private NewPasswordActivity target;

  @UiThread
  public NewPasswordActivity_ViewBinding(NewPasswordActivity target) {
    // Without an explicit root, the views are looked up in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewPasswordActivity_ViewBinding(NewPasswordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception that names the field when the id is missing
    // or the view has the wrong type.
    target.mPwd = Utils.findRequiredViewAsType(source, R.id.newpwd_pwd_et, "field 'mPwd'", ContainsEmojiEditText.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.newpwd_confirm_et, "field 'mConfirm'", ContainsEmojiEditText.class);
    target.cardview = Utils.findRequiredViewAsType(source, R.id.cardview, "field 'cardview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPasswordActivity target = this.target;
    // The target is nulled below, so this check turns any repeat unbind into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPwd = null;
    target.mConfirm = null;
    target.cardview = null;
  }
}
