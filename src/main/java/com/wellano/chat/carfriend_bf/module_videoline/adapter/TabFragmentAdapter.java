package com.wellano.chat.carfriend_bf.module_videoline.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.wellano.chat.carfriend_bf.module_videoline.VideoSubjectFragment;

import java.util.List;

/**
 * One page per exercise question. The list is refilled with new pages when the questions change,
 * so after notifyDataSetChanged every page is made again from it.
 */
public class TabFragmentAdapter extends FragmentStatePagerAdapter {
    private List<VideoSubjectFragment> fragments;

    public TabFragmentAdapter(List<VideoSubjectFragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
