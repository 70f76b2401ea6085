package com.wellano.chat.carfriend_bf.module_question.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.wellano.chat.carfriend_bf.lib_common.adapter.TabFragmentAdapter;

import java.util.List;

/**
 * The two pages of the ranking screen (all rankings, my own scores), without titles.
 */
public class RankPagerAdapter extends TabFragmentAdapter {

    public RankPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // The titles array has one entry per fragment, all null.
        super(fragments, new String[fragments.size()], fm, null);
    }
}
