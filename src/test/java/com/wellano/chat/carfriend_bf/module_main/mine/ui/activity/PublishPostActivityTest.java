/*
 * Exercises the post-publishing screen from both places that start it: the club tab's title button
 * after photos are picked, and an intent carrying photo_select_list as one's own home sends.
 * Before each test, storage permissions are granted and two coloured pictures are written, and
 * their paths feed the photo pickers. The tests check the photo grid and its preview removal, the
 * tag grid built from the stored CLASSIFY_JSON categories, the validation toasts, the upload of
 * photos to the object store before the post is created, and the reload of lists already open.
 * tapCell and tags are small helpers for the RecyclerView of photos and the GridView of tags.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.photopicker.PhotoPagerActivity;
import com.wellano.chat.carfriend_bf.lib_common.photopicker.PhotoPickerActivity;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.module_main.ClubAndMineTest;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a post: started by the club tab's 发帖 or the camera row of one's own home. */
public class PublishPostActivityTest extends ClubAndMineTest {
    /**
     * Paths of the two pictures written before each test: a.jpg in red, b.jpg in blue.
     */
    private String[] photos;

    @Before
    public void takePictures() throws IOException {
        // Granted first so the photo pickers started by the tests have storage access.
        shadowOf(app).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photos = new String[]{picture("a.jpg", Color.RED), picture("b.jpg", Color.BLUE)};
    }

