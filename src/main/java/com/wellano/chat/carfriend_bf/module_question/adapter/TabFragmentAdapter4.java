/*
 * Gives the subject pages of the question bank's home to the shared TabFragmentAdapter, with one
 * null title each.
 */
package com.wellano.chat.carfriend_bf.module_question.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.wellano.chat.carfriend_bf.lib_common.adapter.TabFragmentAdapter;
import com.wellano.chat.carfriend_bf.module_question.fragment.JiaKaoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The subject pages of the question bank's home (subject 1, subject 4), without titles.
 */
public class TabFragmentAdapter4 extends TabFragmentAdapter {

    public TabFragmentAdapter4(List<JiaKaoFragment> fragments, FragmentManager fm) {
        // The list is copied to fit the superclass's List<Fragment>, and the title array is sized
        // to the page count.
        super(new ArrayList<Fragment>(fragments), new String[fragments.size()], fm, null);
    }
}
