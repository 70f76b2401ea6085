package com.wellano.chat.carfriend_bf.module_studyrate.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.wellano.chat.carfriend_bf.lib_common.adapter.NomalPagerAdapter;

import java.util.List;

/**
 * The three pages of the study progress (base, training, exam): lib_common's NomalPagerAdapter,
 * which takes the same two arguments in the other order.
 */
public class TrainPagerAdapter extends NomalPagerAdapter {

    public TrainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // This only reorders the arguments. The pages keep the list's order: base, training, exam.
        super(fragments, fm);
    }
}
