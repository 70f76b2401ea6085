// Part of the backend stand-in (see BackendServer): what the Mine screens (module_main mine/ and
// home/MineFragment) ask of the servers. On the xcb server a user's forum profile (the cover of
// the user's home is an upload kept in OssArea's store), the forum's messages to a user and the
// feedback; on the api server's user centre, binding a driving school (the seed's "schools" and
// "students"), changing the phone number (with an SMS code of AccountArea) and changing the
// password by the old one. The seed backend/mine.json holds the feedback types ("feedbackTypes")
// and the forum messages ("userMessages", USERID = the user they are for; ClubArea adds one for
// each reply); feedback that is sent goes to the table "suggestions". The forum knows its user
// from the login session cookie, as UserInfoArea does. The other calls of the Mine screens are
// answered by AccountArea (nickname, WeChat binding, SMS and slide check), ClubArea (the user's
// posts, publishing) and OssArea (the posts' photos).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class MineArea {
    /** The text on which the app logs in again (MsgListPresenter, PublishPostActivity). */
    static final String NOT_LOGGED_IN = "您未登录";

    private MineArea() {
    }

    static void register(Router router, final Store store) throws IOException {
        store.addSeed("backend/mine.json");

        // POST user/GetUserInfo userid: the profile a personal home page shows.
        router.on("POST", "/xcb/bbsapi/user/GetUserInfo", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject user = store.find("users", "ID", ex.param("userid"));
                if (user == null) {
                    ex.json(Exchange.answer("1", "用户不存在"));
                    return;
                }
                JsonObject data = new JsonObject();
                for (String field : new String[]{"HANDIMAGE", "BACKGROUNDIMAGE", "NICKNAME", "JXMC", "XM"}) {
                    String value = Store.str(user, field);
                    data.addProperty(field, value == null ? "" : value);
                }
                JsonObject answer = Exchange.answer("0", "成功");
                answer.add("data", data);
                ex.json(answer);
            }
        });

        // POST user/UploadBackgroundImage (multipart) file: the session user's new home cover, kept
        // in OssArea's store; data = its address, which GetUserInfo then gives as BACKGROUNDIMAGE.
        router.on("POST", "/xcb/bbsapi/user/UploadBackgroundImage", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject user = UserInfoArea.sessionUser(store, ex);
                byte[] image = AccountArea.multipart(ex).get("file");
                JsonObject answer;
                if (user == null) {
                    answer = Exchange.answer("1", NOT_LOGGED_IN);
                } else if (image == null || image.length == 0) {
                    answer = Exchange.answer("1", "请选择封面图片");
                } else {
                    String key = "cover/" + Store.str(user, "ID") + "-" + System.currentTimeMillis() + ".jpg";
                    JsonObject object = new JsonObject();
                    object.addProperty("bucket", "xcb-jkq-online");
                    object.addProperty("key", key);
                    object.addProperty("size", image.length);
                    object.addProperty("contentType", "image/jpeg");
                    object.addProperty("content", Base64.getEncoder().encodeToString(image));
                    store.add("ossObjects", object);
                    String url = OssArea.url(ex, "xcb-jkq-online", key);
                    store.set(user, "BACKGROUNDIMAGE", url);
                    answer = Exchange.answer("0", "封面更换成功");
                    answer.addProperty("data", url);
                }
                ex.json(answer);
            }
        });

        // POST GetUserMessageList pageIndex, pageSize: the session user's messages, newest first,
        // one page; Total is the number of pages.
        router.on("POST", "/xcb/bbsapi/UserMessage/GetUserMessageList", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject user = UserInfoArea.sessionUser(store, ex);
                if (user == null) {
                    ex.json(Exchange.answer("1", NOT_LOGGED_IN));
                    return;
                }
                int pageIndex = Store.number(ex.param("pageIndex"), 1);
                int pageSize = Store.number(ex.param("pageSize"), 10);
                List<JsonObject> mine = new ArrayList<JsonObject>();
                synchronized (store) {
                    for (JsonObject row : store.table("userMessages")) {
                        if (Store.str(user, "ID").equals(Store.str(row, "USERID"))) {
                            mine.add(row.deepCopy());
                        }
                    }
                }
                Collections.sort(mine, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Store.str(b, "CREATEDATE").compareTo(Store.str(a, "CREATEDATE"));
                    }
                });
                JsonArray result = new JsonArray();
                for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < mine.size() && i < pageIndex * pageSize; i++) {
                    result.add(mine.get(i));
                }
                JsonObject data = new JsonObject();
                data.addProperty("Count", String.valueOf(mine.size()));
                data.addProperty("Total", String.valueOf((mine.size() + pageSize - 1) / pageSize));
                data.add("Result", result);
                JsonObject answer = Exchange.answer("0", "成功");
                answer.add("data", data);
                ex.json(answer);
            }
        });
        // POST EmptyMessage: deletes all messages of the session user; data tells whether it did.
        router.on("POST", "/xcb/bbsapi/UserMessage/EmptyMessage", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject user = UserInfoArea.sessionUser(store, ex);
                JsonObject answer;
                if (user == null) {
                    answer = Exchange.answer("1", NOT_LOGGED_IN);
                    answer.addProperty("data", false);
                } else {
                    synchronized (store) {
                        for (JsonObject row : store.table("userMessages")) {
                            if (Store.str(user, "ID").equals(Store.str(row, "USERID"))) {
                                store.remove("userMessages", row);
                            }
                        }
                    }
                    answer = Exchange.answer("0", "消息已清空");
                    answer.addProperty("data", true);
                }
                ex.json(answer);
            }
        });

        // POST GetFeedbackType: the types a user files feedback under.
        router.on("POST", "/xcb/api/suggestions/GetFeedbackType", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonArray types = new JsonArray();
                for (JsonObject type : store.table("feedbackTypes")) {
                    types.add(type);
                }
                JsonObject answer = Exchange.answer("0", "成功");
                answer.add("data", types);
                ex.json(answer);
            }
        });
        // POST SubmitSuggestion content, phonenum, feedbackType (the type's Id): files feedback.
        router.on("POST", "/xcb/api/Suggestions/SubmitSuggestion", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String type = ex.param("feedbackType");
                String content = ex.param("content");
                String phone = ex.param("phonenum");
                if (type == null || store.find("feedbackTypes", "Id", type) == null) {
                    ex.json(Exchange.answer("1", "请选择建议选项"));
                    return;
                }
                if (content == null || content.trim().isEmpty()) {
                    ex.json(Exchange.answer("1", "请输入您的宝贵建议"));
                    return;
                }
                if (phone == null || !phone.matches("1\\d{10}")) {
                    ex.json(Exchange.answer("1", "请输入11位有效手机号"));
                    return;
                }
                JsonObject user = UserInfoArea.sessionUser(store, ex);
                JsonObject suggestion = new JsonObject();
                suggestion.addProperty("feedbackType", type);
                suggestion.addProperty("content", content);
                suggestion.addProperty("phonenum", phone);
                suggestion.addProperty("USERID", user == null ? "" : Store.str(user, "ID"));
                suggestion.addProperty("CREATEDATE", now());
                store.add("suggestions", suggestion);
                ex.json(Exchange.answer("0", "提交成功"));
            }
        });

        // GET bindjxinfo username (the account's phone), schoolusername (ID number), name, code
        // (the school's code) [, phonenum]: binds the account to the school's student with this ID
        // number and name. "305" when the school knows the student under another phone; sending
        // phonenum confirms the account's phone, which the school then keeps.
        router.on("GET", "/api/usercenter/userinfo/bindjxinfo", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String idCard = ex.param("schoolusername");
                String name = ex.param("name") == null ? "" : ex.param("name").trim();
                String confirmedPhone = ex.param("phonenum");
                JsonObject answer;
                synchronized (store) {
                    JsonObject user = AccountArea.userByName(store, ex.param("username"));
                    JsonObject school = store.find("schools", "code", ex.param("code"));
                    JsonObject student = null;
                    if (school != null && idCard != null) {
                        for (JsonObject row : store.table("students")) {
                            if (Store.str(school, "jgid").equals(Store.str(row, "jgid"))
                                    && idCard.equalsIgnoreCase(Store.str(row, "Sfzh"))
                                    && name.equals(Store.str(row, "xm"))) {
                                student = row;
                            }
                        }
                    }
                    if (user == null) {
                        answer = Exchange.answer("1", "用户不存在");
                    } else if (!Store.empty(Store.str(user, "JXMC"))) {
                        answer = Exchange.answer("1", "您已绑定驾校，无需重复绑定");
                    } else if (school == null) {
                        answer = Exchange.answer("1", "未找到该驾校");
                    } else if (student == null) {
                        answer = Exchange.answer("1", "未查询到您的学员信息，请核对证件号码和姓名");
                    } else if (student.has("withdrawn") && student.get("withdrawn").getAsBoolean()) {
                        answer = Exchange.answer("1", "您已退学，如有疑问请联系驾校");
                    } else if (boundElsewhere(store, student, user)) {
                        answer = Exchange.answer("1", "该学员信息已被其他账号绑定");
                    } else if (!Store.str(user, "PHONENUM").equals(Store.str(student, "phone"))
                            && !Store.str(user, "PHONENUM").equals(confirmedPhone)) {
                        answer = Exchange.answer("305", "您在驾校登记的手机号与当前账号不一致，请确认信息");
                    } else {
                        if (confirmedPhone != null) {
                            store.set(student, "phone", confirmedPhone);
                        }
                        store.set(user, "JGID", Store.str(school, "jgid"));
                        store.set(user, "JXMC", Store.str(school, "name"));
                        store.set(user, "JXCODE", Store.str(school, "code"));
                        store.set(user, "XM", Store.str(student, "xm"));
                        store.set(user, "SFZH", Store.str(student, "Sfzh"));
                        store.set(user, "XYBH", Store.str(student, "xybh"));
                        store.set(user, "SCHOOLPWD", Store.str(student, "password"));
                        answer = Exchange.answer("0", "绑定成功，请重新登录");
                    }
                }
                ex.json(answer);
            }
        });

        // POST UpdatePhoneNum id, phonenum (the new number), passwordmd5, phonecode (the SMS code
        // sent to the new number): the account's phone, and its user name, become the new number.
        router.on("POST", "/api/usercenter/userinfo/UpdatePhoneNum", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String phone = ex.param("phonenum");
                JsonObject answer;
                synchronized (store) {
                    JsonObject user = store.find("users", "ID", ex.param("id"));
                    JsonObject holder = AccountArea.userByName(store, phone);
                    String error = null;
                    if (user == null) {
                        error = "用户不存在";
                    } else if (!AccountArea.passwordMatches(user, ex.param("passwordmd5"))) {
                        error = "密码错误，请重新登录";
                    } else if (phone == null || !phone.matches("1\\d{10}")) {
                        error = "请输入正确的手机号";
                    } else if (holder != null) {
                        error = holder == user ? "新手机号不能与原手机号相同" : "该手机号已被其他账号使用";
                    } else {
                        error = AccountArea.checkCode(store, phone, ex.param("phonecode"), true);
                    }
                    if (error != null) {
                        answer = Exchange.answer("1", error);
                    } else {
                        if (Store.str(user, "PHONENUM").equals(Store.str(user, "USERNAME"))) {
                            store.set(user, "USERNAME", phone);
                        }
                        store.set(user, "PHONENUM", phone);
                        answer = Exchange.answer("0", "手机号修改成功，请重新登录");
                    }
                }
                ex.json(answer);
            }
        });

        // POST UpdatePassword phonenum (the user name), oldpassword, newpassword: the change of
        // the Mine screens. The same address without oldpassword is the SMS flow of AccountArea
        // (registered before this area), which such requests still go to.
        final Router.Handler smsUpdatePassword = router.find("POST", "/api/usercenter/userinfo/UpdatePassword");
        router.on("POST", "/api/usercenter/userinfo/UpdatePassword", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                if (ex.param("oldpassword") == null) {
                    smsUpdatePassword.handle(ex);
                    return;
                }
                String newPassword = ex.param("newpassword");
                JsonObject answer;
                synchronized (store) {
                    JsonObject user = AccountArea.userByName(store, ex.param("phonenum"));
                    String old = ex.param("oldpassword");
                    if (user == null) {
                        answer = Exchange.answer("1", "用户不存在");
                    } else if (old == null || !AccountArea.passwordMatches(user, AccountArea.md5(old))) {
                        answer = Exchange.answer("1", "原密码错误");
                    } else if (newPassword == null || newPassword.isEmpty()) {
                        answer = Exchange.answer("1", "密码不能为空");
                    } else {
                        store.set(user, "PASSWORDMD5", AccountArea.md5(newPassword));
                        answer = Exchange.answer("0", "密码修改成功，请重新登录");
                    }
                }
                ex.json(answer);
            }
        });
    }

    /** Whether another account is already bound to this student of the school. */
    private static boolean boundElsewhere(Store store, JsonObject student, JsonObject user) {
        for (JsonObject other : store.table("users")) {
            if (other != user && Store.str(student, "jgid").equals(Store.str(other, "JGID"))
                    && Store.str(student, "xybh").equals(Store.str(other, "XYBH"))) {
                return true;
            }
        }
        return false;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}
