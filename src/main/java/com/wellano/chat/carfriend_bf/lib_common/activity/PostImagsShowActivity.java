/*
 * Reads the image urls and the start page from the launching intent, builds a pager with one
 * ImageDetailFragment per url and keeps an indicator text in step with the page shown. The start
 * page comes from the "PagerPosition" extra unless a saved state holds the page that was showing
 * when the activity was torn down, which onSaveInstanceState stores under STATE_POSITION.
 */
package com.wellano.chat.carfriend_bf.lib_common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.wellano.chat.carfriend_bf.lib_common.R;
import com.wellano.chat.carfriend_bf.lib_common.view.custom.ImageDetailFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over post images: extras "imagesinfolist" (the urls) and "PagerPosition" (the
 * first page shown). A tap on an image closes the screen.
 */
@Route(path = "/module_main/PostImagsShowActivity")
public class PostImagsShowActivity extends FragmentActivity {

    /**
     * Bundle key under which the page index survives recreation of the activity.
     */
    private static final String STATE_POSITION = "STATE_POSITION";

    private ViewPager mPager;
    private TextView indicator;
    /**
     * Page to open at: the extra first, then the saved value if there is one.
     */
    private int pagerPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);

        pagerPosition = getIntent().getIntExtra("PagerPosition", 0);
        // Final so that the page listener below can read the total for the indicator.
        final List<String> urls = readUrls();

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), urls));
        indicator = (TextView) findViewById(R.id.indicator);
        // Runs on each page change; the position is zero-based, so the third of five pages reads
        // as 3 of 5 through the viewpager_indicator format.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText(getString(R.string.viewpager_indicator, position + 1, urls.size()));
            }
        });
        // After a rotation or a restore, the saved page wins over the extra.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        // Set here as well because ViewPager does not call onPageSelected when the start page is
        // already its current one, as page 0 is.
        indicator.setText(getString(R.string.viewpager_indicator, pagerPosition + 1, urls.size()));
        mPager.setCurrentItem(pagerPosition);
    }

    /**
     * Intents carry the list itself; ARouter's withObject carries it as a JSON string.
     */
    private List<String> readUrls() {
        // With no extras at all the value is null and falls through to the empty list, so the
        // pager has no pages.
        Object extra = getIntent().getExtras() == null ? null : getIntent().getExtras().get("imagesinfolist");
        if (extra instanceof String) {
            // The TypeToken keeps the generic element type, so Gson builds a list of strings from
            // the JSON.
            return new Gson().fromJson((String) extra, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        if (extra instanceof List) {
            return (List<String>) extra;
        }
        return new ArrayList<>();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The page showing now, read back in onCreate.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    /**
     * FragmentStatePagerAdapter drops the fragments of pages far from the current one and keeps
     * only their saved state, so a long list does not hold every image fragment.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        private final List<String> fileList;

        ImagePagerAdapter(FragmentManager fm, List<String> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            return fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment per url; the adapter asks for one only when it holds no saved
            // fragment for that page.
            return ImageDetailFragment.newInstance(fileList.get(position));
        }
    }
}
