/*
 * Fills BindSchoolActivity's three view fields and routes confirm_info clicks to its onClick.
 * unbind undoes both and may only run once.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellano.chat.carfriend_bf.lib_common.R;

public class BindSchoolActivity_ViewBinding implements Unbinder {
  private BindSchoolActivity target;

  private View view2131492988;

  @UiThread
  public BindSchoolActivity_ViewBinding(BindSchoolActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindSchoolActivity_ViewBinding(final BindSchoolActivity target, View source) {
    this.target = target;

    View view;
    target.mSchoolTv = Utils.findRequiredViewAsType(source, R.id.bdschool_selschool_tv, "field 'mSchoolTv'", TextView.class);
    target.mIdCardEt = Utils.findRequiredViewAsType(source, R.id.bdschool_idcard_et, "field 'mIdCardEt'", EditText.class);
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.bdschool_name_et, "field 'mNameEt'", EditText.class);
    // The click goes through DebouncingOnClickListener. The view is kept so unbind can remove the
    // listener.
    view = Utils.findRequiredView(source, R.id.confirm_info, "method 'onClick'");
    view2131492988 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindSchoolActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSchoolTv = null;
    target.mIdCardEt = null;
    target.mNameEt = null;

    view2131492988.setOnClickListener(null);
    view2131492988 = null;
  }
}
