/*
 * Callback through which a sign record row reports a button click, along with the row's data and
 * position.
 */
package com.wellano.chat.carfriend_bf.module_sign;

import com.wellano.chat.carfriend_bf.module_sign.bean.SignInfo;

/**
 * <p>签到记录条目按钮点击回调</p>
 */

public interface SignViewItemClick {

    /**
     * btnID is a plain int code; SignHistoryFragment handles 1200, 1201, 1202, 1204 and 1205 and
     * ignores every other value.
     */
    void onItemClick(SignInfo detail, int position, int btnID);
}
