package com.wellano.chat.carfriend_bf.lib_common.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the map screens; they set their own content and drive their MapView themselves.
 */
public class BaseMapActivity extends FragmentActivity {
}
