// Part of the backend stand-in (see BackendServer): the user centre of the api server
// (/api/usercenter/userinfo/...), on the seed's "users" table (field names as the login answer
// has them; PASSWORDMD5 is the MD5 hex that the app sends). Updates that carry no user id act on
// the user of the login session cookie Webapi_LoginOn_client.
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;

final class UserInfoArea {
    static final String SESSION_COOKIE = "Webapi_LoginOn_client";
    private static final String PATH = "/api/usercenter/userinfo/";

    private UserInfoArea() {
    }

    static void register(Router router, final Store store) {
        // GET updatestunum?userid=&stunum= (BingUtils.setStunum)
        router.on("GET", PATH + "updatestunum", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject user = store.find("users", "ID", ex.param("userid"));
                if (user == null) {
                    ex.json(Exchange.answer("1", "用户不存在"));
                    return;
                }
                store.set(user, "STUNUM", ex.param("stunum"));
                ex.json(Exchange.answer("0", "修改成功"));
            }
        });
        // GET updatesqcx?sqcxmc=&sqcxcode= (licence class name and code)
        router.on("GET", PATH + "updatesqcx", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject user = sessionUser(store, ex);
                if (user == null) {
                    ex.json(Exchange.answer("1", "请先登录"));
                    return;
                }
                store.set(user, "SQCXMC", ex.param("sqcxmc"));
                store.set(user, "SQCXCODE", ex.param("sqcxcode"));
                ex.json(Exchange.answer("0", "修改成功"));
            }
        });
        // POST forms with one field each: xxzh, ssbx (class type), xm (name), sfzh (ID card number)
        updateOne(router, store, "UpdateXXZH", "xxzh", "XXZH");
        updateOne(router, store, "UpdateSSBX", "ssbx", "SSBX");
        updateOne(router, store, "UpdateXM", "xm", "XM");
        updateOne(router, store, "UpdateSFZH", "sfzh", "SFZH");
    }

    private static void updateOne(Router router, final Store store, String endpoint, final String param,
                                  final String field) {
        router.on("POST", PATH + endpoint, new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject user = sessionUser(store, ex);
                if (user == null) {
                    ex.json(Exchange.answer("1", "请先登录"));
                    return;
                }
                store.set(user, field, ex.param(param));
                ex.json(Exchange.answer("0", "修改成功"));
            }
        });
    }

    static JsonObject sessionUser(Store store, Exchange ex) {
        return store.sessionUser(ex.cookie(SESSION_COOKIE));
    }
}
