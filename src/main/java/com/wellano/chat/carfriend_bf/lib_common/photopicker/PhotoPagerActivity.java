/*
 * Shows a list of image paths as swipeable, zoomable pages with a back and a delete button, and
 * hands the remaining list back as the activity result. The list lives in photos, which the
 * adapter, the title and the delete action all share. It comes from the intent on the first start
 * and from the saved state after a restart. Deleting removes the current page from that list,
 * refreshes the pager and the title, and closes the screen once nothing is left. finish() always
 * puts the list into the result.
 */
package com.wellano.chat.carfriend_bf.lib_common.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellano.chat.carfriend_bf.lib_common.R;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预览页：左右翻看已选图片（可缩放），可删除当前图片；返回时带回余下的图片
 */
public class PhotoPagerActivity extends Activity {
    private ArrayList<String> photos;
    private ViewPager viewPager;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.__picker_activity_photo_pager);
        // Saved state wins over the intent so that deletions survive a restart; a missing list
        // becomes empty, and the title then stays blank.
        Bundle source = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        photos = source == null ? null : source.getStringArrayList(PhotoPicker.KEY_SELECTED_PHOTOS);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        // The start page is read from the intent even after a restart, and ViewPager clamps an
        // index past the end to the last page.
        int current = getIntent().getIntExtra(PhotoPreview.EXTRA_CURRENT_ITEM, 0);

        tvTitle = (TextView) findViewById(R.id.pager_title);
        findViewById(R.id.pager_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.pager_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.pager_photos);
        viewPager.setAdapter(new PhotoPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        viewPager.setCurrentItem(current, false);
        updateTitle();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(PhotoPicker.KEY_SELECTED_PHOTOS, photos);
    }

    private void updateTitle() {
        if (photos.isEmpty()) {
            tvTitle.setText("");
        } else {
            // Shows the one-based position, e.g. the second of five photos reads 2/5.
            tvTitle.setText((viewPager.getCurrentItem() + 1) + "/" + photos.size());
        }
    }

    private void deleteCurrent() {
        if (photos.isEmpty()) {
            return;
        }
        // Example: on index 1 of [a, b, c] this leaves [a, c] and the pager shows c; on index 2
        // the pager moves back to the last page once notified.
        photos.remove(viewPager.getCurrentItem());
        if (photos.isEmpty()) {
            finish();
            return;
        }
        // The title is updated after the adapter change so that it reads the pager's adjusted
        // position.
        viewPager.getAdapter().notifyDataSetChanged();
        updateTitle();
    }

    @Override
    public void finish() {
        // Every way out hands back what is left, so deletions are kept.
        Intent data = new Intent();
        data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos);
        setResult(RESULT_OK, data);
        super.finish();
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            String uri = Uri.decode(Uri.fromFile(new File(photos.get(position))).toString());
            ImageLoader.getInstance().displayImage(uri, photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // After a deletion every page is built again for its new photo.
            return POSITION_NONE;
        }
    }
}
