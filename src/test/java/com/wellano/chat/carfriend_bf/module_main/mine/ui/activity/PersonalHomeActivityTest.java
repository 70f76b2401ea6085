/*
 * Covers a user's home page. One's own, reached from the Mine tab's 我的主页 row, shows the profile
 * and a camera row above the posts. A post row opens its detail, and the cover can be changed by
 * picking and cropping an image, which the server then stores. The camera row starts a new post
 * with the picked photos, and the title icon opens the messages. Another user's home, opened by an
 * intent carrying personid and nickname, lists only that user's posts, hides the icon and offers
 * no cover change. ownHome() is the shared entry for the first two cases.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellano.chat.carfriend_bf.lib_common.photopicker.PhotoPickerActivity;
import com.wellano.chat.carfriend_bf.lib_common.photopicker.clipimage.ClipImageActivity;
import com.wellano.chat.carfriend_bf.module_main.ClubAndMineTest;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.activity.MainActivity;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.ui.activity.PostDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.Arrays;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A user's home (PersonalHomeActivity): one's own from the Mine tab, others' from their posts. */
public class PersonalHomeActivityTest extends ClubAndMineTest {

    /** One's own home, from the Mine tab's 我的主页 row, once its posts have loaded. */
    private PersonalHomeActivity ownHome() {
        // Waiting for more than one row means the posts have arrived, since the camera row is
        // present before any post loads.
        MainActivity main = main(R.id.mine_layout);
        click(main, R.id.mine_home_rl);
        final PersonalHomeActivity home = next(PersonalHomeActivity.class);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return list(home).getAdapter().getCount() > 1;
            }
        });
        return home;
    }

    /**
     * All the rows, camera row included, live in this one ListView.
     */
    private static ListView list(PersonalHomeActivity home) {
        return home.findViewById(R.id.list_person_center);
    }

    @Test
    public void ownHomeShowsTheProfileAndThePostsAndTakesANewCover() throws IOException {
        // Storage and camera permissions are granted up front for the picker and the crop.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        login("13800000001");
        final PersonalHomeActivity home = ownHome();
        assertEquals("小明", text(home, R.id.title_content));
        assertEquals("小明", text(home, R.id.tv_person_center_nickname));
        assertEquals("示例驾校", text(home, R.id.tv_person_center_school));
        // the camera row, then the 9 posts, newest first
        assertEquals(10, list(home).getAdapter().getCount());
        assertEquals("今天", text(list(home).getChildAt(0), R.id.tv_person_item_datas));
        assertEquals("倒车入库总是压线，怎么办？", text(list(home).getChildAt(1), R.id.tv_person_only_content));
        // The row's parent view takes the click, and the post id travels as the string "1".
        click(list(home).getChildAt(1), R.id.rel_person_item_parent);
        assertEquals("1", started(PostDetailActivity.class).getStringExtra("post_id_intent"));

        click(home, R.id.img_person_center_bg);
        tap(dialog("更换个人封面"), "更换个人封面");
        // The picked image is returned to the home under request code 233, the picker's code.
        pick(home, PhotoPickerActivity.class, 233, picture("cover.jpg", Color.GREEN));
        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        // The crop is requested with code 3, while the avatar crop in 个人信息 uses 2, so the two
        // results can be told apart.
        assertEquals(3, crop.requestCode);
        ClipImageActivity clip = open(ClipImageActivity.class, crop.intent);
        // The confirm button lives in the library's own layout, so its id comes from that module's
        // R.
        click(clip.getWindow().getDecorView(), com.wellano.chat.carfriend_bf.lib_common.R.id.clip_ok);
        waitForFinish(clip);
        // The upload writes a BACKGROUNDIMAGE value onto user 10001's row, and that value is the
        // URL waited on next.
        final String cover = Store.str(server.store().find("users", "ID", "10001"), "BACKGROUNDIMAGE");
        assertNotNull(cover);
        // the home loads its profile again and shows the new cover
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return ImageLoader.getInstance().getDiskCache().get(cover) != null;
            }
        });
        // Reloading the profile leaves the post rows as they were.
        assertEquals(10, list(home).getAdapter().getCount());
    }

    @Test
    public void theCameraRowStartsAPostAndTheTitleIconShowsTheMessages() {
        // Only storage is granted here, since this path picks an existing photo and does not crop
        // it.
        shadowOf(app).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("13800000001");
        PersonalHomeActivity home = ownHome();
        click(list(home).getChildAt(0), R.id.img_person_item_one);
        // The picker's result is given as a plain path string, which is passed on unchanged.
        pick(home, PhotoPickerActivity.class, 233, "/sdcard/a.jpg");
        // PublishPostActivity receives the picked paths under photo_select_list.
        assertEquals(Arrays.asList("/sdcard/a.jpg"),
                started(PublishPostActivity.class).getStringArrayListExtra("photo_select_list"));

        // On one's own home the title's right icon opens the message list.
        click(home, R.id.right_icon);
        next(MyMessageActivity.class);
    }

    @Test
    public void someoneElsesHomeHasNoCameraRowNoMessagesAndKeepsItsCover() {
        // The viewer is user 10001, while the page belongs to 10002.
        login("13800000001");
        // as the author's name on a post opens it
        Intent intent = new Intent(app, PersonalHomeActivity.class)
                .putExtra("personid", "10002").putExtra("nickname", "小红");
        final PersonalHomeActivity home = open(PersonalHomeActivity.class, intent);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Eight rows, all of them posts, because another user's home has no camera row.
                return list(home).getAdapter().getCount() == 8;
            }
        });
        // Child 0 is already a post, which confirms there is no camera row.
        assertEquals("科目二一把过！谢谢教练和大家的经验。", text(list(home).getChildAt(0), R.id.tv_person_only_content));
        assertEquals(View.GONE, home.findViewById(R.id.right_icon).getVisibility());
        click(home, R.id.img_person_center_bg);
        // Tapping the cover raises no change dialog for someone else's home.
        assertNull(showing("更换个人封面"));
    }
}
