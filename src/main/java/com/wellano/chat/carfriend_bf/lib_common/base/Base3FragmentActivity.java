/*
 * Adds three tab title views to the common title bar and lets the subclass set their texts, their
 * clicks and which one is enlarged. The array is filled after the base title bar lookup, in
 * onCreate before findViews, so the setters need that step to have run.
 */
package com.wellano.chat.carfriend_bf.lib_common.base;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.R;

/**
 * Base of the screens whose title bar holds three tab titles, title_tab_one/two/three (layout
 * title_three_tab).
 */
public abstract class Base3FragmentActivity extends BaseFragmentActivity {

    /**
     * Order one, two, three; a layout lacking an id leaves null in that slot.
     */
    private TextView[] titles;

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titles = new TextView[]{(TextView) findViewById(R.id.title_tab_one),
                (TextView) findViewById(R.id.title_tab_two), (TextView) findViewById(R.id.title_tab_three)};
    }

    /**
     * Empty, so subclasses need not find views of their own.
     */
    @Override
    protected void findViews() {

    }

    public void setTitle(String first, String second, String third) {
        titles[0].setText(first);
        titles[1].setText(second);
        titles[2].setText(third);
    }

    /**
     * Enlarges title number selected (1 to 3) and sets the others back.
     */
    public void setTitleSize(int selected) {
        for (int i = 0; i < titles.length; i++) {
            // With selected 2 the second title becomes 18sp and the first and third 15sp; a value
            // outside 1 to 3 sets all three to 15sp.
            titles[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, i + 1 == selected ? 18 : 15);
        }
    }

    public void setAllTitleOnClickLister(View.OnClickListener first, View.OnClickListener second, View.OnClickListener third) {
        titles[0].setOnClickListener(first);
        titles[1].setOnClickListener(second);
        titles[2].setOnClickListener(third);
    }
}
