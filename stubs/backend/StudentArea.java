// Part of the backend stand-in (see BackendServer): the school server's student binding
// (lib_common utils/BingUtils). A student record of the seed's "students" table holds the
// school's data of one student: jgid (school id), xybh (student code), password (school
// password, as the app sends it), withdrawn, and the fields answered as "data".
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;

final class StudentArea {
    private static final String[] DATA_FIELDS = {"Xxzh", "STUNUM", "SSBX", "xm", "Sfzh", "SQCXMC", "SQCXCODE"};

    private StudentArea() {
    }

    static void register(Router router, final Store store) {
        // GET setbadingstuinfo?xybh=&password=&jgid=: code "0" with the student's data, "301" when
        // no student of that school has this code and password, "302" when the student withdrew.
        router.on("GET", "/book/Student/setbadingstuinfo", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String xybh = ex.param("xybh");
                String password = ex.param("password");
                String jgid = ex.param("jgid");
                JsonObject answer;
                synchronized (store) {
                    JsonObject student = null;
                    for (JsonObject row : store.table("students")) {
                        if (Store.eq(Store.str(row, "xybh"), xybh) && Store.eq(Store.str(row, "jgid"), jgid)
                                && Store.eq(Store.str(row, "password"), password)) {
                            student = row;
                        }
                    }
                    if (student == null) {
                        answer = Exchange.answer("301", "您的学员信息与驾校登记的信息不一致，请核对后修改");
                    } else if (student.has("withdrawn") && student.get("withdrawn").getAsBoolean()) {
                        answer = Exchange.answer("302", "您已退学，如有疑问请联系驾校");
                    } else {
                        answer = Exchange.answer("0", "学员信息认证成功");
                        JsonObject data = new JsonObject();
                        for (String field : DATA_FIELDS) {
                            data.addProperty(field, Store.str(student, field));
                        }
                        answer.add("data", data);
                    }
                }
                ex.json(answer);
            }
        });
    }
}
