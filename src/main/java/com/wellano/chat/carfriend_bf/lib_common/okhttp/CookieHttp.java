/*
 * Older HTTP helpers built on Apache HttpClient and URLConnection that keep session state in
 * static fields shared by every call. Getsync captures a CookieStore that GetAsyn reuses, and
 * sendPost fills a cookie string and a sid that sendXml and later sendPost calls send. Cookies are
 * therefore carried only after those methods have run. Asynchronous methods each start a new
 * Thread and report to a MyHandler with what 1 and the response text, or with what 2 and a fixed
 * failure text. Getsync and sendPostsyn run on the caller's thread and return an empty string when
 * the request fails.
 */
package com.wellano.chat.carfriend_bf.lib_common.okhttp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class CookieHttp {
    /**
     * Replaced by every Getsync call, and applied to each GetAsyn request only once it is
     * non-null.
     */
    private static CookieStore cookieStore;
    private static String TAG = "CookieHttp";
    /**
     * Grows by appending on each sendPost that receives Set-Cookie headers; this class never
     * clears it.
     */
    public static String cookeis = "";
    /**
     * Keeps its previous value whenever a sendPost reply has no usable Location header.
     */
    public static String sid = "";
    CallBack call;
    private SharedPreferences sp;

    public interface CallBack {
        public void call(String path, int cmd);
    }

    /**
     * Delegates with a null param, which ends in the compressed GetAsyn path with osname
     * "android".
     */
    public static void GetAsyn(final String url, final MyHandler handler,
                               final Context context) {
        String param = null;
        GetAsyn(url, param, handler, context);
    }

    /**
     * Blocks the calling thread and reads the body with the zip flag off. It returns an empty
     * string if any step throws, and then cookieStore is left as it was.
     */
    public static String Getsync(final String url, final Context context) {
        String info = "";

        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet get = new HttpGet(url);
            HttpResponse response = httpClient.execute(get);
            InputStream inputStream = response.getEntity().getContent();
            info = OkhttpUtil.convertStreamToString(inputStream, false);
            // This client's cookies become the shared store for later GetAsyn calls.
            cookieStore = ((AbstractHttpClient) httpClient).getCookieStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Sends what 1 with the body text, or what 2 if any exception is thrown while building,
     * sending or reading the request.
     */
    public static void GetAsyn(final String url, final String param,
                               final MyHandler myhandler, final Context context, final String osname,
                               final boolean zip) {
        new Thread() {
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                String url2 = url;
                // The appended text starts with "&", so url must already contain a query string.
                if (zip) url2 += "&zip=true&osname=" + osname;
                try {
                    HttpGet get = new HttpGet(url2);
                    // Cookies from the last Getsync go out with this request; before any Getsync
                    // there are none.
                    if (cookieStore != null)
                        ((AbstractHttpClient) httpClient)
                                .setCookieStore(cookieStore);
                    HttpResponse response = httpClient.execute(get);
                    InputStream inputStream = response.getEntity().getContent();
                    String info = OkhttpUtil.convertStreamToString(inputStream, zip);
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = info;
                    myhandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = "请求失败";
                    myhandler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Always requests the compressed form, with osname "android".
     */
    public static void GetAsyn(final String url, final String param,
                               final MyHandler handler, final Context context) {
        //边运用边压缩
        GetAsyn(url, param, handler, context, "android", true);
    }

    /**
     * Sends the XML through Client.sendXml with the accumulated cookie string and reports the
     * reply as what 1.
     */
    public static void sendXml(final String url, final String param,
                               final String xml, final MyHandler myhandler) {
        new Thread() {
            public void run() {
                String data = Client.sendXml(url, xml, cookeis);
                try {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = data;
                    myhandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = "请求失败";
                    myhandler.sendMessage(msg);
                }
            }
        }.start();

    }

    /**
     * Synchronous form of the same call, running on the caller's thread.
     */
    public static String sendXml(String url, String param, String xml) {
        String data = Client.sendXml(url, xml, cookeis);
        return data;
    }

    /**
     * Form POST on a new thread. A 200 reply sends what 1 with the body. Other statuses and
     * errors send what 2.
     */
    public static void sendPost1(final String url,
                                 final List<NameValuePair> params, final MyHandler myhandler) {
        new Thread() {
            public void run() {
                String path = null;
                // sent stops the what 2 fallback below from firing once what 1 has been delivered.
                boolean sent = false;
                HttpPost httpPost = new HttpPost(url);
                try {
                    // Form fields are URL-encoded as UTF-8.
                    httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                    HttpResponse httpResponse = new DefaultHttpClient()
                            .execute(httpPost);
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        String strResult = EntityUtils.toString(httpResponse
                                .getEntity());
                        path = strResult;
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = path;
                        myhandler.sendMessage(msg);
                        sent = true;
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!sent) {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = "请求失败";
                    myhandler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Returns the body only on status 200. A non-200 status or an IO failure gives an empty
     * string, the same as an empty body.
     */
    public static String sendPostsyn(String url, List<NameValuePair> params) {
        String path = "";
        HttpPost httpPost = new HttpPost(url);
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse httpResponse = new DefaultHttpClient()
                    .execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String strResult = EntityUtils.toString(httpResponse
                        .getEntity());
                path = strResult;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Raw POST on a new thread. It reads the sid and cookies, then sends what 1 with the body, or
     * what 2 after a failure.
     */
    public static void sendPost(final String url, final String param,
                                final MyHandler myhandler, final Context context) {
        new Thread() {
            public void run() {
                String result = "";
                boolean failed = false;
                PrintWriter out2 = null;
                BufferedReader in = null;
                try {
                    URL realUrl = new URL(url);
                    URLConnection conn = realUrl.openConnection();
                    conn.setRequestProperty("accept", "*/*");
                    conn.setRequestProperty("connection", "Keep-Alive");
                    conn.setRequestProperty("user-agent",
                            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_9_0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/31.0.1650.57 Safari/537.36");

                    // Sends every cookie gathered by earlier sendPost calls.
                    conn.setRequestProperty("Cookie", cookeis);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    // param is written as-is, so the caller must supply an already-encoded body.
                    out2 = new PrintWriter(conn.getOutputStream());
                    out2.print(param);
                    out2.flush();
                    // The body is written and flushed before any header is read, because reading a
                    // header makes the connection complete the request.
                    try {
                        // Example: a Location of "...&sid=abc&rnd=5" gives "&sid=abc", then "abc".
                        // A missing header or marker throws, and the empty catch keeps the old
                        // sid.
                        String Location = conn.getHeaderField("Location");
                        sid = Location.substring(Location.indexOf("&sid="), Location.indexOf("&rnd"));
                        sid = sid.replace("&sid=", "");
                    } catch (Exception e) {
                    }
                    in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                    Map<String, List<String>> map = conn.getHeaderFields();
                    // Each Set-Cookie value is appended with "; " after it. For example, "a=1;
                    // Path=/" and "b=2" add "a=1; Path=/; b=2; ".
                    List<String> Cookie = map.get("Set-Cookie");
                    //将所有Cookie遍历拼凑成一个Cookie
                    if (Cookie != null) {
                        for (String str : Cookie) {
                            cookeis += str + "; ";
                        }
                    }

                    String line = "";
                    // Lines are joined with no separator, so the line breaks are dropped from the
                    // result.
                    while ((line = in.readLine()) != null) {
                        result += line;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;

                } finally {
                    try {
                        if (out2 != null) {
                            out2.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }

                // Request errors above end here with what 2. The what 2 branch below also runs if
                // sending what 1 throws.
                try {
                    Message msg = Message.obtain();
                    // failed, set by any exception in the request block, decides between what 2
                    // with the fixed text and what 1 with the joined body.
                    msg.what = failed ? 2 : 1;
                    msg.obj = failed ? "请求失败" : result;
                    myhandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = "请求失败";
                    myhandler.sendMessage(msg);
                }
            }
        }.start();
    }

}
