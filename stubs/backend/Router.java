// Part of the backend stand-in (see BackendServer): finds the handler of a request by method and
// path. Paths match case-insensitively, as on the real servers; HEAD uses the GET handler.
package backend;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Router {
    public interface Handler {
        void handle(Exchange ex) throws IOException;
    }

    private final Map<String, Handler> exact = new HashMap<String, Handler>();
    private final Map<String, Handler> prefixes = new HashMap<String, Handler>();

    /** method is "GET" or "POST"; path is the full path, e.g. "/api/usercenter/userinfo/login". */
    public void on(String method, String path, Handler handler) {
        exact.put(key(method, path), handler);
    }

    /** For paths that carry data, e.g. "/book/temp/valicode" for /book/temp/valicode{xxzh}.jpg. */
    public void onPrefix(String method, String prefix, Handler handler) {
        prefixes.put(key(method, prefix), handler);
    }

    Handler find(String method, String path) {
        String m = "HEAD".equals(method) ? "GET" : method;
        Handler h = exact.get(key(m, path));
        if (h != null) {
            return h;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        Handler best = null;
        int bestLength = -1;
        for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
            int space = e.getKey().indexOf(' ');
            String prefixMethod = e.getKey().substring(0, space);
            String prefix = e.getKey().substring(space + 1);
            if (prefixMethod.equals(m) && lower.startsWith(prefix) && prefix.length() > bestLength) {
                best = e.getValue();
                bestLength = prefix.length();
            }
        }
        return best;
    }

    private static String key(String method, String path) {
        return method.toUpperCase(Locale.ROOT) + " " + path.toLowerCase(Locale.ROOT);
    }
}
