// Part of the backend stand-in (see BackendServer): the push messages of the xcb server (module_main
// push/), on the tables of backend/push.json: the message centre's categories and their messages,
// the study reminders of a student, and the bindings of push registration ids to users.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class PushArea {
    private static final String PATH = "/xcb/api/Push/";

    private PushArea() {
    }

    static void register(Router router, final Store store) throws IOException {
        store.addSeed("backend/push.json");

        // POST UpLoadBind registrationid, userid, jgid, xybh: pushes of the user go to this phone
        router.on("POST", PATH + "UpLoadBind", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String id = ex.param("registrationid");
                if (id == null || id.isEmpty() || Store.empty(ex.param("userid"))) {
                    ex.json(Exchange.answer("1", "绑定信息不完整"));
                    return;
                }
                synchronized (store) {
                    JsonObject bind = store.find("pushbinds", "registrationid", id);
                    if (bind == null) {
                        bind = new JsonObject();
                        bind.addProperty("registrationid", id);
                        store.add("pushbinds", bind);
                    }
                    bind.addProperty("userid", ex.param("userid"));
                    bind.addProperty("jgid", ex.param("jgid"));
                    bind.addProperty("xybh", ex.param("xybh"));
                }
                ex.json(Exchange.answer("0", "绑定成功"));
            }
        });
        // POST UpRemoveBind registrationid: the phone gets no more pushes of its user
        router.on("POST", PATH + "UpRemoveBind", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                boolean removed;
                synchronized (store) {
                    JsonObject bind = store.find("pushbinds", "registrationid", ex.param("registrationid"));
                    removed = bind != null && store.remove("pushbinds", bind);
                }
                ex.json(removed ? Exchange.answer("0", "解绑成功") : Exchange.answer("1", "未绑定"));
            }
        });

        // POST GetPushClassifyList userid: the categories, each with its newest message and the
        // number of messages the user has not seen
        router.on("POST", PATH + "GetPushClassifyList", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String userId = ex.param("userid");
                JsonObject user = store.find("users", "ID", userId);
                JsonArray data = new JsonArray();
                synchronized (store) {
                    for (JsonObject classify : store.table("pushclassifies")) {
                        List<JsonObject> msgs = messages(store, Store.str(classify, "CLASSIFYID"), user);
                        int unread = 0;
                        for (JsonObject msg : msgs) {
                            if (!readBy(msg, userId)) {
                                unread++;
                            }
                        }
                        JsonObject item = classify.deepCopy();
                        item.addProperty("APIURL", Store.str(classify, "APIURL").replace("{root}", ex.root()));
                        String latest = msgs.isEmpty() ? "" : Store.str(msgs.get(0), "Createdate");
                        item.addProperty("CONTENT", msgs.isEmpty() ? "暂无消息" : Store.str(msgs.get(0), "Title"));
                        item.addProperty("DATE", latest.length() >= 10 ? latest.substring(0, 10) : latest);
                        item.addProperty("UNREADNUM", String.valueOf(unread));
                        data.add(item);
                    }
                }
                JsonObject answer = Exchange.answer("0", "成功");
                answer.add("data", data);
                ex.json(answer);
            }
        });

        // POST GetPushMsgList?classifyid= pageIndex, pageSize: one page of a category's messages,
        // newest first, which the session user has then seen; Total = all messages
        router.on("POST", PATH + "GetPushMsgList", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject user = UserInfoArea.sessionUser(store, ex);
                int pageIndex = Store.number(ex.param("pageIndex"), 1);
                int pageSize = Store.number(ex.param("pageSize"), 15);
                JsonArray result = new JsonArray();
                int total;
                synchronized (store) {
                    List<JsonObject> msgs = messages(store, ex.param("classifyid"), user);
                    total = msgs.size();
                    for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < total && i < pageIndex * pageSize; i++) {
                        JsonObject msg = msgs.get(i);
                        if (user != null && !readBy(msg, Store.str(user, "ID"))) {
                            msg.getAsJsonArray("READBY").add(Store.str(user, "ID"));
                        }
                        JsonObject item = msg.deepCopy();
                        item.remove("READBY");
                        item.addProperty("Url", Store.str(msg, "Url").replace("{root}", ex.root()));
                        result.add(item);
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("Total", total);
                data.add("Result", result);
                JsonObject answer = Exchange.answer("0", "成功");
                answer.add("data", data);
                ex.json(answer);
            }
        });

        // POST GetPushJXMSGList pageIndex, pageSize, jgid, xybh: the student's study reminders
        router.on("POST", PATH + "GetPushJXMSGList", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                int pageIndex = Store.number(ex.param("pageIndex"), 1);
                int pageSize = Store.number(ex.param("pageSize"), 15);
                List<JsonObject> warns = studyWarns(store, ex.param("jgid"), ex.param("xybh"));
                JsonArray result = new JsonArray();
                for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < warns.size() && i < pageIndex * pageSize; i++) {
                    result.add(warns.get(i).deepCopy());
                }
                JsonObject data = new JsonObject();
                data.addProperty("Total", warns.size());
                data.add("Result", result);
                JsonObject answer = Exchange.answer("0", warns.isEmpty() ? "暂无学车提醒" : "成功");
                answer.add("data", data);
                ex.json(answer);
            }
        });
        // POST SetPushJXMSGStateALL jgid, xybh: all the student's reminders are read
        router.on("POST", PATH + "SetPushJXMSGStateALL", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                synchronized (store) {
                    for (JsonObject warn : studyWarns(store, ex.param("jgid"), ex.param("xybh"))) {
                        store.set(warn, "State", "1");
                    }
                }
                ex.json(Exchange.answer("0", "成功"));
            }
        });
    }

    /** A category's messages that the user may see (school ones only for its users), newest first. */
    private static List<JsonObject> messages(Store store, String classifyId, JsonObject user) {
        String jgid = user == null ? null : Store.str(user, "JGID");
        List<JsonObject> msgs = new ArrayList<JsonObject>();
        for (JsonObject msg : store.table("pushmsgs")) {
            String school = Store.str(msg, "JGID");
            if (Store.str(msg, "CLASSIFYID").equals(classifyId) && (Store.empty(school) || school.equals(jgid))) {
                msgs.add(msg);
            }
        }
        Collections.sort(msgs, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Store.str(b, "Createdate").compareTo(Store.str(a, "Createdate"));
            }
        });
        return msgs;
    }

    private static List<JsonObject> studyWarns(Store store, String jgid, String xybh) {
        List<JsonObject> warns = new ArrayList<JsonObject>();
        for (JsonObject warn : store.table("studywarns")) {
            if (Store.str(warn, "bf_Jgid").equals(jgid) && Store.str(warn, "xybh").equals(xybh)) {
                warns.add(warn);
            }
        }
        Collections.sort(warns, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Store.str(b, "bf_CreateDate").compareTo(Store.str(a, "bf_CreateDate"));
            }
        });
        return warns;
    }

    private static boolean readBy(JsonObject msg, String userId) {
        for (JsonElement reader : msg.getAsJsonArray("READBY")) {
            if (reader.getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }
}
