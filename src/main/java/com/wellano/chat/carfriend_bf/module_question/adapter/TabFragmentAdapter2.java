/*
 * Feeds the question pages of a practice session to the shared TabFragmentAdapter, with one null
 * title per page.
 */
package com.wellano.chat.carfriend_bf.module_question.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.wellano.chat.carfriend_bf.lib_common.adapter.TabFragmentAdapter;
import com.wellano.chat.carfriend_bf.module_question.fragment.DetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The question pages of a practice session, one DetailFragment each, without titles.
 */
public class TabFragmentAdapter2 extends TabFragmentAdapter {

    public TabFragmentAdapter2(List<DetailFragment> fragments, FragmentManager fm) {
        // The list is copied into a List<Fragment>, since a List<DetailFragment> is not one; no
        // Activity is passed.
        super(new ArrayList<Fragment>(fragments), new String[fragments.size()], fm, null);
    }
}
