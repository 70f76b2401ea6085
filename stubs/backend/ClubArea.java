// Part of the backend stand-in (see BackendServer): the forum ("驾考圈") of the xcb server,
// /xcb/bbsapi/..., on the tables of backend/club.json: classify (categories; ISDYNAMIC "1" is a
// category that shows the posts of all others, JXMC set means only that school's students see
// it), posts (IMGARRAY holds picture URLs, "{root}" standing for the stand-in's root), praises,
// replies, shields (posts a user hid), complainOptions and complaints. A reply also leaves a
// message for the user it answers in MineArea's table "userMessages" (fields of the app's
// MyMessageInfo, USERID being whom it is for). The forum knows the user from the login session cookie; calls
// that need one answer code "1" with "您未登录" without it. Answers are {code, message, data}.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class ClubArea {
    private static final String PATH = "/xcb/bbsapi/";

    private ClubArea() {
    }

    static void register(Router router, final Store store) throws IOException {
        store.addSeed("backend/club.json");

        // POST Classify/GetClassifyList [jxmc]: the categories, in their order; also asked at login
        router.on("POST", PATH + "Classify/GetClassifyList", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String jxmc = ex.param("jxmc");
                JsonArray list = new JsonArray();
                synchronized (store) {
                    List<JsonObject> rows = store.table("classify");
                    Collections.sort(rows, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return Integer.parseInt(Store.str(a, "SORT")) - Integer.parseInt(Store.str(b, "SORT"));
                        }
                    });
                    for (JsonObject row : rows) {
                        String school = Store.str(row, "JXMC");
                        if (school != null && !school.isEmpty() && !school.equals(jxmc)) {
                            continue;
                        }
                        list.add(row.deepCopy());
                    }
                }
                ex.json(data("获取成功", list));
            }
        });

        // POST Posts/GetPostsList classifyId, pageIndex, pageSize, lasttime, [fristId]: one page of
        // a category, newest first, without the posts the user hid. fristId (the first post of
        // page 1) holds the list as it stood then, so that newer posts don't shift later pages.
        router.on("POST", PATH + "Posts/GetPostsList", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject viewer = UserInfoArea.sessionUser(store, ex);
                JsonObject page;
                synchronized (store) {
                    JsonObject classify = store.find("classify", "ID", ex.param("classifyId"));
                    List<JsonObject> posts = classify == null ? new ArrayList<JsonObject>() : postsOf(store, classify);
                    if (viewer != null) {
                        for (JsonObject shield : store.table("shields")) {
                            if (Store.str(viewer, "ID").equals(Store.str(shield, "USERID"))) {
                                posts.remove(store.find("posts", "ID", Store.str(shield, "POSTSID")));
                            }
                        }
                    }
                    JsonObject first = store.find("posts", "ID", ex.param("fristId"));
                    if (first != null && posts.contains(first)) {
                        posts = posts.subList(posts.indexOf(first), posts.size());
                    }
                    page = page(store, ex, posts, viewer, 15);
                }
                ex.json(data("获取成功", page));
            }
        });

        // POST Posts/GetPostListHome userid, pageIndex, pageSize: an author's posts, newest first
        router.on("POST", PATH + "Posts/GetPostListHome", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject viewer = UserInfoArea.sessionUser(store, ex);
                JsonObject page;
                synchronized (store) {
                    List<JsonObject> posts = new ArrayList<JsonObject>();
                    for (JsonObject p : newestFirst(store.table("posts"))) {
                        if (Store.str(p, "USERID").equals(ex.param("userid"))) {
                            posts.add(p);
                        }
                    }
                    page = page(store, ex, posts, viewer, 10);
                }
                ex.json(data("获取成功", page));
            }
        });

        // POST posts/GetPostsListById postsid: the post with its likers and replies
        router.on("POST", PATH + "posts/GetPostsListById", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject viewer = UserInfoArea.sessionUser(store, ex);
                JsonObject detail = new JsonObject();
                synchronized (store) {
                    JsonObject post = store.find("posts", "ID", ex.param("postsid"));
                    if (post == null) {
                        ex.json(Exchange.answer("1", "该帖子已被删除"));
                        return;
                    }
                    detail.add("PraiseList", praiseList(store, post));
                    detail.add("PostsInfo", postInfo(store, ex, post, viewer));
                    detail.add("RelpyList", replyList(store, post));
                }
                ex.json(data("获取成功", detail));
            }
        });

        // Praise/OptPraise postsid, iscancel ("0" like, "1" take the like back): the likers after
        // it. The feed sends it as GET, the detail page as POST.
        Router.Handler praise = new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject user = UserInfoArea.sessionUser(store, ex);
                if (user == null) {
                    ex.json(Exchange.answer("1", MineArea.NOT_LOGGED_IN));
                    return;
                }
                String userId = Store.str(user, "ID");
                JsonObject answer;
                synchronized (store) {
                    JsonObject post = store.find("posts", "ID", ex.param("postsid"));
                    if (post == null) {
                        ex.json(Exchange.answer("1", "该帖子已被删除"));
                        return;
                    }
                    JsonObject mine = praiseOf(store, post, userId);
                    if ("1".equals(ex.param("iscancel"))) {
                        if (mine == null) {
                            ex.json(Exchange.answer("1", "您还没有赞过"));
                            return;
                        }
                        store.remove("praises", mine);
                        answer = data("已取消点赞", praiseList(store, post));
                    } else {
                        if (mine != null) {
                            ex.json(Exchange.answer("1", "您已经赞过了"));
                            return;
                        }
                        JsonObject row = new JsonObject();
                        row.addProperty("ID", nextId(store, "praises"));
                        row.addProperty("POSTSID", Store.str(post, "ID"));
                        row.addProperty("USERID", userId);
                        row.addProperty("CREATEDATE", now());
                        store.add("praises", row);
                        answer = data("点赞成功", praiseList(store, post));
                    }
                }
                ex.json(answer);
            }
        };
        router.on("GET", PATH + "Praise/OptPraise", praise);
        router.on("POST", PATH + "Praise/OptPraise", praise);

        // POST Reply/AddReply CONTENT (URL-encoded by the app), POSTSID, COMMENTID (the reply
        // answered, or ""), TYPE ("0" on the post, "1" on a reply), ReviewedUserid: the replies after it
        router.on("POST", PATH + "Reply/AddReply", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject user = UserInfoArea.sessionUser(store, ex);
                if (user == null) {
                    ex.json(Exchange.answer("1", MineArea.NOT_LOGGED_IN));
                    return;
                }
                String content = Store.decode(ex.param("CONTENT"));
                if (content.trim().isEmpty()) {
                    ex.json(Exchange.answer("1", "评论内容不能为空"));
                    return;
                }
                JsonObject answer;
                synchronized (store) {
                    JsonObject post = store.find("posts", "ID", ex.param("POSTSID"));
                    if (post == null) {
                        ex.json(Exchange.answer("1", "该帖子已被删除"));
                        return;
                    }
                    String type = "1".equals(ex.param("TYPE")) ? "1" : "0";
                    String reviewed = Store.str(post, "USERID");
                    String commentId = "";
                    if ("1".equals(type)) {
                        JsonObject answered = store.find("replies", "ID", ex.param("COMMENTID"));
                        if (answered == null || !Store.str(post, "ID").equals(Store.str(answered, "POSTSID"))) {
                            ex.json(Exchange.answer("1", "该评论已被删除"));
                            return;
                        }
                        commentId = Store.str(answered, "ID");
                        reviewed = Store.str(answered, "USERID");
                    }
                    String named = ex.param("ReviewedUserid");
                    if (named != null && !named.isEmpty() && store.find("users", "ID", named) != null) {
                        reviewed = named;
                    }
                    JsonObject reply = new JsonObject();
                    reply.addProperty("ID", nextId(store, "replies"));
                    reply.addProperty("POSTSID", Store.str(post, "ID"));
                    reply.addProperty("USERID", Store.str(user, "ID"));
                    reply.addProperty("CONTENT", content);
                    reply.addProperty("CREATEDATE", now());
                    reply.addProperty("TYPE", type);
                    reply.addProperty("COMMENTID", commentId);
                    reply.addProperty("REVIEWEDUSERID", reviewed);
                    store.add("replies", reply);
                    if (!reviewed.equals(Store.str(user, "ID"))) {
                        store.add("userMessages", message(store, ex, reply, post, user, reviewed));
                    }
                    answer = data("评论成功", replyList(store, post));
                }
                ex.json(answer);
            }
        });

        // POST Posts/DeltePost postsid: the author deletes the post (with its likes and replies)
        router.on("POST", PATH + "Posts/DeltePost", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject user = UserInfoArea.sessionUser(store, ex);
                if (user == null) {
                    ex.json(Exchange.answer("1", MineArea.NOT_LOGGED_IN));
                    return;
                }
                synchronized (store) {
                    JsonObject post = store.find("posts", "ID", ex.param("postsid"));
                    if (post == null) {
                        ex.json(Exchange.answer("1", "该帖子已被删除"));
                        return;
                    }
                    if (!Store.str(post, "USERID").equals(Store.str(user, "ID"))) {
                        ex.json(Exchange.answer("1", "只能删除自己的帖子"));
                        return;
                    }
                    store.remove("posts", post);
                    for (String table : new String[]{"praises", "replies"}) {
                        for (JsonObject row : store.table(table)) {
                            if (Store.str(post, "ID").equals(Store.str(row, "POSTSID"))) {
                                store.remove(table, row);
                            }
                        }
                    }
                }
                JsonObject answer = Exchange.answer("0", "删除成功");
                answer.addProperty("data", true);
                ex.json(answer);
            }
        });

        // GET shield/submitshield postid: the user hides the post from his lists
        router.on("GET", PATH + "shield/submitshield", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject user = UserInfoArea.sessionUser(store, ex);
                if (user == null) {
                    ex.json(Exchange.answer("1", MineArea.NOT_LOGGED_IN));
                    return;
                }
                synchronized (store) {
                    JsonObject post = store.find("posts", "ID", ex.param("postid"));
                    if (post == null) {
                        ex.json(Exchange.answer("1", "该帖子已被删除"));
                        return;
                    }
                    boolean hidden = false;
                    for (JsonObject shield : store.table("shields")) {
                        hidden |= Store.str(user, "ID").equals(Store.str(shield, "USERID"))
                                && Store.str(post, "ID").equals(Store.str(shield, "POSTSID"));
                    }
                    if (!hidden) {
                        JsonObject shield = new JsonObject();
                        shield.addProperty("USERID", Store.str(user, "ID"));
                        shield.addProperty("POSTSID", Store.str(post, "ID"));
                        shield.addProperty("CREATEDATE", now());
                        store.add("shields", shield);
                    }
                }
                ex.json(Exchange.answer("0", "屏蔽成功，您将不再看到这条帖子"));
            }
        });

        // GET complain/GetComplainOptions: the reasons a post can be reported for (code is a number here)
        router.on("GET", PATH + "complain/GetComplainOptions", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonArray options = new JsonArray();
                for (JsonObject option : store.table("complainOptions")) {
                    options.add(option.deepCopy());
                }
                JsonObject answer = Exchange.answer(0, "获取成功");
                answer.add("data", options);
                ex.json(answer);
            }
        });

        // POST complain/SubmitComplain complainoption, postid, remark: a report, once per user and post
        router.on("POST", PATH + "complain/SubmitComplain", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject user = UserInfoArea.sessionUser(store, ex);
                if (user == null) {
                    ex.json(Exchange.answer("1", MineArea.NOT_LOGGED_IN));
                    return;
                }
                synchronized (store) {
                    JsonObject post = store.find("posts", "ID", ex.param("postid"));
                    if (post == null) {
                        ex.json(Exchange.answer("1", "该帖子已被删除"));
                        return;
                    }
                    if (store.find("complainOptions", "ID", ex.param("complainoption")) == null) {
                        ex.json(Exchange.answer("1", "请选择投诉类型"));
                        return;
                    }
                    for (JsonObject c : store.table("complaints")) {
                        if (Store.str(user, "ID").equals(Store.str(c, "USERID"))
                                && Store.str(post, "ID").equals(Store.str(c, "POSTSID"))) {
                            ex.json(Exchange.answer("1", "您已举报过这条帖子"));
                            return;
                        }
                    }
                    JsonObject complaint = new JsonObject();
                    complaint.addProperty("ID", nextId(store, "complaints"));
                    complaint.addProperty("POSTSID", Store.str(post, "ID"));
                    complaint.addProperty("USERID", Store.str(user, "ID"));
                    complaint.addProperty("COMPLAINOPTION", ex.param("complainoption"));
                    complaint.addProperty("REMARK", ex.param("remark") == null ? "" : ex.param("remark"));
                    complaint.addProperty("CREATEDATE", now());
                    store.add("complaints", complaint);
                }
                ex.json(Exchange.answer("0", "举报成功，我们会尽快处理"));
            }
        });

        // POST Posts/AddPosts CLASSIFYID, CONTENT (URL-encoded by the app), ImgsOss (object keys
        // of the uploaded pictures, comma-separated): a new post
        router.on("POST", PATH + "Posts/AddPosts", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject user = UserInfoArea.sessionUser(store, ex);
                if (user == null) {
                    ex.json(Exchange.answer("1", MineArea.NOT_LOGGED_IN));
                    return;
                }
                String content = Store.decode(ex.param("CONTENT"));
                if (content.trim().isEmpty()) {
                    ex.json(Exchange.answer("1", "请填写帖子内容"));
                    return;
                }
                synchronized (store) {
                    JsonObject classify = store.find("classify", "ID", ex.param("CLASSIFYID"));
                    if (classify == null || !"0".equals(Store.str(classify, "ISDYNAMIC"))) {
                        ex.json(Exchange.answer("1", "请选择帖子标签"));
                        return;
                    }
                    JsonArray images = new JsonArray();
                    String keys = ex.param("ImgsOss") == null ? "" : ex.param("ImgsOss");
                    for (String key : keys.split(",")) {
                        if (key.trim().isEmpty()) {
                            continue;
                        }
                        JsonObject object = OssArea.findByKey(store, key.trim());
                        if (object == null) {
                            ex.json(Exchange.answer("1", "图片上传失败，请重新发布"));
                            return;
                        }
                        images.add(OssArea.url(ex, Store.str(object, "bucket"), key.trim()));
                    }
                    JsonObject post = new JsonObject();
                    post.addProperty("ID", nextId(store, "posts"));
                    post.addProperty("USERID", Store.str(user, "ID"));
                    post.addProperty("CLASSIFYID", Store.str(classify, "ID"));
                    post.addProperty("CONTENT", content);
                    post.addProperty("CREATEDATE", now());
                    post.add("IMGARRAY", images);
                    store.add("posts", post);
                }
                ex.json(Exchange.answer("0", "发布成功"));
            }
        });
    }

    private static JsonObject data(String message, JsonElement data) {
        JsonObject answer = Exchange.answer("0", message);
        answer.add("data", data);
        return answer;
    }

    /** The posts shown in a category, newest first: all of them in a dynamic one. */
    private static List<JsonObject> postsOf(Store store, JsonObject classify) {
        List<JsonObject> posts = new ArrayList<JsonObject>();
        for (JsonObject p : newestFirst(store.table("posts"))) {
            if ("1".equals(Store.str(classify, "ISDYNAMIC"))
                    || Store.str(classify, "ID").equals(Store.str(p, "CLASSIFYID"))) {
                posts.add(p);
            }
        }
        return posts;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> posts) {
        Collections.sort(posts, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byTime = Store.str(b, "CREATEDATE").compareTo(Store.str(a, "CREATEDATE"));
                return byTime != 0 ? byTime : Long.compare(number(b), number(a));
            }
        });
        return posts;
    }

    /** A page of posts as the app's PostDataBean: Count posts, Total pages, Result. */
    private static JsonObject page(Store store, Exchange ex, List<JsonObject> posts, JsonObject viewer, int defaultSize) {
        int size = Store.number(ex.param("pageSize"), defaultSize);
        int index = Math.max(1, Store.number(ex.param("pageIndex"), 1));
        JsonArray result = new JsonArray();
        for (int i = (index - 1) * size; i < posts.size() && i < index * size; i++) {
            result.add(postInfo(store, ex, posts.get(i), viewer));
        }
        JsonObject page = new JsonObject();
        page.addProperty("Count", String.valueOf(posts.size()));
        page.addProperty("Total", String.valueOf((posts.size() + size - 1) / size));
        page.add("Result", result);
        return page;
    }

    /** A post as the app reads it (PostConmentInfo), seen by viewer (null for a guest). */
    private static JsonObject postInfo(Store store, Exchange ex, JsonObject post, JsonObject viewer) {
        JsonObject author = store.find("users", "ID", Store.str(post, "USERID"));
        String id = Store.str(post, "ID");
        JsonObject info = new JsonObject();
        info.addProperty("ID", id);
        info.addProperty("USERID", Store.str(post, "USERID"));
        info.addProperty("CONTENT", Store.str(post, "CONTENT"));
        addAuthor(info, author);
        info.addProperty("JIAXIAONAME", author == null ? "" : nonNull(Store.str(author, "JXMC")));
        String created = Store.str(post, "CREATEDATE");
        info.addProperty("CREATEDATE", created);
        info.addProperty("CREATEDATESTR", shortTime(created));
        info.addProperty("LASTTIMESTAMP", String.valueOf(time(created).getTime()));
        info.addProperty("DAY", created.substring(8, 10));
        info.addProperty("MONTH", Integer.parseInt(created.substring(5, 7)) + "月");
        int replies = 0;
        for (JsonObject r : store.table("replies")) {
            if (id.equals(Store.str(r, "POSTSID"))) {
                replies++;
            }
        }
        info.addProperty("REPLYNUM", String.valueOf(replies));
        info.addProperty("GOODNUM", String.valueOf(praiseList(store, post).size()));
        info.addProperty("ISPRAISE", viewer != null && praiseOf(store, post, Store.str(viewer, "ID")) != null ? "1" : "0");
        JsonArray images = new JsonArray();
        if (post.has("IMGARRAY")) {
            for (JsonElement url : post.getAsJsonArray("IMGARRAY")) {
                images.add(url.getAsString().replace("{root}", ex.root()));
            }
        }
        info.add("IMGARRAY", images);
        return info;
    }

    private static void addAuthor(JsonObject info, JsonObject user) {
        info.addProperty("NICKNAME", user == null ? "" : nonNull(Store.str(user, "NICKNAME")));
        String head = user == null ? "" : nonNull(Store.str(user, "HANDIMAGE"));
        info.addProperty("HEADURL", head);
        info.addProperty("HANDIMAGE", head);
    }

    private static JsonObject praiseOf(Store store, JsonObject post, String userId) {
        for (JsonObject p : store.table("praises")) {
            if (Store.str(post, "ID").equals(Store.str(p, "POSTSID")) && userId.equals(Store.str(p, "USERID"))) {
                return p;
            }
        }
        return null;
    }

    /** The likers of a post (PostZanInfo), the latest first. */
    private static JsonArray praiseList(Store store, JsonObject post) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject p : store.table("praises")) {
            if (Store.str(post, "ID").equals(Store.str(p, "POSTSID"))) {
                rows.add(0, p);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject p : rows) {
            JsonObject zan = new JsonObject();
            zan.addProperty("ID", Store.str(p, "ID"));
            zan.addProperty("POSTSID", Store.str(p, "POSTSID"));
            zan.addProperty("USERID", Store.str(p, "USERID"));
            zan.addProperty("CREATEDATE", Store.str(p, "CREATEDATE"));
            addAuthor(zan, store.find("users", "ID", Store.str(p, "USERID")));
            list.add(zan);
        }
        return list;
    }

    /** The replies of a post (PostReplyInfo), in the order they were written. */
    private static JsonArray replyList(Store store, JsonObject post) {
        JsonArray list = new JsonArray();
        List<JsonObject> rows = store.table("replies");
        for (JsonObject r : rows) {
            if (!Store.str(post, "ID").equals(Store.str(r, "POSTSID"))) {
                continue;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("ID", Store.str(r, "ID"));
            reply.addProperty("POSTSID", Store.str(r, "POSTSID"));
            reply.addProperty("USERID", Store.str(r, "USERID"));
            reply.addProperty("CONTENT", Store.str(r, "CONTENT"));
            reply.addProperty("CREATEDATE", Store.str(r, "CREATEDATE"));
            reply.addProperty("CREATEDATESTR", shortTime(Store.str(r, "CREATEDATE")));
            addAuthor(reply, store.find("users", "ID", Store.str(r, "USERID")));
            reply.addProperty("TYPE", Store.str(r, "TYPE"));
            JsonObject reviewed = store.find("users", "ID", Store.str(r, "REVIEWEDUSERID"));
            reply.addProperty("RENICKNAME", reviewed == null ? "" : nonNull(Store.str(reviewed, "NICKNAME")));
            reply.addProperty("ISSHOW", "0");
            list.add(reply);
        }
        return list;
    }

    /** The message that tells the user a reply was for him about it (MyMessageInfo). */
    private static JsonObject message(Store store, Exchange ex, JsonObject reply, JsonObject post, JsonObject from,
                                      String to) {
        JsonObject message = new JsonObject();
        message.addProperty("ID", nextId(store, "userMessages"));
        message.addProperty("USERID", to);
        message.addProperty("COMMENTUSERNICK", nonNull(Store.str(from, "NICKNAME")));
        message.addProperty("HANDIMAGE", nonNull(Store.str(from, "HANDIMAGE")));
        message.addProperty("CONTENT", Store.str(reply, "CONTENT"));
        message.addProperty("REPLYCONTENT", Store.str(post, "CONTENT"));
        JsonArray images = post.has("IMGARRAY") ? post.getAsJsonArray("IMGARRAY") : new JsonArray();
        message.addProperty("IMAGE", images.size() == 0 ? "" : images.get(0).getAsString().replace("{root}", ex.root()));
        message.addProperty("POSTSID", Store.str(post, "ID"));
        message.addProperty("CREATEDATE", Store.str(reply, "CREATEDATE").substring(0, 16));
        return message;
    }

    /** One more than the largest numeric ID of the table. */
    private static String nextId(Store store, String table) {
        long max = 0;
        for (JsonObject row : store.table(table)) {
            max = Math.max(max, number(row));
        }
        return String.valueOf(max + 1);
    }

    private static long number(JsonObject row) {
        try {
            return Long.parseLong(Store.str(row, "ID"));
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    private static String now() {
        return format("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Date time(String created) {
        try {
            return format("yyyy-MM-dd HH:mm:ss").parse(created);
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad CREATEDATE " + created, e);
        }
    }

    /** "刚刚", "5分钟前", "3小时前", "06-01 09:30" this year, else "2023-06-01". */
    private static String shortTime(String created) {
        Date date = time(created);
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (format("yyyy").format(date).equals(format("yyyy").format(new Date()))) {
            return format("MM-dd HH:mm").format(date);
        }
        return format("yyyy-MM-dd").format(date);
    }
}