    /** A tap on the cell at this position of a RecyclerView. */
    private static void tapCell(RecyclerView grid, int position) {
        // getChildAt counts laid-out children, so the position must be a cell that is currently
        // shown.
        View cell = grid.getChildAt(position);
        // The centre of the cell in the grid's coordinates; a cell at left 0 and 200 wide gives x
        // = 100.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart, well short of a long press, so the grid
        // treats it as a tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The tag cells: the stored categories that take posts. */
    private static GridView tags(PublishPostActivity publish) {
        final GridView tags = publish.findViewById(R.id.grid_tag_view);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Three is the number of stored categories that take posts in the test data;
                // waiting covers the grid being filled after the categories are read.
                return tags.getChildCount() == 3;
            }
        });
        return tags;
    }

    @Test
    public void photosGoThroughTheObjectStoreIntoANewPostThatTheFeedAndTheHomeShow() {
        login("13800000003");
        MainActivity main = main(R.id.apply_layout);
        // The feed is captured before posting so its reload can be checked at the end.
        RecyclerView feed = posts(clubPage(main, 0));
        // one's own home, open beside the club tab
        tab(main, R.id.mine_layout);
        click(main, R.id.mine_home_rl);
        final PersonalHomeActivity home = next(PersonalHomeActivity.class);
        // only the camera row: no posts yet
        assertEquals(1, homePosts(home));

        tab(main, R.id.apply_layout);
        click(main.getSupportFragmentManager().findFragmentByTag("club").getView(), R.id.title_other);
        // pick answers the picker started with request code 233 by returning both photos.
        pick(main, PhotoPickerActivity.class, 233, photos);
        PublishPostActivity publish = next(PublishPostActivity.class);
        assertEquals("心情", text(publish, R.id.title_content));
        final RecyclerView grid = publish.findViewById(R.id.recycler_publish_view);
        // the photos and the cell that adds more
        assertEquals(3, grid.getChildCount());
        // the first photo in the preview, where it is taken out
        tapCell(grid, 0);
        // The preview returns only b.jpg, leaving one photo, so the grid shrinks to that photo
        // plus the add cell: 2 children.
        pick(publish, PhotoPagerActivity.class, 666, photos[1]);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return grid.getChildCount() == 2;
            }
        });
        GridView tags = tags(publish);
        assertEquals("学车日常", text(tags.getChildAt(0), R.id.tv_tag_selected));
        assertEquals("闲聊", text(tags.getChildAt(2), R.id.tv_tag_selected));

        // Choosing the middle tag is what the server later records as CLASSIFYID 3.
        click(tags.getChildAt(1), R.id.tv_tag_selected);
        type(publish, R.id.edit_publish_conment, "科目一一次过，开心");
        click(publish, R.id.title_other);
        // Publishing uploads the photos first and creates the post afterwards, so the test waits
        // for the screen to finish instead of asserting right away.
        waitForFinish(publish);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject post = server.store().find("posts", "CONTENT", "科目一一次过，开心");
        assertEquals("10003", Store.str(post, "USERID"));
        assertEquals("3", Store.str(post, "CLASSIFYID"));
        String picture = post.getAsJsonArray("IMGARRAY").get(0).getAsString();
        // The object key is what follows the bucket prefix in the picture URL;
        // ".../xcb-jkq-online/p.jpg" gives "p.jpg".
        String key = picture.substring(picture.indexOf("xcb-jkq-online/") + "xcb-jkq-online/".length());
        JsonObject object = server.store().find("ossObjects", "key", key);
        // A positive size shows that the picture's bytes, not just its name, reached the object
        // store.
        assertTrue(Integer.parseInt(Store.str(object, "size")) > 0);

        // the lists that were open load their first page again
        row(feed, "科目一一次过，开心");
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The home held only the camera row, so 2 rows means its first page was reloaded
                // with the new post.
                return homePosts(home) == 2;
            }
        });
    }

    /** The rows of the home's list. */
    private static int homePosts(PersonalHomeActivity home) {
        // The count includes the camera row that the home always shows first.
        return ((ListView) home.findViewById(R.id.list_person_center)).getAdapter().getCount();
    }

    @Test
    public void aPostNeedsItsTextAndATagAndAsksBeforeADraftIsLeft() {
        // a guest is asked to log in before picking photos
        MainActivity guest = main(R.id.apply_layout);
        // No one is logged in yet, so the title button shows a login prompt instead of the photo
        // picker.
        click(guest.getSupportFragmentManager().findFragmentByTag("club").getView(), R.id.title_other);
        dialog("发帖需要先登录哦~");

        login("13800000003");
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The tag grid is built from the stored categories, so the test waits until the
                // login has stored them.
                return PreferenceUtils.getString("CLASSIFY_JSON").length() > 2;
            }
        });
        // as one's home opens it with a picked photo
        Intent intent = new Intent(app, PublishPostActivity.class)
                .putStringArrayListExtra("photo_select_list", new ArrayList<String>(Arrays.asList(photos[0])));
        PublishPostActivity publish = open(PublishPostActivity.class, intent);
        // Empty text is checked before the tag, so this toast comes first.
        click(publish, R.id.title_other);
        assertEquals("请填写帖子内容", ShadowToast.getTextOfLatestToast());
        type(publish, R.id.edit_publish_conment, "没有标签");
        // Waiting for the tags makes sure the next toast comes from no tag being chosen, not from
        // the grid being empty.
        tags(publish);
        click(publish, R.id.title_other);
        assertEquals("请选择帖子标签", ShadowToast.getTextOfLatestToast());

        click(publish, R.id.title_back);
        // Backing out of a draft asks first; only 确定 closes the screen.
        tap(dialog("是否退出此次编辑 ？"), "确定");
        assertTrue(publish.isFinishing());
        // find returns null when no post with this text exists, so nothing was sent.
        assertEquals(null, server.store().find("posts", "CONTENT", "没有标签"));
    }

    @Test
    public void aPhotoThatDoesNotReachTheObjectStoreStopsThePost() {
        login("13800000003");
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return PreferenceUtils.getString("CLASSIFY_JSON").length() > 2;
            }
        });
        // the object store cannot be reached
        GlobalParameter.endpoint = "http://127.0.0.1:1";
        Intent intent = new Intent(app, PublishPostActivity.class)
                .putStringArrayListExtra("photo_select_list", new ArrayList<String>(Arrays.asList(photos[0])));
        PublishPostActivity publish = open(PublishPostActivity.class, intent);
        type(publish, R.id.edit_publish_conment, "图没传上");
        click(tags(publish).getChildAt(1), R.id.tv_tag_selected);
        click(publish, R.id.title_other);
        toast("图片上传失败，请重试");
        assertEquals(null, server.store().find("posts", "CONTENT", "图没传上"));
        // The screen stays open with the draft, and no post is created without its photo.
        assertFalse(publish.isFinishing());
    }

    @Test
    public void withoutStoredTagsAPostAsksForATag() {
        // Without a login no categories are stored, so the tag check fails even with text filled
        // in.
        PublishPostActivity publish = open(PublishPostActivity.class, new Intent(app, PublishPostActivity.class));
        type(publish, R.id.edit_publish_conment, "没有标签");
        click(publish, R.id.title_other);
        assertEquals("请选择帖子标签", ShadowToast.getTextOfLatestToast());
    }
}
