// Part of the backend stand-in (see BackendServer): the study progress of module_studyrate on the
// school server (/book/SchoolInfo/), on the tables of backend/study.json (its _about_study tells
// them). Unlike the rest of the school server these answer the record itself, without the
// {code, message, data} envelope, which only a refusal has.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

final class StudyArea {
    private static final String[] STAGES = {"zero", "one", "two", "three", "four", "five"};
    private static final String UNKNOWN = "未查询到您的学员信息，请确认您的学习证号";

    private StudyArea() {
    }

    static void register(Router router, final Store store) throws IOException {
        store.addSeed("backend/study.json");

        // GET getBaseInfo?xxzh=: {LCBM (the stage names), LC, LCN (the stage), baseInfo {XM, BZNAME,
        // XLCXNAME, xxzh, PDATE, impRemind, LXXZRQ, JGMC, tran {XYKMLX, XYKMLXName,
        // remainEffectiveTime, tranInfo}}}
        router.on("GET", "/book/SchoolInfo/getBaseInfo", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject record = store.find("studyRecords", "xxzh", ex.param("xxzh"));
                if (record == null) {
                    ex.json(Exchange.answer("1", UNKNOWN));
                    return;
                }
                JsonObject names = store.table("studyStages").get(0);
                int stage = stage(record);
                String stageName = Store.str(names, STAGES[stage]);
                JsonObject tran = new JsonObject();
                tran.addProperty("XYKMLX", String.valueOf(stage));
                tran.addProperty("XYKMLXName", stageName);
                tran.addProperty("remainEffectiveTime", "学习证剩余有效期" + daysTo(Store.str(record, "LXXZRQ")) + "天");
                tran.addProperty("tranInfo", stage >= 1 && stage <= 4 ? stageName + "学习中" : stageName);
                JsonObject base = new JsonObject();
                for (String field : new String[]{"XM", "BZNAME", "XLCXNAME", "xxzh", "PDATE", "impRemind", "LXXZRQ", "JGMC"}) {
                    base.addProperty(field, Store.str(record, field));
                }
                base.add("tran", tran);
                JsonObject answer = new JsonObject();
                answer.add("LCBM", names);
                answer.addProperty("LC", stageName);
                answer.addProperty("LCN", String.valueOf(stage));
                answer.add("baseInfo", base);
                ex.json(answer);
            }
        });

        // GET getpic?xxzh=: the student's photo (PNG)
        router.on("GET", "/book/SchoolInfo/getpic", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject record = store.find("studyRecords", "xxzh", ex.param("xxzh"));
                if (record == null) {
                    ex.send(404, "text/plain", new byte[0]);
                    return;
                }
                ex.send(200, "image/png", FaceArea.draw(Integer.parseInt(Store.str(record, "faceSkin"), 16),
                        Integer.parseInt(Store.str(record, "faceGround"), 16)));
            }
        });

        // GET getTrainInfo?xxzh=: {KM1..KM4: [{date, list: [{kssj, jssj, yysd, sfxl, type}]}]}, the
        // training records of each subject by day
        router.on("GET", "/book/SchoolInfo/getTrainInfo", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject record = store.find("studyRecords", "xxzh", ex.param("xxzh"));
                if (record == null) {
                    ex.json(Exchange.answer("1", UNKNOWN));
                    return;
                }
                JsonObject answer = new JsonObject();
                for (int km = 1; km <= 4; km++) {
                    JsonArray days = new JsonArray();
                    for (JsonElement e : record.getAsJsonArray("trainings")) {
                        JsonObject t = e.getAsJsonObject();
                        if (!String.valueOf(km).equals(Store.str(t, "km"))) {
                            continue;
                        }
                        JsonObject day = null;
                        for (JsonElement d : days) {
                            if (Store.str(d.getAsJsonObject(), "date").equals(Store.str(t, "date"))) {
                                day = d.getAsJsonObject();
                            }
                        }
                        if (day == null) {
                            day = new JsonObject();
                            day.addProperty("date", Store.str(t, "date"));
                            day.add("list", new JsonArray());
                            days.add(day);
                        }
                        JsonObject row = new JsonObject();
                        for (String field : new String[]{"kssj", "jssj", "yysd", "sfxl", "type"}) {
                            row.addProperty(field, Store.str(t, field));
                        }
                        day.getAsJsonArray("list").add(row);
                    }
                    answer.add("KM" + km, days);
                }
                ex.json(answer);
            }
        });

        // GET getExamInfo?xxzh=: {km1..km4: [{yyrq, period, exameType, state, xxzh, jgf}]}
        router.on("GET", "/book/SchoolInfo/getExamInfo", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject record = store.find("studyRecords", "xxzh", ex.param("xxzh"));
                if (record == null) {
                    ex.json(Exchange.answer("1", UNKNOWN));
                    return;
                }
                JsonObject answer = new JsonObject();
                for (int km = 1; km <= 4; km++) {
                    JsonArray exams = new JsonArray();
                    for (JsonElement e : record.getAsJsonArray("exams")) {
                        JsonObject exam = e.getAsJsonObject();
                        if (String.valueOf(km).equals(Store.str(exam, "km"))) {
                            JsonObject row = new JsonObject();
                            for (String field : new String[]{"yyrq", "period", "exameType", "state", "jgf"}) {
                                row.addProperty(field, Store.str(exam, field));
                            }
                            row.addProperty("xxzh", Store.str(record, "xxzh"));
                            exams.add(row);
                        }
                    }
                    answer.add("km" + km, exams);
                }
                ex.json(answer);
            }
        });
    }

    /**
     * 0 (registered) before any training or exam, then 1 + the subjects passed in order (subject
     * 1 first), 5 once subject 4 is passed.
     */
    private static int stage(JsonObject record) {
        if (record.getAsJsonArray("trainings").size() == 0 && record.getAsJsonArray("exams").size() == 0) {
            return 0;
        }
        int stage = 1;
        while (stage <= 4 && passed(record, stage)) {
            stage++;
        }
        return stage;
    }

    private static boolean passed(JsonObject record, int km) {
        for (JsonElement e : record.getAsJsonArray("exams")) {
            JsonObject exam = e.getAsJsonObject();
            if (String.valueOf(km).equals(Store.str(exam, "km")) && Store.str(exam, "jgf").contains("已通过")) {
                return true;
            }
        }
        return false;
    }

    private static long daysTo(String date) {
        try {
            long end = new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
            return Math.max(0, (end - System.currentTimeMillis()) / (24 * 3600 * 1000L));
        } catch (ParseException e) {
            return 0;
        }
    }
}
