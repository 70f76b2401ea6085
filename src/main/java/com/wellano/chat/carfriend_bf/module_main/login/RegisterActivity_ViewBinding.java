/*
 * Connects RegisterActivity to its layout. The constructor finds each view by id under a root
 * view, casts it, stores it in the activity's fields and sends setPassword clicks to onClick.
 * unbind undoes this by nulling the fields and removing the listener. The one-argument constructor
 * uses the window's decor view as the root.
 */
package com.wellano.chat.carfriend_bf.module_main.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellano.chat.carfriend_bf.lib_common.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Kept on its own so unbind can remove the click listener after the activity's field has been
   * cleared.
   */
  private View setPasswordView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, so a layout
    // mismatch fails at binding time.
    target.mPwd = Utils.findRequiredViewAsType(source, R.id.reg_pwd_et, "field 'mPwd'", EditText.class);
    target.mProtocolTv = Utils.findRequiredViewAsType(source, R.id.reg_protocol_tv, "field 'mProtocolTv'", TextView.class);
    target.cb_eye = Utils.findRequiredViewAsType(source, R.id.cb_eye, "field 'cb_eye'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.setPassword, "field 'setPassword' and method 'onClick'");
    target.setPassword = Utils.castView(view, R.id.setPassword, "field 'setPassword'", TextView.class);
    setPasswordView = view;
    // The debouncing listener drops a second click that comes too soon after the first, which
    // limits double submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_pwd = Utils.findRequiredViewAsType(source, R.id.iv_pwd, "field 'iv_pwd'", ImageView.class);
    target.passwordTitle = Utils.findRequiredViewAsType(source, R.id.passwordTitle, "field 'passwordTitle'", TextView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPwd = null;
    target.mProtocolTv = null;
    target.cb_eye = null;
    target.setPassword = null;
    target.iv_pwd = null;
    target.passwordTitle = null;
    target.check = null;

    setPasswordView.setOnClickListener(null);
    setPasswordView = null;
  }
}
