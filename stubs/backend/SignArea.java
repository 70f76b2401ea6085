// Part of the backend stand-in (see BackendServer): the sign-in hub of module_sign, on the tables
// of backend/sign.json (its _about_sign tells them): the school server's trainings of a student
// (/book/JrQd/JrQd/GetStuSignInfo), the sign by the coach's QR code (its text is the path
// /qd/stuSign?ewm=...), the ratings of a training (GetStuPjInfo, /qd/createComment) and the
// coach's ratings of the student, the school's notices per training (xcb /bbsapi/Posts/), the
// coach's phone (api /emp/GetUserPhone) and the sign usage pings (xcb /api/Record...). The
// school's face server (drivingschoolapi, the same /book) is FaceArea.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

final class SignArea {
    /** A sign must be made within this distance (metres) of the coach's training ground. */
    private static final double SIGN_RADIUS = 2000;
    private static final String MUST_RATE = "您需对本次训练进行评价才能计入有效课时";

    private SignArea() {
    }

    static void register(Router router, final Store store) throws IOException {
        store.addSeed("backend/sign.json");
        String today = day(0);
        String yesterday = day(-1);
        for (String table : new String[]{"signTrainings", "signCoachRatings"}) {
            for (JsonObject row : store.table(table)) {
                for (String field : new ArrayList<String>(row.keySet())) {
                    if (row.get(field).isJsonPrimitive()) {
                        store.set(row, field, Store.str(row, field).replace("{today}", today).replace("{yesterday}", yesterday));
                    }
                }
            }
        }

        // GET GetStuSignInfo?xybh=&xlzt=&pagesize=&pageindex=: xlzt 0 today's trainings, 1 the
        // earlier ones (newest first); data {PAGECOUNT, STUSUBJECT, STUSUBJECTCODE, XLINFO}
        router.on("GET", "/book/JrQd/JrQd/GetStuSignInfo", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String xybh = ex.param("xybh");
                boolean history = "1".equals(ex.param("xlzt"));
                // the app names the page size "pagesize " (with a space)
                int size = Store.number(ex.param("pagesize "), 15);
                int page = Store.number(ex.param("pageindex"), 0);
                String today = day(0);
                List<JsonObject> rows = new ArrayList<JsonObject>();
                JsonObject data = new JsonObject();
                synchronized (store) {
                    for (JsonObject t : store.table("signTrainings")) {
                        String date = Store.str(t, "XLRQ");
                        if (Store.eq(Store.str(t, "xybh"), xybh) && (history ? date.compareTo(today) < 0 : date.equals(today))) {
                            rows.add(t);
                        }
                    }
                    Collections.sort(rows, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            int byDate = Store.str(b, "XLRQ").compareTo(Store.str(a, "XLRQ"));
                            return byDate != 0 ? byDate : Store.str(a, "XNSD").compareTo(Store.str(b, "XNSD"));
                        }
                    });
                    JsonArray list = new JsonArray();
                    for (int i = page * size; i < rows.size() && i < (page + 1) * size; i++) {
                        list.add(signInfo(rows.get(i)));
                    }
                    data.addProperty("PAGECOUNT", String.valueOf((rows.size() + size - 1) / size));
                    String subject = rows.isEmpty() ? "" : Store.str(rows.get(0), "SSKM");
                    data.addProperty("STUSUBJECTCODE", subject);
                    data.addProperty("STUSUBJECT", subject.isEmpty() ? "" : "科目" + "一二三四".charAt(Store.number(subject, 1) - 1));
                    data.add("XLINFO", list);
                }
                JsonObject answer = Exchange.answer("0", !rows.isEmpty() ? "" : history ? "暂无签到记录" : "您今天没有训练安排");
                answer.add("data", data);
                ex.json(answer);
            }
        });

        // GET stuSign?ewm=&xxzh=&wzjd=&wzwd=[&qdState=1]: the coach's QR code signs the student's
        // training of today with that coach in (XLSTATE 0 -> 1) or out (1 -> 2, to be rated);
        // data {ISQZPJ, MESSAGE}: the rating is due
        router.on("GET", "/book/qd/stuSign", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject answer;
                synchronized (store) {
                    JsonObject coach = store.find("signCoaches", "EWM", ex.param("ewm"));
                    JsonObject training = null;
                    if (coach != null) {
                        for (JsonObject t : store.table("signTrainings")) {
                            if (Store.eq(Store.str(t, "xxzh"), ex.param("xxzh")) && Store.str(t, "XLRQ").equals(day(0))
                                    && Store.eq(Store.str(t, "EMPID"), Store.str(coach, "EMPID"))
                                    && ("0".equals(Store.str(t, "XLSTATE")) || "1".equals(Store.str(t, "XLSTATE")))) {
                                training = t;
                                break;
                            }
                        }
                    }
                    String refusal = coach == null ? "二维码无效，请扫描教练的签到二维码"
                            : training == null ? "您今天没有该教练的待签训练"
                            : refuse(store, training, ex.param("wzwd"), ex.param("wzjd"), ex.param("qdState"));
                    if (refusal != null) {
                        answer = Exchange.answer("1", refusal);
                        answer.add("data", JsonNull.INSTANCE);
                    } else {
                        answer = Exchange.answer("0", sign(store, training));
                        JsonObject data = new JsonObject();
                        boolean mustRate = "2".equals(Store.str(training, "XLSTATE"));
                        data.addProperty("ISQZPJ", mustRate);
                        data.addProperty("MESSAGE", mustRate ? MUST_RATE : "");
                        answer.add("data", data);
                    }
                }
                ex.json(answer);
            }
        });

        // GetStuPjInfo?xybh=&xlrq=&xnsd=&empid= (GET from the star rating, POST from the tag-style
        // one): the rating items of the training's school, with the rating given (PJXJ: the
        // item's stars, or the chosen item's XMID; PJCONTENT: the comment)
        Router.Handler ratingItems = new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject answer;
                synchronized (store) {
                    JsonObject training = training(store, "xybh", ex.param("xybh"), ex);
                    if (training == null) {
                        answer = Exchange.answer("1", "未找到该训练");
                    } else {
                        Map<String, String> scores = scores(Store.str(training, "pjScores"));
                        String choice = Store.str(training, "pjChoice");
                        JsonArray list = new JsonArray();
                        for (JsonObject item : items(store, Store.str(training, "jgid"))) {
                            JsonObject i = new JsonObject();
                            i.addProperty("XMID", Store.str(item, "XMID"));
                            i.addProperty("XMNAME", Store.str(item, "XMNAME"));
                            if (item.has("XJLIST")) {
                                i.add("XJLIST", item.get("XJLIST"));
                            }
                            String given = choice != null ? choice : scores.get(Store.str(item, "XMID"));
                            i.addProperty("PJXJ", given == null ? "" : given);
                            String content = Store.str(training, "pjContent");
                            i.addProperty("PJCONTENT", content == null ? "" : content);
                            list.add(i);
                        }
                        answer = Exchange.answer("0", "");
                        answer.add("data", list);
                    }
                }
                ex.json(answer);
            }
        };
        router.on("GET", "/book/JrQd/JrQd/GetStuPjInfo", ratingItems);
        router.on("POST", "/book/JrQd/JrQd/GetStuPjInfo", ratingItems);

        // createComment?xxzh=&empid=&xlrq=&xnsd=&content=&xxid=[&pjxj=]: rates a training that is
        // over. With pjxj (GET, stars): xxid the band of each item and pjxj its stars, in the same
        // order; without (POST, tag-style): xxid the chosen item
        Router.Handler comment = new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String refusal;
                synchronized (store) {
                    JsonObject training = training(store, "xxzh", ex.param("xxzh"), ex);
                    if (training == null) {
                        refusal = "未找到该训练";
                    } else if ("3".equals(Store.str(training, "XLSTATE")) || "2".equals(Store.str(training, "SFPJ"))) {
                        refusal = "您已评价过本次训练";
                    } else if (!"2".equals(Store.str(training, "XLSTATE")) && !"1".equals(Store.str(training, "SFPJ"))) {
                        refusal = "训练签退后才能评价";
                    } else {
                        refusal = rate(store, training, ex.param("xxid"), ex.param("pjxj"), ex.param("content"));
                    }
                }
                ex.json(refusal == null ? Exchange.answer("0", "评价成功") : Exchange.answer("1", refusal));
            }
        };
        router.on("GET", "/book/qd/createComment", comment);
        router.on("POST", "/book/qd/createComment", comment);

        // GET GetJlPjXmInfo: the tags a coach rates a student's training with
        router.on("GET", "/book/JrQd/JrQd/GetJlPjXmInfo", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonArray list = new JsonArray();
                for (JsonObject tag : store.table("signCoachTags")) {
                    list.add(tag);
                }
                JsonObject answer = Exchange.answer("0", "");
                answer.add("data", list);
                ex.json(answer);
            }
        });

        // GET GetJlPjByMyList?empid=&xlrq=&xybh=&xnsd=: the coach's ratings of that training
        router.on("GET", "/book/JrQd/JrQd/GetJlPjByMyList", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonArray list = new JsonArray();
                for (JsonObject r : store.table("signCoachRatings")) {
                    if (Store.eq(Store.str(r, "XYBH"), ex.param("xybh")) && Store.eq(Store.str(r, "EMPID"), ex.param("empid"))
                            && Store.eq(Store.str(r, "XLRQ"), ex.param("xlrq")) && Store.eq(Store.str(r, "XNSD"), ex.param("xnsd"))) {
                        list.add(r);
                    }
                }
                JsonObject answer = Exchange.answer("0", list.size() == 0 ? "教练还没有评价本次训练" : "");
                answer.add("data", list);
                ex.json(answer);
            }
        });

        // POST GetPostsMessage classify=&datetime=: the notices of that kind changed after datetime
        // (all when it is empty); ISDEL 1 ones are to be removed
        router.on("POST", "/xcb/bbsapi/Posts/GetPostsMessage", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String since = ex.param("datetime");
                JsonArray list = new JsonArray();
                for (JsonObject post : store.table("signPosts")) {
                    if (Store.eq(Store.str(post, "CLASSIFY"), ex.param("classify"))
                            && (since == null || since.isEmpty() || Store.str(post, "MODIFYDATE").compareTo(since) > 0)) {
                        list.add(post);
                    }
                }
                JsonObject answer = Exchange.answer("0", "");
                answer.add("data", list);
                ex.json(answer);
            }
        });

        // GET GetUserPhone?empid=&jgid=: the coach's phone number as data
        router.on("GET", "/api/emp/GetUserPhone", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject coach = store.find("signCoaches", "EMPID", ex.param("empid"));
                if (coach == null) {
                    ex.json(Exchange.answer("1", "没有获取到教练的信息"));
                    return;
                }
                JsonObject answer = Exchange.answer("0", "");
                answer.addProperty("data", Store.str(coach, "PHONE"));
                ex.json(answer);
            }
        });

        // GET AddRecordSign / AddRecordWrong?phonenum=&userid=[&type=]: usage pings of the sign-in,
        // kept in the table "signPings"
        for (final String kind : new String[]{"RecordSign/AddRecordSign", "RecordWrong/AddRecordWrong"}) {
            router.on("GET", "/xcb/api/" + kind, new Router.Handler() {
                @Override
                public void handle(Exchange ex) throws IOException {
                    JsonObject ping = new JsonObject();
                    ping.addProperty("kind", kind.substring(0, kind.indexOf('/')));
                    ping.addProperty("phonenum", ex.param("phonenum"));
                    ping.addProperty("userid", ex.param("userid"));
                    ping.addProperty("type", ex.param("type"));
                    ping.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    store.add("signPings", ping);
                    ex.json(Exchange.answer("0", "成功"));
                }
            });
        }
    }

    /**
     * Why the training can't be signed here and now, or null: the position must be within
     * SIGN_RADIUS of the coach's ground, unless the phone got no fix (gpsFailed "1").
     */
    static String refuse(Store store, JsonObject training, String lat, String lng, String gpsFailed) {
        if ("1".equals(gpsFailed)) {
            return null;
        }
        JsonObject coach = store.find("signCoaches", "EMPID", Store.str(training, "EMPID"));
        double la;
        double ln;
        try {
            la = Double.parseDouble(lat);
            ln = Double.parseDouble(lng);
        } catch (RuntimeException e) {
            return "未获取到您的位置，请打开定位后重试";
        }
        double groundLat = Double.parseDouble(Store.str(coach, "LAT"));
        double groundLng = Double.parseDouble(Store.str(coach, "LNG"));
        double dy = (la - groundLat) * 110540;
        double dx = (ln - groundLng) * 111320 * Math.cos(Math.toRadians(groundLat));
        return Math.sqrt(dx * dx + dy * dy) > SIGN_RADIUS ? "您不在训练场地附近，请到训练场地签到" : null;
    }

    /** Signs the training in (XLSTATE 0 -> 1) or out (1 -> 2, and SFPJ 1 in car mode). */
    static String sign(Store store, JsonObject training) {
        if ("0".equals(Store.str(training, "XLSTATE"))) {
            store.set(training, "XLSTATE", "1");
            return "签到成功";
        }
        store.set(training, "XLSTATE", "2");
        if ("1".equals(Store.str(training, "STUTYPE")) && "1".equals(Store.str(training, "JLYTYPE"))) {
            store.set(training, "SFPJ", "1");
        }
        return "签退成功";
    }

    /** Stores the rating; why it is refused, or null. */
    private static String rate(Store store, JsonObject training, String xxid, String pjxj, String content) {
        List<JsonObject> items = items(store, Store.str(training, "jgid"));
        if (pjxj == null) {
            for (JsonObject item : items) {
                if (Store.str(item, "XMID").equals(xxid)) {
                    store.set(training, "pjChoice", xxid);
                    return rated(store, training, content);
                }
            }
            return "评价选项有误";
        }
        String[] bands = xxid == null ? new String[0] : xxid.split(",");
        String[] stars = pjxj.split(",");
        if (bands.length != items.size() || stars.length != items.size()) {
            return "请对每一项进行评分";
        }
        StringBuilder scores = new StringBuilder();
        Set<String> rated = new HashSet<String>();
        for (int i = 0; i < bands.length; i++) {
            String xmid = null;
            for (JsonObject item : items) {
                for (JsonElement band : item.getAsJsonArray("XJLIST")) {
                    JsonObject b = band.getAsJsonObject();
                    int star = Store.number(stars[i], -1);
                    if (Store.str(b, "ID").equals(bands[i]) && star >= Store.number(Store.str(b, "PJXJTYPE"), 0)
                            && star <= Store.number(Store.str(b, "PJXJTYPEEND"), 0)) {
                        xmid = Store.str(item, "XMID");
                    }
                }
            }
            if (xmid == null || !rated.add(xmid)) {
                return "评价选项有误";
            }
            scores.append(scores.length() == 0 ? "" : ",").append(xmid).append(':').append(stars[i]);
        }
        store.set(training, "pjScores", scores.toString());
        return rated(store, training, content);
    }

    private static String rated(Store store, JsonObject training, String content) {
        store.set(training, "pjContent", content == null ? "" : content);
        if ("2".equals(Store.str(training, "XLSTATE"))) {
            store.set(training, "XLSTATE", "3");
        }
        if ("1".equals(Store.str(training, "SFPJ"))) {
            store.set(training, "SFPJ", "2");
        }
        return null;
    }

    /** The training of the student (by xybh or xxzh) on the request's xlrq, xnsd and empid. */
    private static JsonObject training(Store store, String studentField, String student, Exchange ex) {
        for (JsonObject t : store.table("signTrainings")) {
            if (Store.eq(Store.str(t, studentField), student) && Store.eq(Store.str(t, "XLRQ"), ex.param("xlrq"))
                    && Store.eq(Store.str(t, "XNSD"), ex.param("xnsd")) && Store.eq(Store.str(t, "EMPID"), ex.param("empid"))) {
                return t;
            }
        }
        return null;
    }

    private static List<JsonObject> items(Store store, String jgid) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject item : store.table("signRatingItems")) {
            if (Store.eq(Store.str(item, "jgid"), jgid)) {
                items.add(item);
            }
        }
        return items;
    }

    private static Map<String, String> scores(String text) {
        Map<String, String> scores = new HashMap<String, String>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split(",")) {
                scores.put(pair.substring(0, pair.indexOf(':')), pair.substring(pair.indexOf(':') + 1));
            }
        }
        return scores;
    }

    /** The fields of a training that the app reads (SignInfo: the upper-case ones). */
    private static JsonObject signInfo(JsonObject training) {
        JsonObject info = new JsonObject();
        for (Entry<String, JsonElement> field : training.entrySet()) {
            if (Character.isUpperCase(field.getKey().charAt(0))) {
                info.add(field.getKey(), field.getValue());
            }
        }
        return info;
    }

    /** Today plus offset days, yyyy-MM-dd. */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
