package com.wellano.chat.carfriend_bf.lib_common.db.manager;

import android.content.Context;

import com.wellano.chat.carfriend_bf.AppTest;
import com.wellano.chat.carfriend_bf.lib_common.db.model.PostWant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PostManagerTest extends AppTest {
    private static PostWant want(String id, String code, String content) {
        PostWant want = new PostWant();
        want.setId(id);
        want.setCODE(code);
        want.setCLASSIFY("1");
        want.setBTNTEXT("查看");
        want.setCONTENT(content);
        want.setISDEL("0");
        return want;
    }

    @Test
    public void keepsFindsChangesAndDropsPostsByCode() {
        // as SigninHomeActivity stores the posts it gets and SignTodayAdapter shows them by lesson code
        Context context = RuntimeEnvironment.getApplication();
        PostManager posts = PostManager.getInstance();
        posts.addPostWant(context, want("p1", "KM2-01", "请带好身份证"));
        posts.addPostWant(context, want("p2", "KM3-01", "注意安全"));

        PostWant found = posts.getModelsByCODE(context, "KM2-01", "1");
        assertEquals("请带好身份证", found.getCONTENT());
        assertEquals("查看", found.getBTNTEXT());
        assertNull(posts.getModelsByCODE(context, "KM2-01", "2"));
        assertNull(posts.getModelsByCODE(context, "", "1"));
        assertTrue(posts.getModelsList(context).size() >= 2);

        // the same post again replaces it
        posts.addPostWant(context, want("p1", "KM2-01", "请带好身份证和学员卡"));
        posts.updateByCode(context, "KM3-01", "雨天注意安全");
        assertEquals("请带好身份证和学员卡", posts.getModelsByCODE(context, "KM2-01", "1").getCONTENT());
        assertEquals("雨天注意安全", posts.getModelsByCODE(context, "KM3-01", "1").getCONTENT());

        posts.delecteByCode(context, "KM2-01");
        assertNull(posts.getModelsByCODE(context, "KM2-01", "1"));
        assertEquals("雨天注意安全", posts.getModelsByCODE(context, "KM3-01", "1").getCONTENT());
    }
}
