// Part of the backend stand-in (see BackendServer): the notice of the xcb server
// (Constants.mNoticePath, shown by lib_common view/NoticeView). The text is the seed's "notice";
// "{root}" in it stands for this stand-in's root URL, so its link leads here.
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;

final class NoticeArea {
    private NoticeArea() {
    }

    static void register(Router router, final Store store) {
        router.on("GET", "/xcb/api/Notice/GetNotice", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String text = store.text("notice");
                if (text == null) {
                    ex.json(Exchange.answer(1, "暂无公告"));
                    return;
                }
                JsonObject answer = Exchange.answer(0, "成功");
                answer.addProperty("data", text.replace("{root}", ex.root()));
                ex.json(answer);
            }
        });
    }
}
