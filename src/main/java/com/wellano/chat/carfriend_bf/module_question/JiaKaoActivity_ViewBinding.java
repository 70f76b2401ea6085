/*
 * Binds JiaKaoActivity's ViewPager field from a view tree and clears it again on unbind. A second
 * unbind throws.
 */
package com.wellano.chat.carfriend_bf.module_question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class JiaKaoActivity_ViewBinding implements Unbinder {
  private JiaKaoActivity target;

  @UiThread
  public JiaKaoActivity_ViewBinding(JiaKaoActivity target) {
    // Searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JiaKaoActivity_ViewBinding(JiaKaoActivity target, View source) {
    this.target = target;

    // Throws if no view with this id of type ViewPager exists.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JiaKaoActivity target = this.target;
    // target is nulled on the first unbind, so a repeat call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
