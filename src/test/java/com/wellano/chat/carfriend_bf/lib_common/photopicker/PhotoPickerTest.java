/*
 * Runs the photo library's three screens against a fake media store that holds three coloured
 * pictures, and checks what each screen hands back to the activity that started it. The three
 * screens are the multi-picker, the swipe preview with delete, and the square crop. Each test
 * starts a screen from a plain host activity. started() then takes the intent the host sent for a
 * result, checks its request code and target, and builds that screen from it. returned() reads the
 * finished screen's result. The Gallery provider is registered in setup, before any screen queries
 * the store.
 */
package com.wellano.chat.carfriend_bf.lib_common.photopicker;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.AppTest;
import com.wellano.chat.carfriend_bf.lib_common.R;
import com.wellano.chat.carfriend_bf.lib_common.constant.BCGlobalParams;
import com.wellano.chat.carfriend_bf.lib_common.photopicker.clipimage.ClipImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoPickerTest extends AppTest {
    /** The phone's media store, listing the pictures of this test. */
    public static class Gallery extends ContentProvider {
        /**
         * Empty until setup assigns the pictures, so a query made before then gets a cursor with
         * no rows.
         */
        String[] paths = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not kept: insert gives no Uri, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Activity host;
    private String[] photos;

    @Before
    public void takePictures() throws IOException {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        photos = new String[]{picture("a.jpg", Color.RED), picture("b.jpg", Color.GREEN), picture("c.jpg", Color.BLUE)};
        // Registers the provider under the media store's authority so the picker's queries reach
        // it. It then gets the same three paths the tests compare results against.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY).paths = photos;
    }

    /** Starts the screen that the caller's startActivityForResult asked for. */
    private <T extends Activity> T started(Class<T> cls, int requestCode) {
        // Takes the oldest intent the host started for a result and not yet taken, so each call
        // consumes one. The screen is then built from that very intent, so it sees the extras the
        // builder put in.
        ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        assertEquals(cls.getName(), next.intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next.intent).setup().get();
    }

    private static ArrayList<String> returned(Activity screen) {
        // A screen that answered must both be finishing and carry RESULT_OK; the chosen paths come
        // back under the SELECTED_PHOTOS extra.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent().getStringArrayListExtra("SELECTED_PHOTOS");
    }

    @Test
    public void pickerReturnsTheChosenPhotos() {
        PhotoPicker.builder().setPhotoCount(2).setShowCamera(true).start(host);
        PhotoPickerActivity picker = started(PhotoPickerActivity.class, 233);
        final RecyclerView grid = picker.findViewById(R.id.picker_recycler);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // the camera, then the pictures, newest first
                return grid.getChildCount() == 4;
            }
        });
        // Two cells are picked, then a third is refused with the limit toast because
        // setPhotoCount(2) caps the choice. That leaves the done button at 2 of 2.
        grid.getChildAt(2).performClick();
        grid.getChildAt(1).performClick();
        grid.getChildAt(3).performClick();
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        TextView done = picker.findViewById(R.id.picker_done);
        assertEquals("完成(2/2)", done.getText().toString());

        done.performClick();
        // Only the two accepted pictures come back, in the order asserted here.
        assertEquals(Arrays.asList(photos[1], photos[0]), returned(picker));
    }

    @Test
    public void previewDeletesAndHandsBackTheRest() {
        PhotoPreview.builder().setPhotos(new ArrayList<String>(Arrays.asList(photos))).setCurrentItem(1).start(host);
        PhotoPagerActivity preview = started(PhotoPagerActivity.class, 666);
        TextView title = preview.findViewById(R.id.pager_title);
        // Item 1 of a list of three shows as 2/3. After it is deleted the pager still reads 2, now
        // of 2, and back returns the other two in their original order.
        assertEquals("2/3", title.getText().toString());

        preview.findViewById(R.id.pager_delete).performClick();
        assertEquals("2/2", title.getText().toString());
        preview.findViewById(R.id.pager_back).performClick();
        assertEquals(Arrays.asList(photos[0], photos[2]), returned(preview));
    }

    @Test
    public void cropReturnsASquareClip() {
        // as PersonalHomeActivity crops a background (a head image, "3", is uploaded too)
        BCGlobalParams.WHERETOTAKEPHOTO = "0";
        // The third argument comes back as the request code that started() checks, so both must be
        // 3.
        ClipImageActivity.startActivity(host, photos[0], 3);
        ClipImageActivity crop = started(ClipImageActivity.class, 3);
        crop.findViewById(R.id.clip_ok).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String clipped = shadowOf(crop).getResultIntent().getStringExtra("path");
        BitmapFactory.Options size = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decoding fills only outWidth and outHeight and allocates no
        // pixels. That is enough to check that the saved clip is a non-empty square.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(clipped, size);
        assertTrue(size.outWidth > 0);
        assertEquals(size.outWidth, size.outHeight);
    }
}
