// Part of the backend stand-in (see BackendServer): what the home and sign-up tabs, the sign-up
// sites map and the version check load (module_main home/, update/), on the tables of
// backend/home.json: the courses and course types of a school (xcbJavaHttp /java/xianxuehoufu/),
// its promotion, the news (/xcb/api/Information/), the banner ads (/api/ad/), the sign-up sites
// (/xcb/api/jxgl/), the trainings a student has not rated yet (school server /book/JrQd/), the
// version on offer (/api/Device/) and plain pictures for all of them (/api/img/). An empty jgid
// (no login yet) stands for the school homeDefaultJgid.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class HomeArea {
    private static final int COURSE_PAGE_SIZE = 6;
    private static final int HOME_COURSES = 4;
    private static final int HOME_NEWS = 3;

    private HomeArea() {
    }

    static void register(Router router, final Store store) throws IOException {
        store.addSeed("backend/home.json");
        long now = System.currentTimeMillis();
        for (JsonObject promotion : store.table("promotions")) {
            promotion.addProperty("end", now + promotion.get("endsInHours").getAsLong() * 3600000L);
        }

        // POST getclasstypelistapp jgid, from=app_index: the home page's courses, data {hdsysj (ms
        // left of the promotion, "" without one), yhhdBxList (promoted courses), zxBxList (the
        // first by sort)}; jgid, cx (a course type), pageindex (from 1): data {total (pages),
        // result (the page's courses)}
        router.on("POST", "/java/xianxuehoufu/getclasstypelistapp", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String jgid = jgid(store, ex);
                JsonObject data = new JsonObject();
                synchronized (store) {
                    List<JsonObject> courses = coursesOf(store, jgid);
                    if ("app_index".equals(ex.param("from"))) {
                        JsonObject promotion = store.find("promotions", "jgid", jgid);
                        data.addProperty("hdsysj", promotion == null ? ""
                                : String.valueOf(Math.max(0, promotion.get("end").getAsLong() - System.currentTimeMillis())));
                        JsonArray promoted = new JsonArray();
                        JsonArray first = new JsonArray();
                        for (JsonObject course : courses) {
                            if (!Store.empty(Store.str(course, "yhhd"))) {
                                promoted.add(answerCourse(course, ex.root()));
                            }
                            if (first.size() < HOME_COURSES) {
                                first.add(answerCourse(course, ex.root()));
                            }
                        }
                        data.add("yhhdBxList", promoted);
                        data.add("zxBxList", first);
                    } else {
                        String cx = ex.param("cx");
                        List<JsonObject> ofType = new ArrayList<JsonObject>();
                        for (JsonObject course : courses) {
                            if (cx != null && cx.equals(Store.str(course, "xlcx"))) {
                                ofType.add(course);
                            }
                        }
                        int page = Math.max(1, Store.number(ex.param("pageindex"), 1));
                        JsonArray result = new JsonArray();
                        for (int i = (page - 1) * COURSE_PAGE_SIZE; i < Math.min(ofType.size(), page * COURSE_PAGE_SIZE); i++) {
                            result.add(answerCourse(ofType.get(i), ex.root()));
                        }
                        data.addProperty("total", (ofType.size() + COURSE_PAGE_SIZE - 1) / COURSE_PAGE_SIZE);
                        data.add("result", result);
                    }
                }
                JsonObject answer = Exchange.answer("0", "成功");
                answer.add("data", data);
                ex.json(answer);
            }
        });

        // POST getBxId jgid: the school's course types, data [{ID, NAME}]
        router.on("POST", "/java/xianxuehoufu/getBxId", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String jgid = jgid(store, ex);
                JsonArray list = new JsonArray();
                synchronized (store) {
                    for (JsonObject sort : store.table("courseSorts")) {
                        if (jgid.equals(Store.str(sort, "jgid"))) {
                            JsonObject item = new JsonObject();
                            item.add("ID", sort.get("ID"));
                            item.add("NAME", sort.get("NAME"));
                            list.add(item);
                        }
                    }
                }
                if (list.size() == 0) {
                    ex.json(Exchange.answer("1", "暂无班型"));
                    return;
                }
                JsonObject answer = Exchange.answer("0", "成功");
                answer.add("data", list);
                ex.json(answer);
            }
        });

        // POST GetInformationList?pdCode=&from=app_index: the channel's latest three news, newest
        // first, data {Total, Result}
        router.on("POST", "/xcb/api/Information/GetInformationList", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String channel = ex.param("pdCode");
                List<JsonObject> news = new ArrayList<JsonObject>();
                synchronized (store) {
                    for (JsonObject item : store.table("news")) {
                        if (channel != null && channel.equals(Store.str(item, "pdCode"))) {
                            news.add(item);
                        }
                    }
                    Collections.sort(news, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return Store.str(b, "CREATEDATESTR").compareTo(Store.str(a, "CREATEDATESTR"));
                        }
                    });
                    if (news.size() > HOME_NEWS) {
                        news = news.subList(0, HOME_NEWS);
                    }
                    JsonArray result = new JsonArray();
                    for (JsonObject item : news) {
                        result.add(withRoot(item, ex.root(), "IMGURL", "URL"));
                    }
                    JsonObject data = new JsonObject();
                    data.addProperty("Total", result.size());
                    data.add("Result", result);
                    JsonObject answer = Exchange.answer("0", "成功");
                    answer.add("data", data);
                    ex.json(answer);
                }
            }
        });

        // GET GetPageAdview_jucheyou?adtype=: the banner ads of that kind, data [{img, url}]
        router.on("GET", "/api/ad/GetPageAdview_jucheyou", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String type = ex.param("adtype");
                JsonArray ads = new JsonArray();
                synchronized (store) {
                    for (JsonObject ad : store.table("bannerAds")) {
                        if (type != null && type.equals(Store.str(ad, "adtype"))) {
                            JsonObject item = new JsonObject();
                            item.addProperty("img", Store.str(ad, "img").replace("{root}", ex.root()));
                            item.addProperty("url", Store.str(ad, "url").replace("{root}", ex.root()));
                            ads.add(item);
                        }
                    }
                }
                JsonObject answer = Exchange.answer("0", "成功");
                answer.add("data", ads);
                ex.json(answer);
            }
        });

        // GET GetBMDList?jgid=: the school's sign-up sites, data {Total, Result}
        router.on("GET", "/xcb/api/jxgl/GetBMDList", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String jgid = jgid(store, ex);
                JsonArray sites = new JsonArray();
                synchronized (store) {
                    for (JsonObject site : store.table("regSites")) {
                        if (jgid.equals(Store.str(site, "JGID"))) {
                            sites.add(withRoot(site, ex.root(), "ZPDZ", "EMPIMG"));
                        }
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("Total", sites.size());
                data.add("Result", sites);
                JsonObject answer = Exchange.answer("0", sites.size() == 0 ? "暂无报名点" : "成功");
                answer.add("data", data);
                ex.json(answer);
            }
        });

        // POST GetXYWPJList xybh: the student's trainings not rated yet, data {DATA [{YYRQ, XNSD}]}
        router.on("POST", "/book/JrQd/JrQd/GetXYWPJList", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String xybh = ex.param("xybh");
                JsonArray list = new JsonArray();
                synchronized (store) {
                    for (JsonObject training : store.table("trainings")) {
                        if (xybh != null && xybh.equals(Store.str(training, "xybh"))
                                && !training.get("rated").getAsBoolean()) {
                            JsonObject item = new JsonObject();
                            item.addProperty("YYRQ", Store.str(training, "YYRQ"));
                            item.addProperty("XNSD", Store.str(training, "XNSD"));
                            list.add(item);
                        }
                    }
                }
                JsonObject data = new JsonObject();
                data.add("DATA", list);
                JsonObject answer = Exchange.answer("0", "成功");
                answer.add("data", data);
                ex.json(answer);
            }
        });

        // GET GetDeviceParameter?devicekey=&parameterkey=: the version on offer, its fields at the
        // top level: version, path, description, imagepath, forcedupdating
        router.on("GET", "/api/Device/GetDeviceParameter", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject answer = null;
                synchronized (store) {
                    for (JsonObject v : store.table("appVersions")) {
                        if (Store.eq(Store.str(v, "devicekey"), ex.param("devicekey"))
                                && Store.eq(Store.str(v, "parameterkey"), ex.param("parameterkey"))) {
                            answer = Exchange.answer("0", "成功");
                            for (String field : Arrays.asList("version", "path", "description", "imagepath", "forcedupdating")) {
                                answer.addProperty(field, Store.str(v, field).replace("{root}", ex.root()));
                            }
                        }
                    }
                }
                ex.json(answer != null ? answer : Exchange.answer("1", "参数不存在"));
            }
        });

        // GET /api/img/WxH/RRGGBB.png: a plain picture of that size and colour
        router.onPrefix("GET", "/api/img/", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String[] parts = ex.path().substring("/api/img/".length()).split("[x/.]");
                try {
                    int width = Math.min(1024, Integer.parseInt(parts[0]));
                    int height = Math.min(1024, Integer.parseInt(parts[1]));
                    ex.send(200, "image/png", Png.solid(width, height, Integer.parseInt(parts[2], 16)));
                } catch (RuntimeException e) {
                    ex.send(404, null, new byte[0]);
                }
            }
        });
    }

    /** The jgid of the request, or the default school's when it has none. */
    private static String jgid(Store store, Exchange ex) {
        String jgid = ex.param("jgid");
        return Store.empty(jgid) ? store.text("homeDefaultJgid") : jgid;
    }

    /** The school's courses by sort. */
    private static List<JsonObject> coursesOf(Store store, String jgid) {
        List<JsonObject> courses = new ArrayList<JsonObject>();
        for (JsonObject course : store.table("schoolCourses")) {
            if (jgid.equals(Store.str(course, "jgid"))) {
                courses.add(course);
            }
        }
        Collections.sort(courses, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return a.get("sort").getAsInt() - b.get("sort").getAsInt();
            }
        });
        return courses;
    }

    /** A course as answered: its fields and the address of its page. */
    private static JsonObject answerCourse(JsonObject course, String root) {
        JsonObject item = course.deepCopy();
        item.addProperty("banxingurl", root + "/m/beifang/banxinginfo.html?id=" + Store.str(course, "id"));
        return item;
    }

    /** A copy of the record with {root} replaced in the given fields. */
    private static JsonObject withRoot(JsonObject row, String root, String... fields) {
        JsonObject item = row.deepCopy();
        for (String field : fields) {
            String value = Store.str(row, field);
            if (value != null) {
                item.addProperty(field, value.replace("{root}", root));
            }
        }
        return item;
    }
}
