// Part of the backend stand-in (see BackendServer): the school server's training-car booking
// (bookurl, /book) of mobule_trainoder car/, on the tables of backend/booking.json (its
// _about_booking tells them): a student's hours and stages (KM2/GetXyXlZtInfo), the slots of a
// stage by day (KM2/ClYyTimeSectionUIQuery2), the free cars of a slot (KM2/ClYyCars2), booking
// (KM2/ClYyAddByMutil), the booking records (XLLX/GetXyXlJd, KM2/GetXyXlDetails) and cancelling
// (KM2/ClyyDelete), the stages (XLLX/GetModel) and the server's clock (api/GetServiceDate).
// A booking takes its car for that day and slot and the slot's hours from the stage; cancelling
// gives both back. The image captcha itself is CaptchaArea's.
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
import java.util.List;
import java.util.TreeSet;

final class BookingArea {
    /** The form of the dates in the store and in the answers (the app parses them with Date(String)). */
    private static final String DAY = "yyyy/MM/dd";
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private BookingArea() {
    }

    static void register(Router router, final Store store) throws IOException {
        store.addSeed("backend/booking.json");
        for (String table : new String[]{"bookSlots", "bookings"}) {
            for (JsonObject row : store.table(table)) {
                store.set(row, "Yyrq", seedDay(Store.str(row, "Yyrq")));
            }
        }

        // A right image code lets a student that must pass the captcha go on. The code is checked
        // and used up by CaptchaArea's verifyCode (registered before this area), which this wraps.
        final Router.Handler verifyCode = router.find("GET", "/book/api/verifyCode");
        router.on("GET", "/book/api/verifyCode", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                synchronized (store) {
                    String code = store.captcha(ex.param("xxzh"));
                    JsonObject student = store.find("bookStudents", "xxzh", ex.param("xxzh"));
                    if (student != null && code != null && code.equalsIgnoreCase(ex.param("code"))) {
                        store.set(student, "verify", "0");
                    }
                }
                verifyCode.handle(ex);
            }
        });

        // GET GetXyXlZtInfo?xybh=: data [{SyXss, YyXss, ZfXss, SfXsJl, YyLxList [stage]}], the hours
        // of the student and of each stage
        router.on("GET", "/book/KM2/GetXyXlZtInfo", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject answer;
                synchronized (store) {
                    JsonObject student = store.find("bookStudents", "xybh", ex.param("xybh"));
                    answer = refusal(store, student);
                    if (answer == null) {
                        int left = 0;
                        int booked = 0;
                        int lost = 0;
                        JsonArray stages = new JsonArray();
                        for (JsonObject stage : stages(store, Store.str(student, "xybh"))) {
                            int stageBooked = bookedHours(store, student, Store.str(stage, "TrainType"));
                            booked += stageBooked;
                            lost += Store.number(Store.str(stage, "ZFXS"), 0);
                            left += hoursLeft(store, student, stage);
                            JsonObject s = new JsonObject();
                            for (String field : new String[]{"SfXsPic", "TrainType", "TraintName", "Sfmn", "Sskm", "Yyzt"}) {
                                s.addProperty(field, Store.str(stage, field));
                            }
                            s.addProperty("YyXss", String.valueOf(stageBooked));
                            s.addProperty("XlXss", Store.str(stage, "XLXS"));
                            s.addProperty("ZfXss", Store.str(stage, "ZFXS"));
                            stages.add(s);
                        }
                        JsonObject info = new JsonObject();
                        info.addProperty("SyXss", String.valueOf(left));
                        info.addProperty("YyXss", String.valueOf(booked));
                        info.addProperty("ZfXss", String.valueOf(lost));
                        info.addProperty("SfXsJl", Store.str(student, "SfXsJl"));
                        info.add("YyLxList", stages);
                        JsonArray data = new JsonArray();
                        data.add(info);
                        answer = Exchange.answer("0", "");
                        answer.add("data", data);
                    }
                }
                ex.json(answer);
            }
        });

        // GET ClYyTimeSectionUIQuery2?trainType=&xxzh=: data {UIDatas, XnsdList, YyrqList}, the
        // released days of the stage and per day and slot the free cars (SL), whether the student
        // has booked it (IsBpked) and whether it is released (IsCreate)
        router.on("GET", "/book/KM2/ClYyTimeSectionUIQuery2", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject answer;
                synchronized (store) {
                    JsonObject student = store.find("bookStudents", "xxzh", ex.param("xxzh"));
                    answer = refusal(store, student);
                    String type = ex.param("trainType");
                    if (answer == null && !bookable(store, student, type)) {
                        answer = Exchange.answer("1", "您暂不能预约该阶段的训练");
                        answer.addProperty("data", "");
                    }
                    if (answer == null) {
                        JsonArray slots = new JsonArray();
                        TreeSet<String> days = new TreeSet<String>();
                        for (JsonObject slot : store.table("bookSlots")) {
                            String day = Store.str(slot, "Yyrq");
                            if (!Store.eq(Store.str(slot, "jgid"), Store.str(student, "jgid")) || !Store.eq(Store.str(slot, "TrainType"), type)
                                    || day.compareTo(day(0)) <= 0) {
                                continue;
                            }
                            days.add(day);
                            String xnsd = Store.str(slot, "Xnsd");
                            JsonObject s = new JsonObject();
                            s.addProperty("Yyrq", day);
                            s.addProperty("Xnsd", xnsd);
                            s.addProperty("SL", String.valueOf(freeCars(store, student, type, day, xnsd).size()));
                            s.addProperty("IsBpked", booking(store, student, day, xnsd) != null);
                            s.addProperty("IsCreate", "true".equals(Store.str(slot, "IsCreate")));
                            slots.add(s);
                        }
                        JsonArray dayList = new JsonArray();
                        for (String day : days) {
                            Date date = parse(DAY, day);
                            Calendar c = Calendar.getInstance();
                            c.setTime(date);
                            JsonObject d = new JsonObject();
                            d.addProperty("Yyrq", day);
                            d.addProperty("DisplayYyrq", new SimpleDateFormat("MM月dd日").format(date));
                            d.addProperty("DisplayWeek", "(星期" + WEEK[c.get(Calendar.DAY_OF_WEEK) - 1] + ")");
                            dayList.add(d);
                        }
                        JsonArray xnsdList = new JsonArray();
                        for (JsonObject x : store.table("bookXnsd")) {
                            JsonObject o = new JsonObject();
                            o.addProperty("Xnsd", Store.str(x, "Xnsd"));
                            o.addProperty("XnsdName", Store.str(x, "XnsdName"));
                            xnsdList.add(o);
                        }
                        JsonObject data = new JsonObject();
                        data.add("UIDatas", slots);
                        data.add("XnsdList", xnsdList);
                        data.add("YyrqList", dayList);
                        answer = Exchange.answer("0", "");
                        answer.add("data", data);
                    }
                }
                ex.json(answer);
            }
        });

        // GET ClYyCars2?xxzh=&filters[yyrq]=yyyy年MM月dd日&filters[xnsd]=&filters[trainType]=:
        // data {Result [{CNBH, JLCBH, YT, JLYXM}]}, the cars of the stage free in that slot
        router.on("GET", "/book/KM2/ClYyCars2", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject answer;
                synchronized (store) {
                    JsonObject student = store.find("bookStudents", "xxzh", ex.param("xxzh"));
                    answer = refusal(store, student);
                    String type = ex.param("filters[trainType]");
                    String day = reform("yyyy年MM月dd日", ex.param("filters[yyrq]"));
                    String xnsd = ex.param("filters[xnsd]");
                    if (answer == null && !released(store, student, type, day, xnsd)) {
                        answer = Exchange.answer("1", "该时段尚未开放预约");
                        answer.addProperty("data", "");
                    }
                    if (answer == null) {
                        JsonArray cars = new JsonArray();
                        for (JsonObject car : freeCars(store, student, type, day, xnsd)) {
                            JsonObject c = new JsonObject();
                            for (String field : new String[]{"CNBH", "JLCBH", "YT", "JLYXM"}) {
                                c.addProperty(field, Store.str(car, field));
                            }
                            cars.add(c);
                        }
                        JsonObject data = new JsonObject();
                        data.add("Result", cars);
                        data.addProperty("Total", cars.size());
                        answer = Exchange.answer("0", "");
                        answer.add("data", data);
                    }
                }
                ex.json(answer);
            }
        });

        // GET ClYyAddByMutil?params=CNBH.yyyy/MM/dd.xnsd.&trainType=&xxzh=&jlcbh=&isJcsdYyMode=:
        // books the car in that slot, when the stage is bookable, the slot released, the car free,
        // the student not booked in that slot yet and the stage's hours left cover the slot
        router.on("GET", "/book/KM2/ClYyAddByMutil", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject answer;
                synchronized (store) {
                    JsonObject student = store.find("bookStudents", "xxzh", ex.param("xxzh"));
                    answer = refusal(store, student);
                    if (answer == null) {
                        String[] p = (ex.param("params") == null ? "" : ex.param("params")).split("\\.");
                        String type = ex.param("trainType");
                        String cnbh = p.length > 0 ? p[0] : "";
                        String day = p.length > 1 ? reform(DAY, p[1]) : null;
                        String xnsd = p.length > 2 ? p[2] : "";
                        JsonObject car = null;
                        for (JsonObject c : freeCars(store, student, type, day, xnsd)) {
                            if (Store.eq(Store.str(c, "CNBH"), cnbh)) {
                                car = c;
                            }
                        }
                        JsonObject stage = stage(store, student, type);
                        String refusal = !bookable(store, student, type) ? "您暂不能预约该阶段的训练"
                                : !released(store, student, type, day, xnsd) ? "该时段尚未开放预约"
                                : booking(store, student, day, xnsd) != null ? "您已预约该时段，不能重复预约"
                                : car == null ? "该车辆在此时段已被预约，请选择其他车辆"
                                : hoursLeft(store, student, stage) < slotHours(store, xnsd) ? "您的剩余学时不足，不能预约"
                                : null;
                        if (refusal != null) {
                            answer = Exchange.answer("1", refusal);
                        } else {
                            JsonObject b = new JsonObject();
                            b.addProperty("xybh", Store.str(student, "xybh"));
                            b.addProperty("xxzh", Store.str(student, "xxzh"));
                            b.addProperty("TrainType", type);
                            b.addProperty("Yyrq", day);
                            b.addProperty("Xnsd", xnsd);
                            b.addProperty("JLCBH", Store.str(car, "JLCBH"));
                            b.addProperty("Xlzt", "1");
                            store.add("bookings", b);
                            answer = Exchange.answer("0", "预约成功");
                        }
                        answer.addProperty("data", "");
                    }
                }
                ex.json(answer);
            }
        });

        // GET GetXyXlJd?xybh= and GetModel?xxzh=: data [{TRAINTYPE, TRAINTNAME}], the student's stages
        router.on("GET", "/book/XLLX/GetXyXlJd", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                ex.json(stageList(store, store.find("bookStudents", "xybh", ex.param("xybh"))));
            }
        });
        router.on("GET", "/book/XLLX/GetModel", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                ex.json(stageList(store, store.find("bookStudents", "xxzh", ex.param("xxzh"))));
            }
        });

        // GET GetXyXlDetails?xybh=&xllx=&pageIndex=&pageSize=: data {Result [record], Total}, the
        // student's bookings of the stage, newest first
        router.on("GET", "/book/KM2/GetXyXlDetails", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject answer;
                synchronized (store) {
                    JsonObject student = store.find("bookStudents", "xybh", ex.param("xybh"));
                    answer = refusal(store, student);
                    if (answer == null) {
                        String type = ex.param("xllx");
                        JsonObject stage = stage(store, student, type);
                        List<JsonObject> rows = new ArrayList<JsonObject>();
                        for (JsonObject b : store.table("bookings")) {
                            if (Store.eq(Store.str(b, "xybh"), Store.str(student, "xybh")) && Store.eq(Store.str(b, "TrainType"), type)) {
                                rows.add(b);
                            }
                        }
                        Collections.sort(rows, new Comparator<JsonObject>() {
                            @Override
                            public int compare(JsonObject a, JsonObject b) {
                                int byDay = Store.str(b, "Yyrq").compareTo(Store.str(a, "Yyrq"));
                                return byDay != 0 ? byDay : Store.str(a, "Xnsd").compareTo(Store.str(b, "Xnsd"));
                            }
                        });
                        int size = Math.max(1, Store.number(ex.param("pageSize"), 0));
                        int page = Math.max(1, Store.number(ex.param("pageIndex"), 0));
                        JsonArray result = new JsonArray();
                        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
                            result.add(record(store, rows.get(i), stage));
                        }
                        JsonObject data = new JsonObject();
                        data.add("Result", result);
                        data.addProperty("Total", String.valueOf(rows.size()));
                        answer = Exchange.answer("0", "");
                        answer.add("data", data);
                    }
                }
                ex.json(answer);
            }
        });

        // GET ClyyDelete?params=xxzh.JLCBH.yyyy年MM月dd日.xnsd.&xxzh=: cancels a booking (Xlzt 1) up
        // to the day before its training, which frees its car and hours
        router.on("GET", "/book/KM2/ClyyDelete", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject answer;
                synchronized (store) {
                    String[] p = (ex.param("params") == null ? "" : ex.param("params")).split("\\.");
                    JsonObject found = null;
                    if (p.length > 3 && Store.eq(p[0], ex.param("xxzh"))) {
                        String day = reform("yyyy年MM月dd日", p[2]);
                        for (JsonObject b : store.table("bookings")) {
                            if (Store.eq(Store.str(b, "xxzh"), p[0]) && Store.eq(Store.str(b, "JLCBH"), p[1]) && Store.eq(Store.str(b, "Yyrq"), day)
                                    && Store.eq(Store.str(b, "Xnsd"), p[3]) && "1".equals(Store.str(b, "Xlzt"))) {
                                found = b;
                            }
                        }
                    }
                    if (found == null) {
                        answer = Exchange.answer("1", "未找到可取消的预约");
                    } else if (Store.str(found, "Yyrq").compareTo(day(0)) <= 0) {
                        answer = Exchange.answer("1", "训练当天及之后不能取消预约");
                    } else {
                        store.remove("bookings", found);
                        answer = Exchange.answer("0", "取消成功");
                    }
                    answer.addProperty("data", "");
                }
                ex.json(answer);
            }
        });

        // GET GetServiceDate: data, the server's clock in seconds since 1970
        router.on("GET", "/book/api/GetServiceDate", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject answer = Exchange.answer("0", "");
                answer.addProperty("data", System.currentTimeMillis() / 1000);
                ex.json(answer);
            }
        });
    }

    /**
     * The answer that stops a request of the student, or null: an unknown student, or one who
     * must pass the image captcha first (code 111).
     */
    private static JsonObject refusal(Store store, JsonObject student) {
        JsonObject answer = null;
        if (student == null) {
            answer = Exchange.answer("1", "未查询到您的学员信息，请联系驾校");
        } else if ("1".equals(Store.str(student, "verify"))) {
            answer = Exchange.answer("111", "为了您的账户安全，请输入验证码");
        }
        if (answer != null) {
            answer.addProperty("data", "");
        }
        return answer;
    }

    private static JsonObject stageList(Store store, JsonObject student) {
        JsonObject answer;
        synchronized (store) {
            if (student == null) {
                answer = Exchange.answer("1", "未查询到您的学员信息，请联系驾校");
                answer.addProperty("data", "");
                return answer;
            }
            JsonArray data = new JsonArray();
            for (JsonObject stage : stages(store, Store.str(student, "xybh"))) {
                JsonObject s = new JsonObject();
                s.addProperty("TRAINTYPE", Store.str(stage, "TrainType"));
                s.addProperty("TRAINTNAME", Store.str(stage, "TraintName"));
                data.add(s);
            }
            answer = Exchange.answer("0", "");
            answer.add("data", data);
        }
        return answer;
    }

    private static JsonObject record(Store store, JsonObject b, JsonObject stage) {
        String xlzt = Store.str(b, "Xlzt");
        JsonObject car = store.find("bookCars", "JLCBH", Store.str(b, "JLCBH"));
        JsonObject slot = store.find("bookXnsd", "Xnsd", Store.str(b, "Xnsd"));
        JsonObject r = new JsonObject();
        r.addProperty("Yyrq", Store.str(b, "Yyrq"));
        r.addProperty("Xnsd", Store.str(b, "Xnsd"));
        r.addProperty("XnsdName", Store.str(slot, "XnsdName"));
        r.addProperty("Xlsd", Store.str(b, "Yyrq") + " " + Store.str(slot, "XnsdName"));
        r.addProperty("Jlcbh", Store.str(b, "JLCBH"));
        r.addProperty("Cnbh", car == null ? "" : Store.str(car, "CNBH"));
        r.addProperty("Xllx", stage == null ? "" : Store.str(stage, "TraintName"));
        r.addProperty("Xlzt", xlzt);
        r.addProperty("XlztName", "1".equals(xlzt) ? "已预约" : "4".equals(xlzt) ? "已训练" : "5".equals(xlzt) ? "已违约" : "处理中");
        r.addProperty("Remarks", "1".equals(xlzt) ? "取消预约" : "5".equals(xlzt) ? "未按时参加训练，计违约学时" : "");
        return r;
    }

    private static List<JsonObject> stages(Store store, String xybh) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject stage : store.table("bookStages")) {
            if (Store.eq(Store.str(stage, "xybh"), xybh)) {
                rows.add(stage);
            }
        }
        return rows;
    }

    private static JsonObject stage(Store store, JsonObject student, String type) {
        for (JsonObject stage : stages(store, Store.str(student, "xybh"))) {
            if (Store.eq(Store.str(stage, "TrainType"), type)) {
                return stage;
            }
        }
        return null;
    }

    private static boolean bookable(Store store, JsonObject student, String type) {
        JsonObject stage = stage(store, student, type);
        return stage != null && "1".equals(Store.str(stage, "Yyzt"));
    }

    private static boolean released(Store store, JsonObject student, String type, String day, String xnsd) {
        for (JsonObject slot : store.table("bookSlots")) {
            if (Store.eq(Store.str(slot, "jgid"), Store.str(student, "jgid")) && Store.eq(Store.str(slot, "TrainType"), type)
                    && Store.eq(Store.str(slot, "Yyrq"), day) && Store.eq(Store.str(slot, "Xnsd"), xnsd)) {
                return "true".equals(Store.str(slot, "IsCreate")) && day.compareTo(day(0)) > 0;
            }
        }
        return false;
    }

    /** The cars of the stage that no booking takes on that day and slot. */
    private static List<JsonObject> freeCars(Store store, JsonObject student, String type, String day, String xnsd) {
        List<JsonObject> cars = new ArrayList<JsonObject>();
        for (JsonObject car : store.table("bookCars")) {
            if (!Store.eq(Store.str(car, "jgid"), Store.str(student, "jgid")) || !Store.eq(Store.str(car, "TrainType"), type)) {
                continue;
            }
            boolean taken = false;
            for (JsonObject b : store.table("bookings")) {
                taken |= "1".equals(Store.str(b, "Xlzt")) && Store.eq(Store.str(b, "JLCBH"), Store.str(car, "JLCBH"))
                        && Store.eq(Store.str(b, "Yyrq"), day) && Store.eq(Store.str(b, "Xnsd"), xnsd);
            }
            if (!taken) {
                cars.add(car);
            }
        }
        return cars;
    }

    /** The student's open booking (Xlzt 1) on that day and slot, or null. */
    private static JsonObject booking(Store store, JsonObject student, String day, String xnsd) {
        for (JsonObject b : store.table("bookings")) {
            if (Store.eq(Store.str(b, "xxzh"), Store.str(student, "xxzh")) && "1".equals(Store.str(b, "Xlzt"))
                    && Store.eq(Store.str(b, "Yyrq"), day) && Store.eq(Store.str(b, "Xnsd"), xnsd)) {
                return b;
            }
        }
        return null;
    }

    private static int bookedHours(Store store, JsonObject student, String type) {
        int hours = 0;
        for (JsonObject b : store.table("bookings")) {
            if (Store.eq(Store.str(b, "xybh"), Store.str(student, "xybh")) && Store.eq(Store.str(b, "TrainType"), type)
                    && "1".equals(Store.str(b, "Xlzt"))) {
                hours += slotHours(store, Store.str(b, "Xnsd"));
            }
        }
        return hours;
    }

    /** Hours bought for the stage less those trained, lost and booked. */
    private static int hoursLeft(Store store, JsonObject student, JsonObject stage) {
        if (stage == null) {
            return 0;
        }
        return Store.number(Store.str(stage, "GMXS"), 0) - Store.number(Store.str(stage, "XLXS"), 0) - Store.number(Store.str(stage, "ZFXS"), 0)
                - bookedHours(store, student, Store.str(stage, "TrainType"));
    }

    private static int slotHours(Store store, String xnsd) {
        JsonObject slot = store.find("bookXnsd", "Xnsd", xnsd);
        return slot == null ? 0 : Store.number(Store.str(slot, "XS"), 0);
    }

    /** "{day+N}" of the seed as that day. */
    private static String seedDay(String text) {
        return day(Integer.parseInt(text.substring(4, text.length() - 1).replace("+", "")));
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat(DAY).format(c.getTime());
    }

    /** A date sent in the given form, as the store keeps it; null when it does not parse. */
    private static String reform(String pattern, String text) {
        Date date = parse(pattern, text);
        return date == null ? null : new SimpleDateFormat(DAY).format(date);
    }

    private static Date parse(String pattern, String text) {
        try {
            return text == null ? null : new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
