package com.wellano.chat.carfriend_bf.lib_common.base;

/**
 * Presenter holding its view between attachView and detachView; getView() is null outside.
 */
public class BasePresenter<V> {

    private V mView;

    public void attachView(V view) {
        this.mView = view;
    }

    public void detachView() {
        // Drops the reference so the presenter does not keep a finished view alive.
        this.mView = null;
    }

    public V getView() {
        return mView;
    }
}
