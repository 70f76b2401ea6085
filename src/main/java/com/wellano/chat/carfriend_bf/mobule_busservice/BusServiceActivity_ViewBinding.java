/*
 * Fills BusServiceActivity's five annotated view fields by looking each id up in a view tree, and
 * clears them again in unbind.
 */
package com.wellano.chat.carfriend_bf.mobule_busservice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BusServiceActivity_ViewBinding implements Unbinder {
    private BusServiceActivity target;

    @UiThread
    public BusServiceActivity_ViewBinding(BusServiceActivity target) {
        // Uses the window's decor view as the root, so every id is searched in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BusServiceActivity_ViewBinding(BusServiceActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type. The
        // quoted field name is used in that error.
        target.mBindValueTv = Utils.findRequiredViewAsType(source, com.wellano.chat.carfriend_bf.lib_common.R.id.bus_service_bind_value_tv, "field 'mBindValueTv'", TextView.class);
        target.mGoBindTv = Utils.findRequiredViewAsType(source, com.wellano.chat.carfriend_bf.lib_common.R.id.bus_service_go_bind_tv, "field 'mGoBindTv'", TextView.class);
        target.mSearchRl = Utils.findRequiredViewAsType(source, com.wellano.chat.carfriend_bf.lib_common.R.id.bus_service_search_rl, "field 'mSearchRl'", RelativeLayout.class);
        target.mRealTimeRl = Utils.findRequiredViewAsType(source, com.wellano.chat.carfriend_bf.lib_common.R.id.bus_service_real_time_rl, "field 'mRealTimeRl'", RelativeLayout.class);
        target.mLineRv = Utils.findRequiredViewAsType(source, com.wellano.chat.carfriend_bf.lib_common.R.id.bus_service_line_rv, "field 'mLineRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BusServiceActivity target = this.target;
        // unbind works only once, because target is set to null before the fields are cleared; a
        // second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBindValueTv = null;
        target.mGoBindTv = null;
        target.mSearchRl = null;
        target.mRealTimeRl = null;
        target.mLineRv = null;
    }
}
