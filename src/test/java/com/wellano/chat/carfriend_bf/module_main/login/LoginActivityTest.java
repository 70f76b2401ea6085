package com.wellano.chat.carfriend_bf.module_main.login;

import com.wellano.chat.carfriend_bf.lib_common.db.DbPostOpenHelper;
import com.wellano.chat.carfriend_bf.lib_common.db.manager.BaseModelManager;
import com.wellano.chat.carfriend_bf.lib_common.db.model.User;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AccountTest {

    @Test
    public void passwordLoginStoresTheUserAndShowsItOnMine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine_layout).performClick();
        main.findViewById(R.id.mine_login_rl).performClick();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_phone_et, "13800000001");
        type(login, R.id.login_pwd_et, "123456");
        login.findViewById(R.id.login_btn).performClick();

        // the school's student data is checked, then the server's welcome closes the screen
        alert("登录成功").findViewById(R.id.btn_neg).performClick();
        assertTrue(login.isFinishing());
        assertEquals("小明", text(main, R.id.mine_username_tv));
        assertEquals("10001", PreferenceUtils.getUserId());
        assertEquals("示例驾校", PreferenceUtils.getJxmc());
        assertEquals("2024001", PreferenceUtils.getXxzh());
        List<User> users = BaseModelManager.getInstance().getAllModels(User.class, DbPostOpenHelper.class,
                RuntimeEnvironment.getApplication());
        assertEquals("13800000001", users.get(0).getPHONENUM());
    }
}
