package com.wellano.chat.carfriend_bf.lib_common.base;

import android.support.annotation.Keep;
import android.view.View;

/**
 * 视图操作者（提供可供子类调用的方法）
 */
@Keep
public interface IViewDelegate {

    /**
     * 返回包含标识说明的view
     * @param type 标识：比如一些按钮相关
     */
    View getView(String type);
}
