// Stand-in for the app's servers, which tests cannot reach: one HTTP server on 127.0.0.1 (a
// free port) that does the work of each endpoint the app calls on an in-memory Store seeded
// from backend/seed.json. Each real server has its own path prefix:
//   /api  httpBaseUrl        /xcb  httpxcbUrl      /m    htmlUrl
//   /xuexi xuexiapi          /java xcbJavaHttp     /ems  JxEmsUrl       /book  school server (bookurl)
//   /oss  OSS endpoint       /lbs  Baidu place search (asked by the Baidu search stand-in)
// Endpoints live in one small class per area, each with static register(Router, Store); a new
// area is one more line in addAreas(). Answers have the shapes the app's parsing code reads.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BackendServer {
    private final Store store;
    private final Router router = new Router();
    private final HttpServer http;
    private final ExecutorService executor;
    private final String url;

    private BackendServer(Store store) throws IOException {
        this.store = store;
        addAreas();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
    }

    private void addAreas() throws IOException {
        CaptchaArea.register(router, store);
        StudentArea.register(router, store);
        UserInfoArea.register(router, store);
        NoticeArea.register(router, store);
        FileArea.register(router, store);
        AccountArea.register(router, store);
        PushArea.register(router, store);
        MineArea.register(router, store);
        OssArea.register(router, store);
        ClubArea.register(router, store);
        HomeArea.register(router, store);
        SignArea.register(router, store);
        FaceArea.register(router, store);
        StudyArea.register(router, store);
        QuestionArea.register(router, store);
        VideoArea.register(router, store);
        BusArea.register(router, store);
        BookingArea.register(router, store);
        SimulateArea.register(router, store);
    }

    /** Starts a server on a free port of 127.0.0.1 with a fresh store from the seed. */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer(Store.fromSeed());
        server.http.start();
        return server;
    }

    /** "http://127.0.0.1:PORT"; a base URL is this plus the server's prefix, e.g. url() + "/api". */
    public String url() {
        return url;
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            Exchange ex = new Exchange(exchange, url);
            Router.Handler handler = router.find(ex.method(), ex.path());
            if (handler == null) {
                System.err.println("backend: no endpoint for " + ex.method() + " " + ex.path());
                ex.send(404, "application/json; charset=utf-8",
                        Exchange.answer("404", "接口不存在").toString().getBytes(StandardCharsets.UTF_8));
            } else {
                handler.handle(ex);
            }
        } catch (RuntimeException e) {
            // a slip in a handler: the app sees a server error, the test log the cause
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }
}
