/*
 * Base for home-screen sections: the constructor stores the container and activity, sets the
 * static application Context once for all subclasses, then calls findViews, init and setListener
 * in that order, before subclass fields initialize.
 */
package com.wellano.chat.carfriend_bf.module_main.home;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/**
 * 功能模块的基类
 *
 */
public abstract class HomeBase {

    protected static Context mContext;
    protected Activity mActivity;
    protected ViewGroup mViewContainer;

    public HomeBase(ViewGroup viewContainer, Activity activity) {
        if (mContext == null) {
            mContext = activity.getApplicationContext();
        }
        mViewContainer = viewContainer;
        mActivity = activity;
        findViews();
        init();
        setListener();
    }

    protected abstract void findViews();

    protected abstract void init();

    protected abstract void setListener();
}
