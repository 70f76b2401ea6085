package com.wellano.chat.carfriend_bf.lib_common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Fragment pages without titles. setRefresh swaps the page list and rebuilds every page.
 */
public class NomalPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public NomalPagerAdapter(List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * The list is held as given, so later changes to it need setRefresh or notifyDataSetChanged.
     */
    public void setRefresh(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter may destroy a page and ask for it again, so position i must
        // keep giving the fragment meant for it.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The list may hold new fragment objects after setRefresh, so no old page is kept.
        return POSITION_NONE;
    }
}
