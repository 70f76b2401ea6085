/*
 * Connects CarTypeActivity's four row views. Each view is looked up in a source view, stored in
 * the activity's matching field, and given a click listener that forwards to the activity's
 * onClick. The views are also kept here, so unbind() can later clear both the activity fields and
 * the listeners.
 */
package com.wellano.chat.carfriend_bf.module_question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CarTypeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); null means the bindings are already released.
   */
  private CarTypeActivity target;

  /**
   * Kept only so unbind() can remove this row's listener.
   */
  private View rlXiaocheClickView;
  private View rlHuocheClickView;
  private View rlKecheClickView;
  private View rlMotuocheClickView;

  @UiThread
  public CarTypeActivity_ViewBinding(CarTypeActivity target) {
    // Uses the window's decor view as the search root, so all four ids must appear somewhere in
    // the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarTypeActivity_ViewBinding(final CarTypeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using the given description, when the id is absent, rather than
    // leaving the field null.
    view = Utils.findRequiredView(source, R.id.rl_xiaoche_chexing, "field 'rlXiaocheChexing' and method 'onClick'");
    target.rlXiaocheChexing = Utils.castView(view, R.id.rl_xiaoche_chexing, "field 'rlXiaocheChexing'", RelativeLayout.class);
    rlXiaocheClickView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, then passes the
    // accepted click to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_huoche_chexing, "field 'rlHuocheChexing' and method 'onClick'");
    target.rlHuocheChexing = Utils.castView(view, R.id.rl_huoche_chexing, "field 'rlHuocheChexing'", RelativeLayout.class);
    rlHuocheClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_keche_chexing, "field 'rlKecheChexing' and method 'onClick'");
    target.rlKecheChexing = Utils.castView(view, R.id.rl_keche_chexing, "field 'rlKecheChexing'", RelativeLayout.class);
    rlKecheClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_motuoche_chexing, "field 'rlMotuocheChexing' and method 'onClick'");
    target.rlMotuocheChexing = Utils.castView(view, R.id.rl_motuoche_chexing, "field 'rlMotuocheChexing'", RelativeLayout.class);
    rlMotuocheClickView = view;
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
    CarTypeActivity target = this.target;
    // A second unbind() call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlXiaocheChexing = null;
    target.rlHuocheChexing = null;
    target.rlKecheChexing = null;
    target.rlMotuocheChexing = null;

    // Removing the listeners drops the anonymous handlers, each of which holds a reference to the
    // activity.
    rlXiaocheClickView.setOnClickListener(null);
    rlXiaocheClickView = null;
    rlHuocheClickView.setOnClickListener(null);
    rlHuocheClickView = null;
    rlKecheClickView.setOnClickListener(null);
    rlKecheClickView = null;
    rlMotuocheClickView.setOnClickListener(null);
    rlMotuocheClickView = null;
  }
}
