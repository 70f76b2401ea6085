package com.wellano.chat.carfriend_bf.module_videoline.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.wellano.chat.carfriend_bf.lib_common.adapter.NomalPagerAdapter;
import com.wellano.chat.carfriend_bf.module_videoline.VideoSubjectFragment;

import java.util.Collections;
import java.util.List;

/**
 * One page per exercise question: lib_common's NomalPagerAdapter over a read-only view of the
 * caller's list, which is refilled with new pages when the questions change, so after
 * notifyDataSetChanged every page is made again from it.
 */
public class TabFragmentAdapter extends NomalPagerAdapter {

    public TabFragmentAdapter(List<VideoSubjectFragment> fragments, FragmentManager fm) {
        // A read-only view, not a copy. Refilling the caller's list changes the pages, and the
        // adapter can't alter the list itself.
        super(Collections.<Fragment>unmodifiableList(fragments), fm);
    }
}
