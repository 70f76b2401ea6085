// Part of the backend stand-in (see BackendServer): the image captcha of the school server
// (lib_common dialog/AppVertifyDialog). One current code per xxzh (student number); its image is
// /book/temp/valicode{xxzh}.jpg (a PNG, which image loaders tell by its bytes).
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Random;

final class CaptchaArea {
    private static final String IMAGE = "/book/temp/valicode";
    private static final Random random = new Random();

    private CaptchaArea() {
    }

    static void register(Router router, final Store store) {
        // The image of the current code; the first request of an xxzh makes its code.
        router.onPrefix("GET", IMAGE, new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String name = ex.path().substring(IMAGE.length());
                if (!name.endsWith(".jpg")) {
                    ex.send(404, null, new byte[0]);
                    return;
                }
                String xxzh = name.substring(0, name.length() - ".jpg".length());
                String code;
                synchronized (store) {
                    code = store.captcha(xxzh);
                    if (code == null) {
                        code = newCode();
                        store.setCaptcha(xxzh, code);
                    }
                }
                ex.setHeader("Cache-Control", "no-cache");
                ex.send(200, "image/png", Png.digits(code));
            }
        });
        // GET reverifyCode?time=..&xxzh=..: a new code for the xxzh.
        router.on("GET", "/book/api/reverifyCode", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                store.setCaptcha(xxzh(ex), newCode());
                JsonObject answer = Exchange.answer(0, "验证码已更新");
                answer.addProperty("data", "true");
                ex.json(answer);
            }
        });
        // GET verifyCode?xxzh=..&code=..: data "true" only for the current code, which is then used up.
        router.on("GET", "/book/api/verifyCode", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String xxzh = xxzh(ex);
                String code = ex.param("code");
                boolean right;
                synchronized (store) {
                    String current = store.captcha(xxzh);
                    right = current != null && current.equalsIgnoreCase(code);
                    if (right) {
                        store.setCaptcha(xxzh, null);
                    }
                }
                JsonObject answer = Exchange.answer(right ? 0 : 1, right ? "验证成功" : "验证码错误");
                answer.addProperty("data", right ? "true" : "false");
                ex.json(answer);
            }
        });
    }

    private static String xxzh(Exchange ex) {
        String xxzh = ex.param("xxzh");
        return xxzh == null ? "" : xxzh;
    }

    private static String newCode() {
        return String.format("%04d", random.nextInt(10000));
    }
}
