/*
 * Starts the photo picking screen with a maximum count (9 unless set), a camera tile switch (on
 * unless set) and an optional list of paths already chosen. It also holds the constants that this
 * screen and the preview screen read. The result comes back to the calling activity's
 * onActivityResult under REQUEST_CODE, with the chosen paths under KEY_SELECTED_PHOTOS.
 */
package com.wellano.chat.carfriend_bf.lib_common.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 选择图片：打开图片选择页，结果以请求码 233 返回，选中的图片路径在 "SELECTED_PHOTOS" 中
 */
public class PhotoPicker {
    static final int REQUEST_CODE = 233;
    static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";

    /** The last builder; it holds the caller's selected list until releasebuilder(). */
    private static PhotoPickerBuilder sBuilder;

    public static PhotoPickerBuilder builder() {
        sBuilder = new PhotoPickerBuilder();
        return sBuilder;
    }

    public static void releasebuilder() {
        sBuilder = null;
    }

    public static class PhotoPickerBuilder {
        private int photoCount = 9;
        private boolean showCamera = true;
        private ArrayList<String> selected;

        /**
         * The picker raises values below 1 to 1, e.g. 0 allows one photo and makes a tap replace
         * the current choice.
         */
        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        /** Photos already chosen; the picker starts with them ticked. */
        public PhotoPickerBuilder setSelected(ArrayList<String> selected) {
            this.selected = selected;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, photoCount);
            intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
            if (selected != null) {
                // A copy goes into the intent, so ticking in the picker never changes the caller's
                // list.
                intent.putStringArrayListExtra(KEY_SELECTED_PHOTOS, new ArrayList<>(selected));
            }
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
