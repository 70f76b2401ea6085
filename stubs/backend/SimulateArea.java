// Part of the backend stand-in (see BackendServer): the simulator hall of mobule_trainoder
// simulation/, on the tables of backend/simulate.json (its _about_simulate tells them): the
// sessions per subject (xcbJavaHttp /yymn/getyymn), placing an order for 1 to 5 places
// (/mnorder/order), an order's payment state (/mnorder/mnorderresult), the user's orders
// (/mnorder/getmnorderlist), the entry QR code of a paid order (/mnorder/getmnorderqr) and the
// wallets' pay orders (httpxcbUrl /pay/PayClick). The server knows the user from the login
// session cookie. An unpaid order holds its places until it expires; an expired order cannot be
// paid. No wallet app answers here, so no order gets paid.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

final class SimulateArea {
    /** An unpaid order may be paid for this long. */
    private static final int PAY_MINUTES = 15;

    private SimulateArea() {
    }

    static void register(Router router, final Store store) throws IOException {
        store.addSeed("backend/simulate.json");
        long now = System.currentTimeMillis();
        for (JsonObject s : store.table("simSessions")) {
            store.set(s, "yyrq", Store.str(s, "yyrq").replace(token(s, "yyrq"), day(offset(token(s, "yyrq")))));
        }
        for (JsonObject o : store.table("simOrders")) {
            store.set(o, "createdate", Store.str(o, "createdate").replace(token(o, "createdate"), day(offset(token(o, "createdate")))));
            store.set(o, "expires", String.valueOf(now + offset(token(o, "expires")) * 60000L));
        }

        // GET getyymn?jgid=&km=&cx=: data [{id, yyrq (MM-dd), yysd, price, sycount, yycount, sfky,
        // kyytime}], the coming sessions of the school's subject for the car type, by day and half
        router.on("GET", "/java/yymn/getyymn", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonArray data = new JsonArray();
                synchronized (store) {
                    expire(store);
                    List<JsonObject> rows = new ArrayList<JsonObject>();
                    for (JsonObject s : store.table("simSessions")) {
                        if (Store.eq(Store.str(s, "jgid"), ex.param("jgid")) && Store.eq(Store.str(s, "km"), ex.param("km"))
                                && (Store.empty(ex.param("cx")) || Store.eq(Store.str(s, "cx"), ex.param("cx")))
                                && Store.str(s, "yyrq").compareTo(day(0)) > 0) {
                            rows.add(s);
                        }
                    }
                    Collections.sort(rows, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            int byDay = Store.str(a, "yyrq").compareTo(Store.str(b, "yyrq"));
                            return byDay != 0 ? byDay : Store.str(a, "yysd").compareTo(Store.str(b, "yysd"));
                        }
                    });
                    for (JsonObject s : rows) {
                        int held = held(store, s);
                        JsonObject o = new JsonObject();
                        o.addProperty("id", s.get("id").getAsInt());
                        o.addProperty("yyrq", Store.str(s, "yyrq").substring(5));
                        o.addProperty("yysd", Store.str(s, "yysd"));
                        o.addProperty("price", s.get("price").getAsInt());
                        o.addProperty("sycount", s.get("places").getAsInt() - held);
                        o.addProperty("yycount", held);
                        o.addProperty("sfky", Store.str(s, "sfky"));
                        o.addProperty("kyytime", Store.str(s, "kyytime"));
                        data.add(o);
                    }
                }
                JsonObject answer = Exchange.answer("0", "");
                answer.add("data", data);
                ex.json(answer);
            }
        });

        // POST order (mnyyid, yynum, device): data, the new order's id; 101 while the user has an
        // unpaid order that has not expired
        router.on("POST", "/java/mnorder/order", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject answer;
                synchronized (store) {
                    expire(store);
                    JsonObject user = UserInfoArea.sessionUser(store, ex);
                    JsonObject session = store.find("simSessions", "id", ex.param("mnyyid"));
                    int count = Store.number(ex.param("yynum"), 0);
                    JsonObject unpaid = null;
                    for (JsonObject o : store.table("simOrders")) {
                        if (user != null && Store.eq(Store.str(o, "userId"), Store.str(user, "ID")) && "11".equals(Store.str(o, "ddzt"))) {
                            unpaid = o;
                        }
                    }
                    if (user == null) {
                        answer = Exchange.answer("1", "请先登录");
                    } else if (session == null || !"1".equals(Store.str(session, "sfky"))) {
                        answer = Exchange.answer("1", "该时段暂不可预约");
                    } else if (count < 1 || count > 5) {
                        answer = Exchange.answer("1", "每次可预约1-5次");
                    } else if (unpaid != null) {
                        answer = Exchange.answer("101", "您有未支付的模拟订单，请先支付或等待订单失效后再预约");
                    } else if (session.get("places").getAsInt() - held(store, session) < count) {
                        answer = Exchange.answer("1", "该时段剩余名额不足");
                    } else {
                        int id = 100;
                        for (JsonObject o : store.table("simOrders")) {
                            id = Math.max(id, o.get("id").getAsInt());
                        }
                        id++;
                        JsonObject o = new JsonObject();
                        o.addProperty("id", id);
                        o.addProperty("ordernum", "MN" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
                        o.addProperty("userId", Store.str(user, "ID"));
                        o.addProperty("mnyyid", session.get("id").getAsInt());
                        o.addProperty("bycount", count);
                        o.addProperty("ddzt", "11");
                        o.addProperty("zffs", "");
                        o.addProperty("createdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                        o.addProperty("expires", String.valueOf(System.currentTimeMillis() + PAY_MINUTES * 60000L));
                        store.add("simOrders", o);
                        answer = Exchange.answer("0", "下单成功");
                        answer.addProperty("data", String.valueOf(id));
                    }
                }
                ex.json(answer);
            }
        });

        // POST mnorderresult (orderid): data {ordernum, bycount, money, syzfsj}, syzfsj the seconds
        // left to pay (0 once paid or expired)
        router.on("POST", "/java/mnorder/mnorderresult", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject answer;
                synchronized (store) {
                    expire(store);
                    JsonObject order = own(store, ex, ex.param("orderid"));
                    if (order == null) {
                        answer = Exchange.answer("1", "订单不存在");
                    } else {
                        long left = "11".equals(Store.str(order, "ddzt"))
                                ? (Long.parseLong(Store.str(order, "expires")) - System.currentTimeMillis()) / 1000 : 0;
                        JsonObject data = new JsonObject();
                        data.addProperty("ordernum", Store.str(order, "ordernum"));
                        data.addProperty("bycount", order.get("bycount").getAsInt());
                        data.addProperty("money", money(store, order));
                        data.addProperty("syzfsj", Math.max(0, left));
                        answer = Exchange.answer("0", "");
                        answer.add("data", data);
                    }
                }
                ex.json(answer);
            }
        });

        // GET getmnorderlist?jgid=: data [order], the user's orders, newest first
        router.on("GET", "/java/mnorder/getmnorderlist", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject answer;
                synchronized (store) {
                    expire(store);
                    JsonObject user = UserInfoArea.sessionUser(store, ex);
                    if (user == null) {
                        answer = Exchange.answer("1", "请先登录");
                    } else {
                        List<JsonObject> rows = new ArrayList<JsonObject>();
                        for (JsonObject o : store.table("simOrders")) {
                            if (Store.eq(Store.str(o, "userId"), Store.str(user, "ID"))) {
                                rows.add(o);
                            }
                        }
                        Collections.sort(rows, new Comparator<JsonObject>() {
                            @Override
                            public int compare(JsonObject a, JsonObject b) {
                                return b.get("id").getAsInt() - a.get("id").getAsInt();
                            }
                        });
                        JsonArray data = new JsonArray();
                        for (JsonObject o : rows) {
                            JsonObject s = store.find("simSessions", "id", Store.str(o, "mnyyid"));
                            float money = money(store, o);
                            JsonObject item = new JsonObject();
                            item.addProperty("id", o.get("id").getAsInt());
                            item.addProperty("ordernum", Store.str(o, "ordernum"));
                            item.addProperty("createdate", Store.str(o, "createdate"));
                            item.addProperty("km", Store.str(s, "km"));
                            item.addProperty("yyrq", Store.str(s, "yyrq"));
                            item.addProperty("yysd", Store.str(s, "yysd"));
                            item.addProperty("bycount", o.get("bycount").getAsInt());
                            item.addProperty("money", money);
                            item.addProperty("sxf", 0);
                            item.addProperty("totalmoney", money);
                            item.addProperty("ddzt", Store.str(o, "ddzt"));
                            item.addProperty("zffs", Store.str(o, "zffs"));
                            item.addProperty("jcsj", entry(s));
                            data.add(item);
                        }
                        answer = Exchange.answer("0", "");
                        answer.add("data", data);
                    }
                }
                ex.json(answer);
            }
        });

        // GET getmnorderqr?orderid=: data {cx, km, qrcontent, yyrq, yysd, kyytime, jcsj}, the entry
        // code of a paid order of the user
        router.on("GET", "/java/mnorder/getmnorderqr", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject answer;
                synchronized (store) {
                    expire(store);
                    JsonObject order = own(store, ex, ex.param("orderid"));
                    if (order == null || !"12".equals(Store.str(order, "ddzt"))) {
                        answer = Exchange.answer("1", "该订单未支付，没有入场二维码");
                    } else {
                        JsonObject s = store.find("simSessions", "id", Store.str(order, "mnyyid"));
                        JsonObject data = new JsonObject();
                        data.addProperty("cx", Store.str(s, "cx"));
                        data.addProperty("km", Store.str(s, "km"));
                        data.addProperty("qrcontent", "MNQR:" + Store.str(order, "ordernum"));
                        data.addProperty("yyrq", Store.str(s, "yyrq"));
                        data.addProperty("yysd", Store.str(s, "yysd"));
                        data.addProperty("kyytime", Store.str(s, "kyytime"));
                        data.addProperty("jcsj", entry(s));
                        answer = Exchange.answer("0", "");
                        answer.add("data", data);
                    }
                }
                ex.json(answer);
            }
        });

        // POST (type 11, Alipay) or GET (type 10, WeChat) PayClick?orderid=<ordernum>&type=&xxzh=:
        // data, the wallet's pay order of an unpaid order that has not expired
        Router.Handler payClick = new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject answer;
                synchronized (store) {
                    expire(store);
                    JsonObject order = store.find("simOrders", "ordernum", ex.param("orderid"));
                    if (order == null) {
                        answer = Exchange.answer("1", "订单不存在");
                    } else if ("12".equals(Store.str(order, "ddzt"))) {
                        answer = Exchange.answer("1", "该订单已支付");
                    } else if (!"11".equals(Store.str(order, "ddzt"))) {
                        answer = Exchange.answer("1", "订单已失效，请重新下单");
                    } else {
                        String amount = String.format("%.2f", money(store, order));
                        String ordernum = Store.str(order, "ordernum");
                        answer = Exchange.answer("0", "");
                        if ("10".equals(ex.param("type"))) {
                            JsonObject req = new JsonObject();
                            req.addProperty("appid", "YOUR_WX_APP_ID");
                            req.addProperty("partnerid", "1900000109");
                            req.addProperty("prepayid", "wx" + ordernum);
                            req.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
                            req.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                            req.addProperty("package", "Sign=WXPay");
                            // This stub puts a fixed text where a WeChat Pay app request carries a
                            // signature computed over its other fields, so the wallet cannot
                            // accept the request as a real pay order.
                            req.addProperty("sign", "stand-in");
                            answer.addProperty("data", req.toString());
                        } else {
                            // The order string ends with a fixed text in place of the signature an
                            // Alipay app payment string carries over its parameters, so the wallet
                            // cannot accept it as a real pay order.
                            answer.addProperty("data", "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8"
                                    + "&biz_content={\"out_trade_no\":\"" + ordernum + "\",\"total_amount\":\"" + amount
                                    + "\",\"subject\":\"模拟训练\"}&sign=stand-in");
                        }
                    }
                }
                ex.json(answer);
            }
        };
        router.on("POST", "/xcb/pay/PayClick", payClick);
        router.on("GET", "/xcb/pay/PayClick", payClick);
    }

    /** Unpaid orders past their time expire (17), which frees their places. */
    private static void expire(Store store) {
        for (JsonObject o : store.table("simOrders")) {
            if ("11".equals(Store.str(o, "ddzt")) && Long.parseLong(Store.str(o, "expires")) <= System.currentTimeMillis()) {
                store.set(o, "ddzt", "17");
            }
        }
    }

    /** Places of the session that paid orders and unpaid ones within their time hold. */
    private static int held(Store store, JsonObject session) {
        int held = 0;
        for (JsonObject o : store.table("simOrders")) {
            String state = Store.str(o, "ddzt");
            if (Store.eq(Store.str(o, "mnyyid"), Store.str(session, "id")) && ("11".equals(state) || "12".equals(state))) {
                held += o.get("bycount").getAsInt();
            }
        }
        return held;
    }

    /** The order of that id if it is the session user's, or null. */
    private static JsonObject own(Store store, Exchange ex, String id) {
        JsonObject user = UserInfoArea.sessionUser(store, ex);
        JsonObject order = store.find("simOrders", "id", id);
        return user != null && order != null && Store.eq(Store.str(order, "userId"), Store.str(user, "ID")) ? order : null;
    }

    private static float money(Store store, JsonObject order) {
        JsonObject s = store.find("simSessions", "id", Store.str(order, "mnyyid"));
        return s.get("price").getAsInt() * order.get("bycount").getAsInt();
    }

    /** The entry deadline of a session: morning 10:30, afternoon 16:00 for the 15:00-16:00 window, else 15:30. */
    private static String entry(JsonObject session) {
        return "0".equals(Store.str(session, "yysd")) ? "上午 10:30前进场"
                : "15:00-16:00".equals(Store.str(session, "kyytime")) ? "下午 16:00前进场" : "下午 15:30前进场";
    }

    /** The "{day+N}" or "{minutes-N}" token of a seed field. */
    private static String token(JsonObject row, String field) {
        String text = Store.str(row, field);
        return text.substring(text.indexOf('{'), text.indexOf('}') + 1);
    }

    private static int offset(String token) {
        String n = token.replaceAll("[^0-9-]", "");
        return n.isEmpty() ? 0 : Integer.parseInt(n);
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
