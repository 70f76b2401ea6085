/*
 * Fills the rating bar and comment field of EvaluateVideoActivity from a view tree, and sets them
 * back to null on unbind.
 */
package com.wellano.chat.carfriend_bf.module_videoline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EvaluateVideoActivity_ViewBinding implements Unbinder {
  private EvaluateVideoActivity target;

  @UiThread
  public EvaluateVideoActivity_ViewBinding(EvaluateVideoActivity target) {
    // Uses the window's decor view as the root, so both views must be in the activity's current
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluateVideoActivity_ViewBinding(EvaluateVideoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the view is missing or of
    // another type.
    target.star_evaluate_video = Utils.findRequiredViewAsType(source, com.wellano.chat.carfriend_bf.lib_common.R.id.star_evaluate_video, "field 'star_evaluate_video'", RatingBar.class);
    target.evaluat_comment_video = Utils.findRequiredViewAsType(source, com.wellano.chat.carfriend_bf.lib_common.R.id.evaluat_comment_video, "field 'evaluat_comment_video'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluateVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running again.
    this.target = null;

    target.star_evaluate_video = null;
    target.evaluat_comment_video = null;
  }
}
