// Part of the backend stand-in (see BackendServer): the mock exam scores of the question bank
// (module_question) on the xcb server (/xcb/JiaKaoApi/Examination/), on the table examScores of
// backend/question.json. A logged-in user's submitted score is kept with his name, school and
// head picture; the rankings give each user's best score of a period (today, this week from
// Monday, this month, all time) by class (PRACTICETYPE 1 car, 2 truck, 3 bus, 4 motorcycle) and
// subject (KEMU_TYPE 1 or 4), the higher score first and, at equal scores, the shorter time.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class QuestionArea {
    private static final String PATH = "/xcb/JiaKaoApi/Examination/";
    /** The app's exam date form (MockTestDetail's DoTopicDate). */
    private static final String DATE_FORM = "yyyy/MM/dd HH:mm:ss";

    private QuestionArea() {
    }

    static void register(Router router, final Store store) throws IOException {
        store.addSeed("backend/question.json");
        // the seed's scores are dated DAYS_AGO days before the stand-in's start
        for (JsonObject score : store.table("examScores")) {
            if (score.has("DAYS_AGO")) {
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DAY_OF_MONTH, -score.get("DAYS_AGO").getAsInt());
                score.addProperty("DoTopicDate", new SimpleDateFormat(DATE_FORM).format(day.getTime()));
                score.remove("DAYS_AGO");
            }
        }

        // GET GetRankingList querytype (1 today, 2 this week, 3 this month, 4 all), practicetype,
        // km, pageSize, pageIndex (from 1): data {Total (users ranked), Result (the page)}
        router.on("GET", PATH + "GetRankingList", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                int querytype = Store.number(ex.param("querytype"), 4);
                String practicetype = ex.param("practicetype");
                String km = ex.param("km");
                int pageSize = Math.max(1, Store.number(ex.param("pageSize"), 20));
                int pageIndex = Math.max(1, Store.number(ex.param("pageIndex"), 1));
                Calendar start = periodStart(querytype);
                List<JsonObject> best;
                synchronized (store) {
                    Map<String, JsonObject> byUser = new HashMap<String, JsonObject>();
                    for (JsonObject score : store.table("examScores")) {
                        if (!Store.eq(Store.str(score, "PRACTICETYPE"), practicetype) || !Store.eq(Store.str(score, "KEMU_TYPE"), km)) {
                            continue;
                        }
                        if (start != null && !date(Store.str(score, "DoTopicDate")).after(start.getTime())) {
                            continue;
                        }
                        String user = Store.str(score, "USER_ID");
                        JsonObject held = byUser.get(user);
                        if (held == null || RANK.compare(score, held) < 0) {
                            byUser.put(user, score);
                        }
                    }
                    best = new ArrayList<JsonObject>(byUser.values());
                }
                Collections.sort(best, RANK);
                JsonArray result = new JsonArray();
                for (int i = (pageIndex - 1) * pageSize; i < Math.min(best.size(), pageIndex * pageSize); i++) {
                    JsonObject row = best.get(i).deepCopy();
                    row.addProperty("HANDIMAGE", Store.str(row, "HANDIMAGE").replace("{root}", ex.root()));
                    result.add(row);
                }
                JsonObject data = new JsonObject();
                data.addProperty("Total", best.size());
                data.add("Result", result);
                JsonObject answer = Exchange.answer(0, "成功");
                answer.add("data", data);
                ex.json(answer);
            }
        });

        // POST SubmitExamScore (form) SCORE, USE_TIME (s), KEMU_TYPE, PRACTICETYPE, DoTopicDate (the
        // exam's fields that the rankings use) of the logged-in user (session cookie): data {id} of
        // the kept score; without a login no data
        router.on("POST", PATH + "SubmitExamScore", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject answer;
                synchronized (store) {
                    JsonObject user = UserInfoArea.sessionUser(store, ex);
                    if (user == null) {
                        answer = Exchange.answer(1, "请先登录");
                    } else {
                        int id = 1;
                        for (JsonObject score : store.table("examScores")) {
                            id = Math.max(id, score.get("ID").getAsInt() + 1);
                        }
                        JsonObject score = new JsonObject();
                        score.addProperty("ID", id);
                        score.addProperty("USER_ID", Store.number(Store.str(user, "ID"), 0));
                        score.addProperty("NICKNAME", Store.str(user, "NICKNAME"));
                        score.addProperty("JGMC", Store.str(user, "JXMC"));
                        String head = Store.str(user, "HANDIMAGE");
                        score.addProperty("HANDIMAGE", head == null ? "" : head);
                        score.addProperty("SCORE", Store.number(ex.param("SCORE"), 0));
                        score.addProperty("USE_TIME", String.valueOf(Store.number(ex.param("USE_TIME"), 0)));
                        score.addProperty("KEMU_TYPE", ex.param("KEMU_TYPE"));
                        score.addProperty("PRACTICETYPE", ex.param("PRACTICETYPE"));
                        score.addProperty("DoTopicDate", ex.param("DoTopicDate"));
                        store.add("examScores", score);
                        answer = Exchange.answer(0, "提交成功");
                        JsonObject data = new JsonObject();
                        data.addProperty("id", id);
                        answer.add("data", data);
                    }
                }
                ex.json(answer);
            }
        });
    }

    /** Higher score first; at equal scores the shorter time, then the earlier exam. */
    private static final Comparator<JsonObject> RANK = new Comparator<JsonObject>() {
        @Override
        public int compare(JsonObject a, JsonObject b) {
            int byScore = b.get("SCORE").getAsInt() - a.get("SCORE").getAsInt();
            if (byScore != 0) {
                return byScore;
            }
            int byTime = Store.number(Store.str(a, "USE_TIME"), 0) - Store.number(Store.str(b, "USE_TIME"), 0);
            return byTime != 0 ? byTime : date(Store.str(a, "DoTopicDate")).compareTo(date(Store.str(b, "DoTopicDate")));
        }
    };

    /** The first moment before the period (exclusive), or null for all time. */
    private static Calendar periodStart(int querytype) {
        if (querytype < 1 || querytype > 3) {
            return null;
        }
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        if (querytype == 2) {
            // back to this week's Monday
            int sinceMonday = (start.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            start.add(Calendar.DAY_OF_MONTH, -sinceMonday);
        } else if (querytype == 3) {
            start.set(Calendar.DAY_OF_MONTH, 1);
        }
        start.add(Calendar.MILLISECOND, -1);
        return start;
    }

    /** An exam date; a missing or unreadable one counts as very old. */
    private static Date date(String text) {
        if (text == null) {
            return new Date(0);
        }
        try {
            return new SimpleDateFormat(DATE_FORM).parse(text);
        } catch (ParseException e) {
            return new Date(0);
        }
    }
}
