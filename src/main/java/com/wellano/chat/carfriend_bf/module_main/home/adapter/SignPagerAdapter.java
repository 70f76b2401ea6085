package com.wellano.chat.carfriend_bf.module_main.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.wellano.chat.carfriend_bf.lib_common.adapter.NomalPagerAdapter;

import java.util.List;

/**
 * Pages of the sign-up tab, one course list per course type: the plain fragment pages of
 * NomalPagerAdapter.
 */
public class SignPagerAdapter extends NomalPagerAdapter {

    /**
     * Passes both on unchanged; the pages behave entirely as NomalPagerAdapter makes them.
     */
    public SignPagerAdapter(List<Fragment> fragments, FragmentManager fm) {
        super(fragments, fm);
    }
}
