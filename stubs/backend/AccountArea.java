// Part of the backend stand-in (see BackendServer): sign-up, login and the other account flows of
// the app's login/ screens, on the seed's "users" table and the tables of backend/account.json.
//  - login checks the MD5 of the password (or of the WeChat login key, see below), answers the
//    user's data and opens a session: the cookie Webapi_LoginOn_client, with an expiry so that the
//    app's persistent cookie jar keeps it. MUSTVERIFY=1 answers type "10001" (re-verify by SMS).
//  - SMS codes (GetSmsRandCode): 4 digits, valid 5 minutes, one per phone and minute; each is
//    printed ("backend: SMS code ...") and kept in the table "sms". The register, password and
//    activation endpoints check the phone's latest code; the step that finishes a flow uses it up.
//  - the slide check (xcbJavaHttp /vercodeimg): asked for when the phone got a code in the last 30
//    minutes; the gap is a dark block at (x, yHeight) of a 390x195 picture, the piece 56x47 (the
//    sizes the app's scaling expects: 2.14 screen pixels to one on a 1080 pixel wide phone). A
//    drag within 6 pixels of x answers a token, which the next SMS requests of that phone carry;
//    a request without it (the resend of the phone change's second step) counts as checked too.
//  - WeChat: the sign-in service is not here; its accounts are the table "wechat", found by the
//    code its app would hand out. A bound account gets a WXLOGINKEY, answered as its PASSWORD by
//    loginwx/wxregister: the app logs in with it like with a password.
//  - head images (UploadUserPhotoImg, multipart) go to the table "userPhotos"; getuserphotoimg
//    serves them.
//  - the agreements' pages (htmlUrl /xuechebu/protocol.html) come from the table "protocols".
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class AccountArea {
    static final long SMS_VALID_MS = 5 * 60 * 1000L;
    static final long SMS_INTERVAL_MS = 60 * 1000L;
    static final long SLIDE_WINDOW_MS = 30 * 60 * 1000L;
    private static final int SESSION_SECONDS = 30 * 24 * 3600;
    private static final int BIG_W = 390;
    private static final int BIG_H = 195;
    private static final int PIECE_W = 56;
    private static final int PIECE_H = 47;
    private static final int TOLERANCE = 6;
    private static final String USERINFO = "/api/usercenter/userinfo/";
    /** The user's data as the login answer has it (APIURL is added). */
    private static final String[] USER_FIELDS = {"ID", "USERNAME", "PHONENUM", "NICKNAME", "XM", "SFZH", "JGID",
            "JXMC", "JXCODE", "DZ", "XYBH", "SCHOOLPWD", "XXZH", "STUNUM", "SSBX", "SQCX", "SQCXMC", "SQCXCODE",
            "ISBINDWX", "HANDIMAGE"};
    private static final Random random = new Random();

    private AccountArea() {
    }

    static void register(Router router, final Store store) throws IOException {
        store.addSeed("backend/account.json");

        // POST login username, passwordmd5
        router.on("POST", USERINFO + "login", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject answer;
                synchronized (store) {
                    JsonObject user = userByName(store, ex.param("username"));
                    if (user == null) {
                        answer = typed("1", "该账号不存在，请先注册", "0");
                    } else if (!passwordMatches(user, ex.param("passwordmd5"))) {
                        answer = typed("1", "密码错误，请重新输入", "0");
                    } else if ("1".equals(Store.str(user, "MUSTVERIFY"))) {
                        answer = typed("1", "您的账号需要验证手机号后才能登录", "10001");
                    } else {
                        answer = typed("0", "登录成功", "0");
                        answer.add("data", userData(user, ex.root()));
                        ex.setCookie(UserInfoArea.SESSION_COOKIE, store.openSession(Store.str(user, "ID")), SESSION_SECONDS);
                    }
                }
                ex.json(answer);
            }
        });

        // GET GetModuleListBySchoolCode schoolcode: the functions the school has opened
        router.on("GET", "/api/school/GetModuleListBySchoolCode", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject school = store.find("schoolModules", "code", ex.param("schoolcode"));
                if (school == null) {
                    ex.json(Exchange.answer("1", "未查询到驾校开通的功能"));
                    return;
                }
                JsonObject answer = Exchange.answer("0", "成功");
                answer.add("data", school.get("modules").deepCopy());
                ex.json(answer);
            }
        });

        // GET getvercodeimg phonenum: isshowvercode "0" (no check needed) or a new slide check
        router.on("GET", "/java/vercodeimg/getvercodeimg", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String phone = ex.param("phonenum");
                if (!isPhone(phone)) {
                    ex.json(Exchange.answer("1", "请输入正确的手机号"));
                    return;
                }
                long now = System.currentTimeMillis();
                JsonObject data = new JsonObject();
                synchronized (store) {
                    if (lastSent(store, phone) < now - SLIDE_WINDOW_MS) {
                        data.addProperty("isshowvercode", "0");
                    } else {
                        int x = PIECE_W + 20 + random.nextInt(BIG_W - 2 * PIECE_W - 30 + 1);
                        int y = 10 + random.nextInt(BIG_H - PIECE_H - 20 + 1);
                        JsonObject slide = store.find("slideCaptchas", "phone", phone);
                        if (slide == null) {
                            slide = new JsonObject();
                            slide.addProperty("phone", phone);
                            store.add("slideCaptchas", slide);
                        }
                        slide.addProperty("x", x);
                        slide.addProperty("y", y);
                        slide.addProperty("issued", now);
                        slide.addProperty("token", "");
                        data.addProperty("isshowvercode", "1");
                        data.addProperty("bigImage", Base64.getEncoder().encodeToString(bigImage(x, y)));
                        data.addProperty("smallImage", Base64.getEncoder().encodeToString(Png.solid(PIECE_W, PIECE_H, 0xFF8A00)));
                        data.addProperty("yHeight", String.valueOf(y));
                    }
                }
                JsonObject answer = Exchange.answer("0", "成功");
                answer.add("data", data);
                ex.json(answer);
            }
        });

        // GET checkcodeimg phonenum, point (the x the piece was dragged to): data = token
        router.on("GET", "/java/vercodeimg/checkcodeimg", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject answer;
                synchronized (store) {
                    JsonObject slide = store.find("slideCaptchas", "phone", ex.param("phonenum"));
                    if (slide == null || slide.get("issued").getAsLong() < System.currentTimeMillis() - SLIDE_WINDOW_MS) {
                        answer = Exchange.answer("1", "验证已过期，请刷新图片");
                    } else if (Math.abs(Store.number(ex.param("point"), -1000) - slide.get("x").getAsInt()) > TOLERANCE) {
                        answer = Exchange.answer("1", "验证失败，请重新拖动滑块");
                    } else {
                        String token = UUID.randomUUID().toString().replace("-", "");
                        slide.addProperty("token", token);
                        answer = Exchange.answer("0", "验证成功");
                        answer.addProperty("data", token);
                    }
                }
                ex.json(answer);
            }
        });

        // GET GetSmsRandCode Phonenum, sfregister (1: must be new), isfindpwd (1: must be
        // registered), vercodeimg (the slide check's token), codemark (1 SMS, 2 voice)
        router.on("GET", "/api/sms/GetSmsRandCode", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String phone = ex.param("Phonenum");
                long now = System.currentTimeMillis();
                JsonObject answer;
                synchronized (store) {
                    JsonObject slide = store.find("slideCaptchas", "phone", phone);
                    boolean registered = userByName(store, phone) != null;
                    if (!isPhone(phone)) {
                        answer = Exchange.answer("1", "请输入正确的手机号");
                    } else if ("1".equals(ex.param("sfregister")) && registered) {
                        answer = Exchange.answer("1", "该手机号已注册，请直接登录");
                    } else if ("1".equals(ex.param("isfindpwd")) && !registered) {
                        answer = Exchange.answer("1", "该手机号未注册");
                    } else if (slide != null && slide.get("issued").getAsLong() >= now - SLIDE_WINDOW_MS
                            && (Store.empty(Store.str(slide, "token")) || (ex.param("vercodeimg") != null
                            && !Store.str(slide, "token").equals(ex.param("vercodeimg"))))) {
                        answer = Exchange.answer("1", "请先完成图片验证");
                    } else if (lastSent(store, phone) > now - SMS_INTERVAL_MS) {
                        answer = Exchange.answer("1", "验证码发送过于频繁，请稍后再试");
                    } else {
                        String code = String.format("%04d", random.nextInt(10000));
                        JsonObject sms = new JsonObject();
                        sms.addProperty("phone", phone);
                        sms.addProperty("code", code);
                        sms.addProperty("codemark", ex.param("codemark"));
                        sms.addProperty("sent", now);
                        sms.addProperty("expires", now + SMS_VALID_MS);
                        sms.addProperty("used", false);
                        store.add("sms", sms);
                        System.out.println("backend: SMS code " + code + " for " + phone + ", valid 5 minutes");
                        answer = Exchange.answer("0", "2".equals(ex.param("codemark"))
                                ? "语音验证码已发送，请注意接听" : "验证码已发送，5分钟内有效");
                    }
                }
                ex.json(answer);
            }
        });

        // GET register phonenum, phonecode, waytype 1 (check the code) / 2 (+ password: sign up)
        router.on("GET", "/api/user/register", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String phone = ex.param("phonenum");
                boolean create = "2".equals(ex.param("waytype"));
                JsonObject answer;
                synchronized (store) {
                    String error;
                    if (userByName(store, phone) != null) {
                        error = "该手机号已注册，请直接登录";
                    } else if (create && Store.empty(ex.param("password"))) {
                        error = "密码不能为空";
                    } else {
                        error = checkCode(store, phone, ex.param("phonecode"), create);
                    }
                    if (error != null) {
                        answer = Exchange.answer("1", error);
                    } else if (create) {
                        newUser(store, phone, ex.param("password"));
                        answer = Exchange.answer("0", "注册成功");
                    } else {
                        answer = Exchange.answer("0", "验证成功");
                    }
                }
                ex.json(answer);
            }
        });

        // UpdatePassword phonenum, phonecode, waytype 1 (check the code, GET) / 2 (+ newpassword, POST)
        Router.Handler updatePassword = new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String phone = ex.param("phonenum");
                boolean change = "2".equals(ex.param("waytype"));
                JsonObject answer;
                synchronized (store) {
                    JsonObject user = userByName(store, phone);
                    String error;
                    if (user == null) {
                        error = "该手机号未注册";
                    } else if (change && Store.empty(ex.param("newpassword"))) {
                        error = "密码不能为空";
                    } else {
                        error = checkCode(store, phone, ex.param("phonecode"), change);
                    }
                    if (error != null) {
                        answer = Exchange.answer("1", error);
                    } else if (change) {
                        store.set(user, "PASSWORDMD5", md5(ex.param("newpassword")));
                        answer = Exchange.answer("0", "密码修改成功，请重新登录");
                    } else {
                        answer = Exchange.answer("0", "验证成功");
                    }
                }
                ex.json(answer);
            }
        };
        router.on("GET", USERINFO + "UpdatePassword", updatePassword);
        router.on("POST", USERINFO + "UpdatePassword", updatePassword);

        // GET ActivateValidate username, code: the SMS check that lets a MUSTVERIFY account log in
        router.on("GET", USERINFO + "ActivateValidate", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject answer;
                synchronized (store) {
                    JsonObject user = userByName(store, ex.param("username"));
                    String error = user == null ? "该账号不存在"
                            : checkCode(store, Store.str(user, "PHONENUM"), ex.param("code"), true);
                    if (error != null) {
                        answer = Exchange.answer("1", error);
                    } else {
                        store.set(user, "MUSTVERIFY", "0");
                        answer = Exchange.answer("0", "验证成功");
                    }
                }
                ex.json(answer);
            }
        });

        // GET loginwx code: the WeChat account's login (ISBINDWX 1) or what sign-up needs of it
        router.on("GET", USERINFO + "loginwx", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject answer;
                synchronized (store) {
                    JsonObject wechat = store.find("wechat", "code", ex.param("code"));
                    if (wechat == null) {
                        answer = Exchange.answer("1", "微信授权失败，请重新授权");
                    } else {
                        JsonObject user = store.find("users", "WXUNIONID", Store.str(wechat, "UNIONID"));
                        JsonObject data = new JsonObject();
                        if (user != null) {
                            data.addProperty("ISBINDWX", "1");
                            data.addProperty("USERNAME", Store.str(user, "USERNAME"));
                            data.addProperty("PASSWORD", wxLoginKey(user));
                        } else {
                            data.addProperty("ISBINDWX", "0");
                            data.addProperty("WXUNIONID", Store.str(wechat, "UNIONID"));
                            data.addProperty("WXOPENID", Store.str(wechat, "OPENID"));
                            data.addProperty("HANDIMAGE", headImage(wechat, ex.root()));
                            data.addProperty("NICKNAME", Store.str(wechat, "NICKNAME"));
                        }
                        answer = Exchange.answer("0", "成功");
                        answer.add("data", data);
                    }
                }
                ex.json(answer);
            }
        });

        // GET wxregister phonenum, phonecode, wxunionid, wxopenid, waytype 1: binds the WeChat
        // account to the phone's account (type 1, with its login) or tells that the phone is new
        // (type 0); waytype 2 (+ password, handimage): signs up the phone with the WeChat account
        router.on("GET", USERINFO + "wxregister", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String phone = ex.param("phonenum");
                boolean create = "2".equals(ex.param("waytype"));
                JsonObject answer;
                synchronized (store) {
                    JsonObject wechat = store.find("wechat", "UNIONID", ex.param("wxunionid"));
                    JsonObject user = userByName(store, phone);
                    String error;
                    if (wechat == null) {
                        error = "微信授权已失效，请重新授权";
                    } else if (store.find("users", "WXUNIONID", Store.str(wechat, "UNIONID")) != null) {
                        error = "该微信已绑定其他账号";
                    } else if (create && user != null) {
                        error = "该手机号已注册";
                    } else if (create && Store.empty(ex.param("password"))) {
                        error = "密码不能为空";
                    } else if (user != null && !Store.empty(Store.str(user, "WXUNIONID"))) {
                        error = "该手机号已绑定其他微信";
                    } else {
                        error = checkCode(store, phone, ex.param("phonecode"), create || user != null);
                    }
                    if (error != null) {
                        answer = typed("1", error, "0");
                    } else if (create) {
                        JsonObject created = newUser(store, phone, ex.param("password"));
                        // the nickname is the app's next step (UpdateNickName), which refuses the stored one
                        bindWechat(created, wechat);
                        store.set(created, "HANDIMAGE", Store.empty(ex.param("handimage"))
                                ? headImage(wechat, ex.root()) : ex.param("handimage"));
                        answer = typed("0", "注册成功", "0");
                    } else if (user != null) {
                        bindWechat(user, wechat);
                        answer = typed("0", "绑定成功", "1");
                        JsonObject data = new JsonObject();
                        data.addProperty("USERNAME", Store.str(user, "USERNAME"));
                        data.addProperty("PASSWORD", wxLoginKey(user));
                        answer.add("data", data);
                    } else {
                        answer = typed("0", "验证成功", "0");
                    }
                }
                ex.json(answer);
            }
        });

        // POST wxloginbindapp userid, code: binds the WeChat account of the code to the user
        router.on("POST", USERINFO + "wxloginbindapp", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject answer;
                synchronized (store) {
                    JsonObject wechat = store.find("wechat", "code", ex.param("code"));
                    JsonObject user = store.find("users", "ID", ex.param("userid"));
                    if (wechat == null) {
                        answer = Exchange.answer("1", "微信授权失败，请重新授权");
                    } else if (user == null) {
                        answer = Exchange.answer("1", "用户不存在");
                    } else if (Store.str(wechat, "UNIONID").equals(Store.str(user, "WXUNIONID"))) {
                        answer = Exchange.answer("1", "您已绑定该微信");
                    } else if (!Store.empty(Store.str(user, "WXUNIONID"))) {
                        answer = Exchange.answer("1", "您已绑定其他微信");
                    } else if (store.find("users", "WXUNIONID", Store.str(wechat, "UNIONID")) != null) {
                        answer = Exchange.answer("1", "该微信已绑定其他账号");
                    } else {
                        bindWechat(user, wechat);
                        answer = Exchange.answer("0", "绑定成功");
                        JsonObject data = new JsonObject();
                        data.addProperty("nickname", Store.str(wechat, "NICKNAME"));
                        data.addProperty("headimgurl", headImage(wechat, ex.root()));
                        answer.add("data", data);
                    }
                }
                ex.json(answer);
            }
        });

        // The WeChat service's head images: a plain square in a colour of the name
        router.onPrefix("GET", "/wx/headimg/", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                int colour = 0x406080 + (ex.path().hashCode() & 0x3F3F3F);
                ex.send(200, "image/png", Png.solid(96, 96, colour));
            }
        });

        // POST UploadUserPhotoImg (multipart) userid, file: the user's new head image; data = its
        // address, which getuserphotoimg serves (the t= makes image caches load the new one)
        router.on("POST", "/api/User/UploadUserPhotoImg", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                Map<String, byte[]> form = multipart(ex);
                String userId = form.containsKey("userid") ? new String(form.get("userid"), StandardCharsets.UTF_8) : null;
                byte[] image = form.get("file");
                JsonObject answer;
                synchronized (store) {
                    JsonObject user = store.find("users", "ID", userId);
                    if (user == null) {
                        answer = Exchange.answer("1", "请先登录");
                    } else if (image == null || image.length == 0) {
                        answer = Exchange.answer("1", "请选择头像图片");
                    } else {
                        JsonObject photo = store.find("userPhotos", "userid", userId);
                        if (photo == null) {
                            photo = new JsonObject();
                            photo.addProperty("userid", userId);
                            store.add("userPhotos", photo);
                        }
                        photo.addProperty("content", Base64.getEncoder().encodeToString(image));
                        String url = ex.root() + "/api/User/getuserphotoimg?userid=" + userId + "&t=" + System.currentTimeMillis();
                        store.set(user, "HANDIMAGE", url);
                        answer = Exchange.answer("0", "头像上传成功");
                        answer.addProperty("data", url);
                    }
                }
                ex.json(answer);
            }
        });
        // GET getuserphotoimg userid: the head image a user uploaded
        router.on("GET", "/api/User/getuserphotoimg", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject photo = store.find("userPhotos", "userid", ex.param("userid"));
                if (photo == null) {
                    ex.send(404, null, new byte[0]);
                } else {
                    ex.send(200, "image/jpeg", Base64.getDecoder().decode(Store.str(photo, "content")));
                }
            }
        });

        // POST UpdateNickName username, nickname: int code and boolean data
        router.on("POST", USERINFO + "UpdateNickName", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String nickname = ex.param("nickname") == null ? "" : ex.param("nickname").trim();
                JsonObject answer;
                synchronized (store) {
                    JsonObject user = userByName(store, ex.param("username"));
                    if (user == null) {
                        answer = Exchange.answer(1, "用户不存在");
                    } else if (nickname.isEmpty()) {
                        answer = Exchange.answer(1, "昵称不能为空");
                    } else {
                        store.set(user, "NICKNAME", nickname);
                        answer = Exchange.answer(0, "修改成功");
                    }
                    answer.addProperty("data", user != null && !nickname.isEmpty());
                }
                ex.json(answer);
            }
        });

        // GET xuechebu/protocol.html code (zcxy sign-up agreement, xcbysxy privacy, xcb_plxy
        // platform rules): the agreement's page, for the app's web views
        router.on("GET", "/m/xuechebu/protocol.html", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject protocol = store.find("protocols", "code", ex.param("code"));
                if (protocol == null) {
                    ex.send(404, "text/html; charset=utf-8", "<html><body>协议不存在</body></html>".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String html = "<html><head><meta charset=\"utf-8\"><title>" + Store.str(protocol, "title") + "</title></head><body><h3>"
                        + Store.str(protocol, "title") + "</h3><p>" + Store.str(protocol, "text").replace("\n", "</p><p>") + "</p></body></html>";
                ex.send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        });

        // GET updatejxinfo: the session user's data again, with the school's current record
        router.on("GET", USERINFO + "updatejxinfo", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject answer;
                synchronized (store) {
                    JsonObject user = UserInfoArea.sessionUser(store, ex);
                    JsonObject student = null;
                    if (user != null && !Store.empty(Store.str(user, "JGID"))) {
                        for (JsonObject row : store.table("students")) {
                            if (Store.str(user, "JGID").equals(Store.str(row, "jgid"))
                                    && Store.str(user, "XYBH").equals(Store.str(row, "xybh"))) {
                                student = row;
                            }
                        }
                    }
                    if (user == null) {
                        answer = Exchange.answer("1", "请先登录");
                    } else if (student == null) {
                        answer = Exchange.answer("1", "未查询到您在驾校的学员信息");
                    } else {
                        store.set(user, "XXZH", Store.str(student, "Xxzh"));
                        store.set(user, "STUNUM", Store.str(student, "STUNUM"));
                        store.set(user, "SSBX", Store.str(student, "SSBX"));
                        store.set(user, "XM", Store.str(student, "xm"));
                        store.set(user, "SFZH", Store.str(student, "Sfzh"));
                        store.set(user, "SQCXMC", Store.str(student, "SQCXMC"));
                        store.set(user, "SQCXCODE", Store.str(student, "SQCXCODE"));
                        store.set(user, "SCHOOLPWD", Store.str(student, "password"));
                        answer = Exchange.answer("0", "更新成功");
                        answer.add("data", userData(user, ex.root()));
                    }
                }
                ex.json(answer);
            }
        });
    }

    /**
     * Checks the SMS code of a phone: null when it is the phone's latest code, unused and not
     * expired (useUp then uses it up), else the message that tells why not.
     */
    static String checkCode(Store store, String phone, String code, boolean useUp) {
        synchronized (store) {
            JsonObject latest = null;
            for (JsonObject sms : store.table("sms")) {
                if (Store.str(sms, "phone").equals(phone)
                        && (latest == null || sms.get("sent").getAsLong() >= latest.get("sent").getAsLong())) {
                    latest = sms;
                }
            }
            if (latest == null) {
                return "请先获取验证码";
            } else if (latest.get("used").getAsBoolean()) {
                return "验证码已使用，请重新获取";
            } else if (!Store.str(latest, "code").equals(code)) {
                return "验证码错误";
            } else if (System.currentTimeMillis() > latest.get("expires").getAsLong()) {
                return "验证码已过期，请重新获取";
            }
            if (useUp) {
                latest.addProperty("used", true);
            }
            return null;
        }
    }

    /** The fields of a multipart/form-data body, by name (a file field holds the file). */
    static Map<String, byte[]> multipart(Exchange ex) {
        Map<String, byte[]> fields = new HashMap<String, byte[]>();
        String type = ex.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return fields;
        }
        // ISO-8859-1 keeps one char per byte, so the parts can be cut as text and kept as bytes
        String body = new String(ex.bytes(), StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").trim();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (end < 0 || name < 0 || name > end) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(end + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            fields.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return fields;
    }

    /** The account of a user name or phone number (they are the same at sign-up), or null. */
    static JsonObject userByName(Store store, String name) {
        JsonObject user = store.find("users", "USERNAME", name);
        return user != null ? user : store.find("users", "PHONENUM", name);
    }

    static boolean passwordMatches(JsonObject user, String passwordMd5) {
        if (passwordMd5 == null) {
            return false;
        }
        String key = Store.str(user, "WXLOGINKEY");
        return passwordMd5.equalsIgnoreCase(Store.str(user, "PASSWORDMD5"))
                || (key != null && passwordMd5.equalsIgnoreCase(md5(key)));
    }

    private static JsonObject userData(JsonObject user, String root) {
        JsonObject data = new JsonObject();
        for (String field : USER_FIELDS) {
            String value = Store.str(user, field);
            data.addProperty(field, value == null ? "" : value);
        }
        // every school runs on the stand-in's school server
        data.addProperty("APIURL", Store.empty(Store.str(user, "JGID")) ? ""
                : "bookingcarapi=" + root + "/book&drivingschoolapi=" + root + "/book");
        return data;
    }

    private static JsonObject newUser(Store store, String phone, String password) {
        int id = 10000;
        for (JsonObject row : store.table("users")) {
            id = Math.max(id, Store.number(Store.str(row, "ID"), 0));
        }
        JsonObject user = new JsonObject();
        user.addProperty("ID", String.valueOf(id + 1));
        for (String field : USER_FIELDS) {
            if (!user.has(field)) {
                user.addProperty(field, "");
            }
        }
        user.addProperty("USERNAME", phone);
        user.addProperty("PHONENUM", phone);
        user.addProperty("PASSWORDMD5", md5(password));
        user.addProperty("ISBINDWX", "0");
        store.add("users", user);
        return user;
    }

    private static void bindWechat(JsonObject user, JsonObject wechat) {
        user.addProperty("WXUNIONID", Store.str(wechat, "UNIONID"));
        user.addProperty("WXOPENID", Store.str(wechat, "OPENID"));
        user.addProperty("ISBINDWX", "1");
        wxLoginKey(user);
    }

    /** The key a WeChat-bound account logs in with (made at the first need). */
    private static String wxLoginKey(JsonObject user) {
        if (Store.empty(Store.str(user, "WXLOGINKEY"))) {
            user.addProperty("WXLOGINKEY", "wx" + UUID.randomUUID().toString().replace("-", "").substring(0, 14));
        }
        return Store.str(user, "WXLOGINKEY");
    }

    private static String headImage(JsonObject wechat, String root) {
        return Store.str(wechat, "HEADIMGURL").replace("{root}", root);
    }

    /** When the phone was last sent a code, 0 when never. */
    private static long lastSent(Store store, String phone) {
        long last = 0;
        for (JsonObject sms : store.table("sms")) {
            if (Store.str(sms, "phone").equals(phone)) {
                last = Math.max(last, sms.get("sent").getAsLong());
            }
        }
        return last;
    }

    private static byte[] bigImage(int gapX, int gapY) throws IOException {
        int[] pixels = new int[BIG_W * BIG_H];
        for (int y = 0; y < BIG_H; y++) {
            for (int x = 0; x < BIG_W; x++) {
                boolean gap = x >= gapX && x < gapX + PIECE_W && y >= gapY && y < gapY + PIECE_H;
                // light stripes, the gap a dark block
                pixels[y * BIG_W + x] = gap ? 0x505050 : ((x / 20 + y / 20) % 2 == 0 ? 0xCFE3F7 : 0xE6F0FA);
            }
        }
        return Png.encode(BIG_W, BIG_H, pixels);
    }

    private static JsonObject typed(String code, String message, String type) {
        JsonObject answer = Exchange.answer(code, message);
        answer.addProperty("type", type);
        return answer;
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
