package com.wellano.chat.carfriend_bf.module_sign.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.wellano.chat.carfriend_bf.lib_common.adapter.NomalPagerAdapter;

import java.util.List;

/**
 * The two pages of the sign-in hub (today, history): lib_common's NomalPagerAdapter, which takes
 * the same two arguments in the other order.
 */
public class SignPagerAdapter extends NomalPagerAdapter {

    public SignPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // This only reorders the arguments. The pages keep the list's order: today, then history.
        super(fragments, fm);
    }
}
