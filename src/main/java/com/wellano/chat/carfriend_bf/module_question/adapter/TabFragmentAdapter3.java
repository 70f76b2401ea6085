/*
 * Feeds the question pages of a mock exam to the shared TabFragmentAdapter, together with the
 * caller's titles.
 */
package com.wellano.chat.carfriend_bf.module_question.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.wellano.chat.carfriend_bf.lib_common.adapter.TabFragmentAdapter;
import com.wellano.chat.carfriend_bf.module_question.fragment.DetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The question pages of a mock exam, one DetailFragment each, with their titles.
 */
public class TabFragmentAdapter3 extends TabFragmentAdapter {

    public TabFragmentAdapter3(List<DetailFragment> fragments, String[] titles, FragmentManager fm, Context context) {
        // The context must be an Activity or the cast throws ClassCastException; the fragments are
        // copied into a List<Fragment> for the superclass.
        super(new ArrayList<Fragment>(fragments), titles, fm, (Activity) context);
    }
}
