// Part of the backend stand-in (see BackendServer): the face check of module_camera. On the school's
// face server (drivingschoolapi, which the login answer points at /book too): the face on file
// (/face/getXyFace, its picture /face/pic), its first enrolment (/face/firstcollection), the log of
// each check (/face/insertFaceinfolog, table "faceLogs") and the sign by face or by the vehicle's
// QR code (/qrcode/getqrcodeinfo, type rlqd or czqd), on the tables of backend/sign.json (see
// SignArea). And the face comparison service, which the app reaches through
// GlobalParameter.faceCompareUrl = root + /facecompare: it compares the two photos itself.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

final class FaceArea {
    private static final int GRID = 16;

    private FaceArea() {
    }

    static void register(Router router, final Store store) {
        // GET getXyFace?xybh=: data {resultcode "0" and faceurl} when the school has the face
        router.on("GET", "/book/face/getXyFace", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String xybh = ex.param("xybh");
                JsonObject data = new JsonObject();
                boolean onFile = face(store, xybh) != null;
                data.addProperty("resultcode", onFile ? "0" : "1");
                data.addProperty("faceurl", onFile ? ex.root() + "/book/face/pic?xybh=" + xybh : "");
                JsonObject answer = Exchange.answer(0, onFile ? "" : "驾校没有您的人脸照片，请先采集");
                answer.add("data", data);
                ex.json(answer);
            }
        });

        // GET pic?xybh=: the face on file, PNG (a drawn one) or as enrolled
        router.on("GET", "/book/face/pic", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                byte[] picture = face(store, ex.param("xybh"));
                if (picture == null) {
                    ex.send(404, "text/plain", new byte[0]);
                } else {
                    ex.send(200, "image/png", picture);
                }
            }
        });

        // POST firstcollection faceurl=(the photo, Base64)&xybh=&username=: enrols the face;
        // data: its address
        router.on("POST", "/book/face/firstcollection", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String xybh = ex.param("xybh");
                String photo = ex.param("faceurl");
                JsonObject answer;
                synchronized (store) {
                    if (face(store, xybh) != null) {
                        answer = Exchange.answer(1, "您的人脸已采集");
                    } else if (image(photo) == null) {
                        answer = Exchange.answer(1, "照片无法识别，请重新拍照");
                    } else {
                        JsonObject row = store.find("faces", "xybh", xybh);
                        if (row == null) {
                            row = new JsonObject();
                            row.addProperty("xybh", xybh);
                            store.add("faces", row);
                        }
                        store.set(row, "photo", photo);
                        answer = Exchange.answer(0, "采集成功");
                        answer.addProperty("data", ex.root() + "/book/face/pic?xybh=" + xybh);
                    }
                }
                ex.json(answer);
            }
        });

        // POST insertFaceinfolog xybh=&username=&sfcg=[&faceurl=&failImgConment=]: logs a check
        router.on("POST", "/book/face/insertFaceinfolog", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject log = new JsonObject();
                for (String field : new String[]{"xybh", "username", "sfcg", "faceurl", "failImgConment"}) {
                    log.addProperty(field, ex.param(field));
                }
                log.addProperty("time", System.currentTimeMillis());
                store.add("faceLogs", log);
                ex.json(Exchange.answer(0, "成功"));
            }
        });

        // getqrcodeinfo (POST type=rlqd after a face check; GET type=czqd from the vehicle's QR
        // code): xybh=&carnum=&gpsjd=&gpswd=[&qdstate=1] signs the student's training of today in
        // that car in or out
        Router.Handler sign = new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String type = ex.param("type");
                JsonObject answer;
                synchronized (store) {
                    JsonObject training = null;
                    for (JsonObject t : store.table("signTrainings")) {
                        if (Store.eq(Store.str(t, "xybh"), ex.param("xybh")) && Store.str(t, "XLRQ").equals(SignArea.day(0))
                                && Store.eq(Store.str(t, "CARNUM"), ex.param("carnum"))
                                && ("0".equals(Store.str(t, "XLSTATE")) || "1".equals(Store.str(t, "XLSTATE")))) {
                            training = t;
                            break;
                        }
                    }
                    String refusal = !"rlqd".equals(type) && !"czqd".equals(type) ? "二维码无效"
                            : training == null ? "您今天没有这辆车的待签训练"
                            : SignArea.refuse(store, training, ex.param("gpswd"), ex.param("gpsjd"), ex.param("qdstate"));
                    answer = refusal != null ? Exchange.answer(1, refusal) : Exchange.answer(0, SignArea.sign(store, training));
                }
                ex.json(answer);
            }
        };
        router.on("POST", "/book/qrcode/getqrcodeinfo", sign);
        router.on("GET", "/book/qrcode/getqrcodeinfo", sign);

        // POST facecompare, body {type: 1, content_1, content_2} (the two photos, Base64):
        // {confidence}, 0 to 100, how alike the two pictures are; {errno, err_msg} when one is no
        // picture
        router.on("POST", "/facecompare", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject request = JsonParser.parseString(ex.body()).getAsJsonObject();
                BufferedImage a = image(request.get("content_1").getAsString());
                BufferedImage b = image(request.get("content_2").getAsString());
                JsonObject answer = new JsonObject();
                // Any two pictures that decode get a confidence here, whether or not they show a
                // face; unlike a face comparison service, this stub sends errno 1001 only when a
                // photo does not decode.
                if (a == null || b == null) {
                    answer.addProperty("errno", 1001);
                    answer.addProperty("err_msg", "未检测到人脸");
                } else {
                    answer.addProperty("errno", 0);
                    answer.addProperty("confidence", confidence(a, b));
                }
                ex.json(answer);
            }
        });
    }

    /**
     * 100 less the mean difference of the two pictures' grey levels on a GRID x GRID sample,
     * scaled so that a difference of a quarter of the range gives 0.
     */
    static double confidence(BufferedImage a, BufferedImage b) {
        double diff = 0;
        for (int y = 0; y < GRID; y++) {
            for (int x = 0; x < GRID; x++) {
                diff += Math.abs(grey(a, x, y) - grey(b, x, y));
            }
        }
        diff /= GRID * GRID;
        return Math.max(0, Math.round(1000 - diff * 1000 / 64) / 10.0);
    }

    private static double grey(BufferedImage image, int gx, int gy) {
        int rgb = image.getRGB((2 * gx + 1) * image.getWidth() / (2 * GRID), (2 * gy + 1) * image.getHeight() / (2 * GRID));
        return 0.299 * (rgb >> 16 & 0xFF) + 0.587 * (rgb >> 8 & 0xFF) + 0.114 * (rgb & 0xFF);
    }

    private static BufferedImage image(String base64) {
        try {
            return ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        } catch (RuntimeException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    /** The picture of the face on file, or null when the school has none. */
    static byte[] face(Store store, String xybh) throws IOException {
        JsonObject row = store.find("faces", "xybh", xybh);
        if (row == null) {
            return null;
        }
        String photo = Store.str(row, "photo");
        if (photo != null && !photo.isEmpty()) {
            return Base64.getMimeDecoder().decode(photo);
        }
        String skin = Store.str(row, "skin");
        return skin == null ? null : draw(Integer.parseInt(skin, 16), Integer.parseInt(Store.str(row, "ground"), 16));
    }

    /** A face: an oval of the skin colour on the ground colour, with two eyes and a mouth. */
    static byte[] draw(int skin, int ground) throws IOException {
        int w = 80;
        int h = 100;
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double dx = (x - 40) / 28.0;
                double dy = (y - 50) / 38.0;
                boolean eye = Math.abs(y - 42) < 3 && (Math.abs(x - 29) < 3 || Math.abs(x - 51) < 3);
                boolean mouth = Math.abs(y - 68) < 2 && Math.abs(x - 40) < 10;
                pixels[y * w + x] = eye || mouth ? 0x3A2A20 : dx * dx + dy * dy <= 1 ? skin : ground;
            }
        }
        return Png.encode(w, h, pixels);
    }
}
