// Part of the backend stand-in (see BackendServer): the online video course of the xuexi server
// (/xuexi/videoApiNew/...), on the tables of backend/video.json. The user is the one of the login
// session cookie (no request carries a user id). A subject's lessons are watched in order: a
// lesson after an unfinished one answers AlertType 1. The play progress of a lesson keeps the
// seconds watched and where the user stopped, and finishes it on a completion report (Type 4);
// finishing the last lesson of a subject asks the app to show its notice (ISSHOWSHARE 1). The
// composite score (ZHPF) is the mean of all comments' stars.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class VideoArea {
    private static final String PATH = "/xuexi/videoApiNew/";

    private VideoArea() {
    }

    static void register(Router router, final Store store) throws IOException {
        store.addSeed("backend/video.json");

        // GET SpPlay/GetIndexInfo [km]: a subject's home (without km the subject studied now)
        router.on("GET", PATH + "SpPlay/GetIndexInfo", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                synchronized (store) {
                    JsonObject user = UserInfoArea.sessionUser(store, ex);
                    if (user == null) {
                        ex.json(Exchange.answer(1, "请先登录"));
                        return;
                    }
                    String userId = Store.str(user, "ID");
                    String km = ex.param("km");
                    if (km == null || km.isEmpty()) {
                        JsonObject student = store.find("videoStudents", "USERID", userId);
                        km = student == null ? "1" : Store.str(student, "KM");
                    }
                    List<JsonObject> chapters = chapters(store, km);
                    int done = 0;
                    JsonObject next = null;
                    for (JsonObject chapter : chapters) {
                        if (finished(store, userId, chapter)) {
                            done++;
                        } else if (next == null) {
                            next = chapter;
                        }
                    }
                    JsonObject data = new JsonObject();
                    data.addProperty("KM", km);
                    data.addProperty("WCXS", String.valueOf(done));
                    data.addProperty("ZXS", String.valueOf(chapters.size()));
                    data.addProperty("ZHPF", score(store));
                    data.addProperty("Message", "已学完" + done + "课时，共" + chapters.size() + "课时");
                    data.addProperty("ModuleName", next == null ? "已全部学完" : done == 0 ? "开始学习" : "继续学习");
                    data.addProperty("ModuleRemark", next == null ? "可以重新观看已学的课程"
                            : Store.str(next, "KSMC") + " " + Store.str(next, "ZJMC") + " " + Store.str(next, "TITLE"));
                    JsonObject access = findBy(store, "videoAccess", "USERID", userId, "KM", km);
                    data.addProperty("AlertType", access == null ? "0" : Store.str(access, "AlertType"));
                    data.addProperty("AlertMessage", access == null ? "" : Store.str(access, "AlertMessage"));
                    JsonObject answer = Exchange.answer(0, "成功");
                    answer.add("data", data);
                    ex.json(answer);
                }
            }
        });

        // GET SpPlay/GetChapterInfo km: the lesson to watch now (the first unfinished one, else
        // the last) with all lessons of the subject
        router.on("GET", PATH + "SpPlay/GetChapterInfo", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                synchronized (store) {
                    JsonObject user = UserInfoArea.sessionUser(store, ex);
                    List<JsonObject> chapters = chapters(store, ex.param("km"));
                    if (user == null || chapters.isEmpty()) {
                        ex.json(Exchange.answer(1, user == null ? "请先登录" : "暂无视频课程"));
                        return;
                    }
                    String userId = Store.str(user, "ID");
                    JsonObject current = chapters.get(chapters.size() - 1);
                    for (JsonObject chapter : chapters) {
                        if (!finished(store, userId, chapter)) {
                            current = chapter;
                            break;
                        }
                    }
                    JsonObject data = lesson(store, userId, current);
                    JsonArray list = new JsonArray();
                    for (JsonObject chapter : chapters) {
                        JsonObject item = new JsonObject();
                        for (String field : new String[]{"ID", "KSMC", "ZJMC", "TITLE"}) {
                            item.addProperty(field, Store.str(chapter, field));
                        }
                        item.addProperty("SFJS", finished(store, userId, chapter) ? "1" : "0");
                        item.addProperty("JSRS", finishers(store, chapter) + "人学完");
                        list.add(item);
                    }
                    data.add("ChapterList", list);
                    JsonObject answer = Exchange.answer(0, "成功");
                    answer.add("data", data);
                    ex.json(answer);
                }
            }
        });

        // GET SpPlay/GetChapterInfoByID Id: a lesson, with the gate of its subject; a lesson after
        // an unfinished one gives AlertType 1
        router.on("GET", PATH + "SpPlay/GetChapterInfoByID", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                synchronized (store) {
                    JsonObject user = UserInfoArea.sessionUser(store, ex);
                    JsonObject chapter = store.find("videoChapters", "ID", ex.param("Id"));
                    if (user == null || chapter == null) {
                        ex.json(Exchange.answer(1, user == null ? "请先登录" : "课时不存在"));
                        return;
                    }
                    String userId = Store.str(user, "ID");
                    String km = Store.str(chapter, "KM");
                    JsonObject data = lesson(store, userId, chapter);
                    JsonObject access = findBy(store, "videoAccess", "USERID", userId, "KM", km);
                    String alertType = access == null ? "0" : Store.str(access, "AlertType");
                    String alertMessage = access == null ? "" : Store.str(access, "AlertMessage");
                    if ("0".equals(alertType)) {
                        for (JsonObject before : chapters(store, km)) {
                            if (before == chapter) {
                                break;
                            }
                            if (!finished(store, userId, before)) {
                                alertType = "1";
                                alertMessage = "请先学完上一节课程";
                                break;
                            }
                        }
                    }
                    data.addProperty("AlertType", alertType);
                    data.addProperty("AlertMessage", alertMessage);
                    JsonObject answer = Exchange.answer(0, "成功");
                    answer.add("data", data);
                    ex.json(answer);
                }
            }
        });

        // GET SpPlay/SetPlayProgress Id, Type (1 play, 3 pause, 4 finished), beforeWatchTime,
        // thisWatchTime, thisWatchLocation (seconds)
        router.on("GET", PATH + "SpPlay/SetPlayProgress", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                synchronized (store) {
                    JsonObject user = UserInfoArea.sessionUser(store, ex);
                    JsonObject chapter = store.find("videoChapters", "ID", ex.param("Id"));
                    if (user == null || chapter == null) {
                        ex.json(Exchange.answer(1, user == null ? "请先登录" : "课时不存在"));
                        return;
                    }
                    String userId = Store.str(user, "ID");
                    JsonObject progress = findBy(store, "videoProgress", "USERID", userId, "ID", Store.str(chapter, "ID"));
                    if (progress == null) {
                        progress = new JsonObject();
                        progress.addProperty("USERID", userId);
                        progress.addProperty("ID", Store.str(chapter, "ID"));
                        progress.addProperty("XBSJ", "0");
                        progress.addProperty("SFJS", "0");
                        store.add("videoProgress", progress);
                    }
                    int watched = Store.number(ex.param("beforeWatchTime"), 0) + Store.number(ex.param("thisWatchTime"), 0);
                    store.set(progress, "XBSJ", String.valueOf(Math.max(watched, Store.number(Store.str(progress, "XBSJ"), 0))));
                    store.set(progress, "LOCATION", String.valueOf(Store.number(ex.param("thisWatchLocation"), 0)));
                    boolean finishesSubject = false;
                    if ("4".equals(ex.param("Type")) && !"1".equals(Store.str(progress, "SFJS"))) {
                        store.set(progress, "SFJS", "1");
                        finishesSubject = true;
                        for (JsonObject other : chapters(store, Store.str(chapter, "KM"))) {
                            finishesSubject &= finished(store, userId, other);
                        }
                    }
                    JsonObject data = new JsonObject();
                    data.addProperty("ISSHOWSHARE", finishesSubject ? "1" : "0");
                    JsonObject answer = Exchange.answer(0, "成功");
                    answer.add("data", data);
                    ex.json(answer);
                }
            }
        });

        // GET SpKnowledge/GetKnowledgeList Spid: a video's knowledge points, ISCOLLECT per user
        router.on("GET", PATH + "SpKnowledge/GetKnowledgeList", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                synchronized (store) {
                    JsonObject user = UserInfoArea.sessionUser(store, ex);
                    String userId = user == null ? null : Store.str(user, "ID");
                    JsonArray list = new JsonArray();
                    for (JsonObject point : store.table("videoKnowledge")) {
                        if (!Store.str(point, "SPID").equals(ex.param("Spid"))) {
                            continue;
                        }
                        JsonObject item = new JsonObject();
                        item.addProperty("ID", Store.number(Store.str(point, "ID"), 0));
                        item.addProperty("CONTENT", Store.str(point, "CONTENT"));
                        boolean collected = findBy(store, "videoCollects", "USERID", userId, "KNOWLEDGEID", Store.str(point, "ID")) != null;
                        item.addProperty("ISCOLLECT", collected ? "1" : "0");
                        list.add(item);
                    }
                    JsonObject answer = list.size() == 0 ? Exchange.answer(1, "本节暂无知识点") : Exchange.answer(0, "成功");
                    answer.add("data", list);
                    ex.json(answer);
                }
            }
        });

        // GET SpKnowledge/OptCollect KnowledgeId, isCancel (1 takes the collect back)
        router.on("GET", PATH + "SpKnowledge/OptCollect", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                synchronized (store) {
                    JsonObject user = UserInfoArea.sessionUser(store, ex);
                    JsonObject point = store.find("videoKnowledge", "ID", ex.param("KnowledgeId"));
                    if (user == null || point == null) {
                        ex.json(Exchange.answer(1, user == null ? "请先登录" : "知识点不存在"));
                        return;
                    }
                    String userId = Store.str(user, "ID");
                    JsonObject collect = findBy(store, "videoCollects", "USERID", userId, "KNOWLEDGEID", Store.str(point, "ID"));
                    if ("1".equals(ex.param("isCancel"))) {
                        if (collect != null) {
                            store.remove("videoCollects", collect);
                        }
                        ex.json(Exchange.answer(0, "已取消收藏"));
                        return;
                    }
                    if (collect == null) {
                        collect = new JsonObject();
                        collect.addProperty("USERID", userId);
                        collect.addProperty("KNOWLEDGEID", Store.str(point, "ID"));
                        collect.addProperty("CREATEDATE", now());
                        store.add("videoCollects", collect);
                    }
                    ex.json(Exchange.answer(0, "收藏成功"));
                }
            }
        });

        // POST SpKnowledge/GetKnowledgeCollectList km: the user's collected points of a subject
        router.on("POST", PATH + "SpKnowledge/GetKnowledgeCollectList", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                synchronized (store) {
                    JsonObject user = UserInfoArea.sessionUser(store, ex);
                    if (user == null) {
                        ex.json(Exchange.answer(1, "请先登录"));
                        return;
                    }
                    String km = ex.param("km");
                    JsonArray list = new JsonArray();
                    for (JsonObject collect : store.table("videoCollects")) {
                        JsonObject point = store.find("videoKnowledge", "ID", Store.str(collect, "KNOWLEDGEID"));
                        JsonObject chapter = point == null ? null : store.find("videoChapters", "SPID", Store.str(point, "SPID"));
                        if (!Store.str(collect, "USERID").equals(Store.str(user, "ID")) || chapter == null
                                || !Store.str(chapter, "KM").equals(km)) {
                            continue;
                        }
                        JsonObject item = new JsonObject();
                        item.addProperty("ID", Store.number(Store.str(point, "ID"), 0));
                        item.addProperty("SPID", Store.number(Store.str(point, "SPID"), 0));
                        item.addProperty("KMMC", "1".equals(km) ? "科目一" : "科目四");
                        item.addProperty("KSMC", Store.str(chapter, "KSMC"));
                        item.addProperty("ZJMC", Store.str(chapter, "ZJMC"));
                        item.addProperty("CONTENT", Store.str(point, "CONTENT"));
                        item.addProperty("CREATEDATE", Store.str(collect, "CREATEDATE"));
                        item.addProperty("ISCOLLECT", "1");
                        list.add(item);
                    }
                    JsonObject answer = list.size() == 0 ? Exchange.answer(1, "您还没有收藏知识点") : Exchange.answer(0, "成功");
                    answer.add("data", list);
                    ex.json(answer);
                }
            }
        });

        // GET (lesson comments, SPID) or POST (all, the composite score) SpReply/GetCommentList
        // PageSize, PageIndex (from 1): newest first; an empty page answers code 1
        Router.Handler comments = new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                synchronized (store) {
                    JsonObject user = UserInfoArea.sessionUser(store, ex);
                    String spid = ex.param("SPID");
                    List<JsonObject> rows = new ArrayList<JsonObject>();
                    for (JsonObject comment : store.table("videoComments")) {
                        if (spid == null || spid.equals(Store.str(comment, "SPID"))) {
                            rows.add(comment);
                        }
                    }
                    Collections.sort(rows, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return b.get("ID").getAsInt() - a.get("ID").getAsInt();
                        }
                    });
                    int size = Math.max(1, Store.number(ex.param("PageSize"), 0));
                    int from = (Math.max(1, Store.number(ex.param("PageIndex"), 0)) - 1) * size;
                    JsonArray list = new JsonArray();
                    for (int i = from; i < Math.min(rows.size(), from + size); i++) {
                        list.add(comment(store, rows.get(i), user));
                    }
                    JsonObject answer = list.size() == 0 ? Exchange.answer(1, "暂无评论") : Exchange.answer(0, "成功");
                    answer.add("data", list);
                    ex.json(answer);
                }
            }
        };
        router.on("GET", PATH + "SpReply/GetCommentList", comments);
        router.on("POST", PATH + "SpReply/GetCommentList", comments);

        // POST SpReply/AddComment [SPID], Content (URL-encoded by the app), StarNum 1-5
        router.on("POST", PATH + "SpReply/AddComment", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                synchronized (store) {
                    JsonObject user = UserInfoArea.sessionUser(store, ex);
                    String content = Store.decode(ex.param("Content")).trim();
                    int stars = Store.number(ex.param("StarNum"), 0);
                    if (user == null) {
                        ex.json(Exchange.answer(1, "请先登录"));
                        return;
                    }
                    if (content.isEmpty() || stars < 1 || stars > 5) {
                        ex.json(Exchange.answer(1, "请填写评价内容并选择星级"));
                        return;
                    }
                    int id = 0;
                    for (JsonObject comment : store.table("videoComments")) {
                        id = Math.max(id, comment.get("ID").getAsInt());
                    }
                    JsonObject comment = new JsonObject();
                    comment.addProperty("ID", id + 1);
                    String spid = ex.param("SPID");
                    comment.addProperty("SPID", spid == null || spid.isEmpty() ? "0" : spid);
                    comment.addProperty("USERID", Store.str(user, "ID"));
                    comment.addProperty("CONTENT", content);
                    comment.addProperty("STARNUM", stars);
                    comment.addProperty("GOODNUM", "0");
                    comment.addProperty("CREATEDATE", now());
                    store.add("videoComments", comment);
                    ex.json(Exchange.answer(0, "评论成功"));
                }
            }
        });

        // GET SpReply/OptPraise Replyid, isCancel (1 takes the like back): data true when done
        router.on("GET", PATH + "SpReply/OptPraise", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                synchronized (store) {
                    JsonObject user = UserInfoArea.sessionUser(store, ex);
                    JsonObject comment = store.find("videoComments", "ID", ex.param("Replyid"));
                    if (user == null || comment == null) {
                        JsonObject answer = Exchange.answer(1, user == null ? "请先登录" : "评论不存在");
                        answer.addProperty("data", false);
                        ex.json(answer);
                        return;
                    }
                    String userId = Store.str(user, "ID");
                    JsonObject praise = findBy(store, "videoPraises", "USERID", userId, "REPLYID", Store.str(comment, "ID"));
                    boolean cancel = "1".equals(ex.param("isCancel"));
                    if (cancel && praise != null) {
                        store.remove("videoPraises", praise);
                    } else if (!cancel && praise == null) {
                        praise = new JsonObject();
                        praise.addProperty("USERID", userId);
                        praise.addProperty("REPLYID", Store.str(comment, "ID"));
                        store.add("videoPraises", praise);
                    }
                    store.set(comment, "GOODNUM", String.valueOf(praises(store, comment)));
                    JsonObject answer = Exchange.answer(0, cancel ? "已取消点赞" : "点赞成功");
                    answer.addProperty("data", true);
                    ex.json(answer);
                }
            }
        });

        // GET SpReply/ReportComment replyid: the user reports a comment (once)
        router.on("GET", PATH + "SpReply/ReportComment", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                synchronized (store) {
                    JsonObject user = UserInfoArea.sessionUser(store, ex);
                    JsonObject comment = store.find("videoComments", "ID", ex.param("replyid"));
                    if (user == null || comment == null) {
                        ex.json(Exchange.answer(1, user == null ? "请先登录" : "评论不存在"));
                        return;
                    }
                    String userId = Store.str(user, "ID");
                    if (findBy(store, "videoReports", "USERID", userId, "REPLYID", Store.str(comment, "ID")) != null) {
                        ex.json(Exchange.answer(1, "您已经举报过这条评论"));
                        return;
                    }
                    JsonObject report = new JsonObject();
                    report.addProperty("USERID", userId);
                    report.addProperty("REPLYID", Store.str(comment, "ID"));
                    report.addProperty("CREATEDATE", now());
                    store.add("videoReports", report);
                    ex.json(Exchange.answer(0, "举报成功，我们会尽快处理"));
                }
            }
        });

        // POST SpOutline/GetOutlineList km (logged-in users only: no data otherwise)
        router.on("POST", PATH + "SpOutline/GetOutlineList", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                if (UserInfoArea.sessionUser(store, ex) == null) {
                    ex.json(Exchange.answer(1, "请先登录"));
                    return;
                }
                ex.json(subjectList(store, "videoOutline", ex.param("km"), "暂无大纲"));
            }
        });

        // POST SpGuide/GetGuideList km
        router.on("POST", PATH + "SpGuide/GetGuideList", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                ex.json(subjectList(store, "videoGuide", ex.param("km"), "暂无攻略"));
            }
        });
    }

    /** A subject's rows of the outline or guide, without the KM field. */
    private static JsonObject subjectList(Store store, String table, String km, String none) {
        synchronized (store) {
            JsonArray list = new JsonArray();
            for (JsonObject row : store.table(table)) {
                if (Store.str(row, "KM").equals(km)) {
                    JsonObject item = row.deepCopy();
                    item.remove("KM");
                    list.add(item);
                }
            }
            if (list.size() == 0) {
                return Exchange.answer(1, none);
            }
            JsonObject answer = Exchange.answer(0, "成功");
            answer.add("data", list);
            return answer;
        }
    }

    /** A subject's lessons in order. */
    private static List<JsonObject> chapters(Store store, String km) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject chapter : store.table("videoChapters")) {
            if (Store.str(chapter, "KM").equals(km)) {
                list.add(chapter);
            }
        }
        return list;
    }

    /** A lesson as the player reads it, with the user's seconds watched (XBSJ) and SFJS. */
    private static JsonObject lesson(Store store, String userId, JsonObject chapter) {
        JsonObject data = new JsonObject();
        for (String field : new String[]{"ID", "SPID", "KM", "KSMC", "ZJMC", "VID", "QuestionIDS"}) {
            data.addProperty(field, Store.str(chapter, field));
        }
        JsonObject progress = findBy(store, "videoProgress", "USERID", userId, "ID", Store.str(chapter, "ID"));
        data.addProperty("XBSJ", progress == null ? "0" : Store.str(progress, "XBSJ"));
        data.addProperty("SFJS", finished(store, userId, chapter) ? "1" : "0");
        return data;
    }

    private static boolean finished(Store store, String userId, JsonObject chapter) {
        JsonObject progress = findBy(store, "videoProgress", "USERID", userId, "ID", Store.str(chapter, "ID"));
        return progress != null && "1".equals(Store.str(progress, "SFJS"));
    }

    private static int finishers(Store store, JsonObject chapter) {
        int count = 0;
        for (JsonObject progress : store.table("videoProgress")) {
            if (Store.str(progress, "ID").equals(Store.str(chapter, "ID")) && "1".equals(Store.str(progress, "SFJS"))) {
                count++;
            }
        }
        return count;
    }

    /** The mean of all comments' stars, one decimal ("0.0" without comments). */
    private static String score(Store store) {
        int sum = 0;
        int count = 0;
        for (JsonObject comment : store.table("videoComments")) {
            sum += comment.get("STARNUM").getAsInt();
            count++;
        }
        return String.format(Locale.ROOT, "%.1f", count == 0 ? 0.0 : (double) sum / count);
    }

    private static int praises(Store store, JsonObject comment) {
        int count = 0;
        for (JsonObject praise : store.table("videoPraises")) {
            if (Store.str(praise, "REPLYID").equals(Store.str(comment, "ID"))) {
                count++;
            }
        }
        return count;
    }

    /** A comment as the app reads it (VCommentBean), with the writer's name, school and picture. */
    private static JsonObject comment(Store store, JsonObject comment, JsonObject viewer) {
        JsonObject writer = store.find("users", "ID", Store.str(comment, "USERID"));
        JsonObject item = new JsonObject();
        item.addProperty("ID", comment.get("ID").getAsInt());
        item.addProperty("SPID", Store.number(Store.str(comment, "SPID"), 0));
        item.addProperty("USERID", Store.number(Store.str(comment, "USERID"), 0));
        item.addProperty("NICKNAME", writer == null ? "" : Store.str(writer, "NICKNAME"));
        item.addProperty("JXMC", writer == null ? "" : Store.str(writer, "JXMC"));
        item.addProperty("HANDIMAGE", writer == null ? "" : Store.str(writer, "HANDIMAGE"));
        item.addProperty("CONTENT", Store.str(comment, "CONTENT"));
        item.addProperty("STARNUM", comment.get("STARNUM").getAsInt());
        item.addProperty("GOODNUM", Store.str(comment, "GOODNUM"));
        item.addProperty("CLIENT", "android");
        item.addProperty("CREATEDATE", Store.str(comment, "CREATEDATE"));
        item.addProperty("CREATEDATESTR", Store.str(comment, "CREATEDATE").substring(0, 16));
        boolean praised = viewer != null
                && findBy(store, "videoPraises", "USERID", Store.str(viewer, "ID"), "REPLYID", Store.str(comment, "ID")) != null;
        item.addProperty("ISPRAISE", praised ? "1" : "0");
        return item;
    }

    /** The first row with field1 = value1 and field2 = value2, or null. */
    private static JsonObject findBy(Store store, String table, String field1, String value1, String field2, String value2) {
        for (JsonObject row : store.table(table)) {
            if (value1 != null && value1.equals(Store.str(row, field1))
                    && value2 != null && value2.equals(Store.str(row, field2))) {
                return row;
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
