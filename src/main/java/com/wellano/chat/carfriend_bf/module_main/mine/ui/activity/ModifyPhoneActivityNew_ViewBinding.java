/*
 * Connects ModifyPhoneActivityNew's three view fields to the views with matching ids and clears
 * them again on unbind. The one-argument constructor searches the activity window's decor view,
 * and unbind nulls each field and may run only once.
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

public class ModifyPhoneActivityNew_ViewBinding implements Unbinder {
  private ModifyPhoneActivityNew target;

  @UiThread
  public ModifyPhoneActivityNew_ViewBinding(ModifyPhoneActivityNew target) {
    // The decor view makes the lookups cover the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPhoneActivityNew_ViewBinding(ModifyPhoneActivityNew target, View source) {
    this.target = target;

    // Each lookup fails, naming the quoted field, if the id is missing or the view has another
    // type.
    target.mCurPhone = Utils.findRequiredViewAsType(source, R.id.newphone_curphone_tv, "field 'mCurPhone'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.newphone_phone_et, "field 'mPhone'", ContainsEmojiEditText.class);
    target.cardview = Utils.findRequiredViewAsType(source, R.id.cardview, "field 'cardview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPhoneActivityNew target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCurPhone = null;
    target.mPhone = null;
    target.cardview = null;
  }
}
