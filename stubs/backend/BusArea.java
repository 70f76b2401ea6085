// Part of the backend stand-in (see BackendServer): the school buses of mobule_busservice (xcb
// /api/jxbc/) on the tables of backend/bus.json (its _about tells them): a school's lines with the
// user's bound station (GetBCXLList), the stations near a point (GetBCZDList), binding a station
// (BindBCZD), a line's stations and route (GetBCXLZD) and where its buses are (GetBCWZ). Also
// Baidu's place service that the Baidu search stand-in asks (/lbs/place/search).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class BusArea {
    private static final double EARTH_RADIUS = 6371000;

    private BusArea() {
    }

    static void register(Router router, final Store store) throws IOException {
        store.addSeed("backend/bus.json");

        // GET GetBCXLList?Jgid=&Userid=: data {BDZDMC (the user's station, "" when none), BDXL (the
        // school's lines through it), WBDXL (the school's other lines)}
        router.on("GET", "/xcb/api/jxbc/GetBCXLList", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String jgid = ex.param("Jgid");
                if (Store.empty(jgid)) {
                    ex.json(refusal("请先绑定驾校"));
                    return;
                }
                JsonObject data = new JsonObject();
                synchronized (store) {
                    JsonObject station = boundStation(store, ex.param("Userid"));
                    String zdid = station == null ? null : Store.str(station, "ZDID");
                    JsonArray bound = new JsonArray();
                    JsonArray others = new JsonArray();
                    for (JsonObject line : store.table("busLines")) {
                        if (jgid.equals(Store.str(line, "jgid"))) {
                            (order(line, zdid) > 0 ? bound : others).add(outline(store, line));
                        }
                    }
                    data.addProperty("BDZDMC", station == null ? "" : Store.str(station, "ZDMC"));
                    data.add("BDXL", bound);
                    data.add("WBDXL", others);
                }
                JsonObject answer = Exchange.answer("0", "成功");
                answer.add("data", data);
                ex.json(answer);
            }
        });

        // GET GetBCZDList?Userid=&Jgid=&Bdjd=&Bdwd=&Range=: the school's stations within Range
        // metres of the point, nearest first, each with SFBD ("1" = the user's) and the lines
        // through it (JGXLS)
        router.on("GET", "/xcb/api/jxbc/GetBCZDList", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String jgid = ex.param("Jgid");
                final double lat;
                final double lng;
                double range;
                try {
                    lat = Double.parseDouble(ex.param("Bdwd"));
                    lng = Double.parseDouble(ex.param("Bdjd"));
                    range = Double.parseDouble(ex.param("Range"));
                } catch (RuntimeException e) {
                    ex.json(refusal("位置或范围有误"));
                    return;
                }
                if (Store.empty(jgid)) {
                    ex.json(refusal("请先绑定驾校"));
                    return;
                }
                JsonArray data = new JsonArray();
                synchronized (store) {
                    JsonObject mine = boundStation(store, ex.param("Userid"));
                    List<JsonObject> near = new ArrayList<JsonObject>();
                    for (JsonObject station : store.table("busStations")) {
                        if (jgid.equals(Store.str(station, "jgid")) && distance(station, lat, lng) <= range) {
                            near.add(station);
                        }
                    }
                    Collections.sort(near, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
                        }
                    });
                    for (JsonObject station : near) {
                        JsonObject item = new JsonObject();
                        for (String field : new String[]{"ZDID", "ZDMC", "ZDMS", "BDWD", "BDJD"}) {
                            item.addProperty(field, Store.str(station, field));
                        }
                        item.addProperty("ZPDZ", Store.str(station, "ZPDZ").replace("{root}", ex.root()));
                        item.addProperty("SFBD", mine != null && Store.eq(Store.str(mine, "ZDID"), Store.str(station, "ZDID")) ? "1" : "0");
                        JsonArray lines = new JsonArray();
                        for (JsonObject line : store.table("busLines")) {
                            int order = order(line, Store.str(station, "ZDID"));
                            if (order > 0) {
                                JsonObject l = new JsonObject();
                                l.addProperty("XLSX", Store.str(line, "XLSX"));
                                l.addProperty("XLMC", Store.str(line, "XLMC"));
                                l.addProperty("ZDSX", String.valueOf(order));
                                l.addProperty("ZDSJ", Store.str(stops(line).get(order - 1), "ZDSJ"));
                                lines.add(l);
                            }
                        }
                        item.add("JGXLS", lines);
                        data.add(item);
                    }
                }
                JsonObject answer = Exchange.answer("0", "成功");
                answer.add("data", data);
                ex.json(answer);
            }
        });

        // GET BindBCZD?zdid=&Userid=: the user rides from this station from now on
        router.on("GET", "/xcb/api/jxbc/BindBCZD", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                String userid = ex.param("Userid");
                JsonObject answer;
                synchronized (store) {
                    JsonObject station = store.find("busStations", "ZDID", ex.param("zdid"));
                    if (Store.empty(userid) || store.find("users", "ID", userid) == null) {
                        answer = refusal("请先登录");
                    } else if (station == null) {
                        answer = refusal("该站点不存在");
                    } else {
                        JsonObject binding = store.find("busBindings", "Userid", userid);
                        if (binding == null) {
                            binding = new JsonObject();
                            binding.addProperty("Userid", userid);
                            store.add("busBindings", binding);
                        }
                        store.set(binding, "ZDID", Store.str(station, "ZDID"));
                        answer = Exchange.answer("0", "绑定成功");
                    }
                }
                ex.json(answer);
            }
        });

        // GET GetBCXLZD?XLID=: data {ZDS (the line's stations in order), LJDS (its route)}
        router.on("GET", "/xcb/api/jxbc/GetBCXLZD", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonObject answer;
                synchronized (store) {
                    JsonObject line = store.find("busLines", "XLID", ex.param("XLID"));
                    if (line == null) {
                        answer = refusal("该线路不存在");
                    } else {
                        JsonArray zds = new JsonArray();
                        JsonArray ljds = new JsonArray();
                        for (JsonObject stop : stops(line)) {
                            JsonObject station = store.find("busStations", "ZDID", Store.str(stop, "ZDID"));
                            JsonObject z = new JsonObject();
                            z.addProperty("ZDMC", Store.str(station, "ZDMC"));
                            z.addProperty("ZDSJ", Store.str(stop, "ZDSJ"));
                            z.addProperty("BDWD", Store.str(station, "BDWD"));
                            z.addProperty("BDJD", Store.str(station, "BDJD"));
                            zds.add(z);
                            JsonObject dot = new JsonObject();
                            dot.addProperty("BDWD", Store.str(station, "BDWD"));
                            dot.addProperty("BDJD", Store.str(station, "BDJD"));
                            ljds.add(dot);
                        }
                        JsonObject data = new JsonObject();
                        data.add("ZDS", zds);
                        data.add("LJDS", ljds);
                        answer = Exchange.answer("0", "成功");
                        answer.add("data", data);
                    }
                }
                ex.json(answer);
            }
        });

        // GET GetBCWZ?XLID=: where the line's buses are now
        router.on("GET", "/xcb/api/jxbc/GetBCWZ", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                JsonArray data = new JsonArray();
                synchronized (store) {
                    for (JsonObject bus : store.table("busPositions")) {
                        if (Store.eq(Store.str(bus, "XLID"), ex.param("XLID"))) {
                            data.add(bus.deepCopy());
                        }
                    }
                }
                JsonObject answer = Exchange.answer("0", "成功");
                answer.add("data", data);
                ex.json(answer);
            }
        });

        // GET /lbs/place/search?query=: Baidu's place service as the search stand-in asks it,
        // {status: 0, results: [{name, address, city, lat, lng}]}: the places whose name or address
        // holds the keyword
        router.on("GET", "/lbs/place/search", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                // Only query is read here. Every other argument is ignored, and the status is
                // always 0, even when the query is empty or missing; then the list is simply
                // empty. Baidu's place service also narrows by region and pages its results, and
                // it answers with a nonzero status when the query or the key is missing.
                String query = ex.param("query");
                JsonArray results = new JsonArray();
                synchronized (store) {
                    for (JsonObject place : store.table("busPlaces")) {
                        if (!Store.empty(query) && (Store.str(place, "name").contains(query)
                                || Store.str(place, "address").contains(query))) {
                            results.add(place.deepCopy());
                        }
                    }
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("status", 0);
                answer.add("results", results);
                ex.json(answer);
            }
        });
    }

    /** A refusal as the app reads it: code "1", the message, and data null. */
    private static JsonObject refusal(String message) {
        JsonObject answer = Exchange.answer("1", message);
        answer.add("data", JsonNull.INSTANCE);
        return answer;
    }

    /** The station the user rides from, or null. */
    private static JsonObject boundStation(Store store, String userid) {
        JsonObject binding = Store.empty(userid) ? null : store.find("busBindings", "Userid", userid);
        return binding == null ? null : store.find("busStations", "ZDID", Store.str(binding, "ZDID"));
    }

    /** A line as the lists show it: id, number, name, first and last station, departure time. */
    private static JsonObject outline(Store store, JsonObject line) {
        List<JsonObject> stops = stops(line);
        JsonObject item = new JsonObject();
        for (String field : new String[]{"XLID", "XLSX", "XLMC", "FCSJ"}) {
            item.addProperty(field, Store.str(line, field));
        }
        item.addProperty("SFZ", Store.str(store.find("busStations", "ZDID", Store.str(stops.get(0), "ZDID")), "ZDMC"));
        item.addProperty("ZDZ", Store.str(store.find("busStations", "ZDID", Store.str(stops.get(stops.size() - 1), "ZDID")), "ZDMC"));
        return item;
    }

    private static List<JsonObject> stops(JsonObject line) {
        List<JsonObject> stops = new ArrayList<JsonObject>();
        for (int i = 0; i < line.getAsJsonArray("stations").size(); i++) {
            stops.add(line.getAsJsonArray("stations").get(i).getAsJsonObject());
        }
        return stops;
    }

    /** The station's place on the line (1 = first), 0 when the line does not stop there. */
    private static int order(JsonObject line, String zdid) {
        List<JsonObject> stops = stops(line);
        for (int i = 0; i < stops.size(); i++) {
            if (Store.eq(Store.str(stops.get(i), "ZDID"), zdid)) {
                return i + 1;
            }
        }
        return 0;
    }

    /** Metres from the station to the point (on a sphere). */
    private static double distance(JsonObject station, double lat, double lng) {
        double lat1 = Math.toRadians(Double.parseDouble(Store.str(station, "BDWD")));
        double lat2 = Math.toRadians(lat);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(lng - Double.parseDouble(Store.str(station, "BDJD")));
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }
}
