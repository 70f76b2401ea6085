package com.wellano.chat.carfriend_bf.lib_common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager that turns pages like a reader: the page being left stays in place and the next page
 * slides in over it (the screens move a shadow along the incoming page's edge).
 */
public class ReaderViewPager extends ViewPager {

    public ReaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // position is in [-1, 0] for the page going out to the left: cancel its movement.
                if (position < 0 && position > -1) {
                    page.setTranslationX(-position * page.getWidth());
                } else {
                    page.setTranslationX(0);
                }
            }
        });
    }
}
