/*
 * Fills the comment fragment's four view fields by looking up their IDs in the inflated layout,
 * and sets them back to null on unbind. ButterKnife.bind in onCreateView creates it, matched by
 * the class name.
 */
package com.wellano.chat.carfriend_bf.module_videoline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellano.chat.carfriend_bf.lib_common.view.StarListView;
import com.wellano.chat.carfriend_bf.lib_common.view.pullableview.RefreshScrollviewLayout;

public class VideonComentFragment_ViewBinding implements Unbinder {
    private VideonComentFragment target;

    @UiThread
    public VideonComentFragment_ViewBinding(VideonComentFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, with the quoted field description
        // in its message, when the ID is missing or the view has another type.
        target.circularImgHead = Utils.findRequiredViewAsType(source, com.wellano.chat.carfriend_bf.lib_common.R.id.circular_img_head, "field 'circularImgHead'", ImageView.class);
        target.tvVidioPost = Utils.findRequiredViewAsType(source, com.wellano.chat.carfriend_bf.lib_common.R.id.tv_vidio_post, "field 'tvVidioPost'", TextView.class);
        target.pingfenListview = Utils.findRequiredViewAsType(source, com.wellano.chat.carfriend_bf.lib_common.R.id.pingfen_listview, "field 'pingfenListview'", StarListView.class);
        target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, com.wellano.chat.carfriend_bf.lib_common.R.id.fb_coment_refresh, "field 'pullToRefreshLayout'", RefreshScrollviewLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideonComentFragment target = this.target;
        // Calling unbind a second time throws. The target is cleared before the fields, so this
        // binder no longer holds a reference to the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.circularImgHead = null;
        target.tvVidioPost = null;
        target.pingfenListview = null;
        target.pullToRefreshLayout = null;
    }
}
