/*
 * Sends an XML body over a plain HttpURLConnection, so the shared OkHttpClient and its cookie jar
 * play no part; the caller passes the cookies as a ready header string. The call blocks until the
 * reply is read, and Android does not allow network calls on the main thread.
 */
package com.wellano.chat.carfriend_bf.lib_common.okhttp;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Client {

    /**
     * Blocking POST of an XML document with the given cookies. Returns the reply body, or an empty
     * string on any error.
     */
    public static String sendXml(String url, String xml, String cookies) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // Sent exactly as given, with no merging with stored cookies.
            conn.setRequestProperty("Cookie", cookies);
            OutputStream out = conn.getOutputStream();
            out.write(xml.getBytes("UTF-8"));
            out.close();
            // For an error status, HttpURLConnection.getInputStream throws an IOException, so the
            // caller gets "".
            return OkhttpUtil.convertStreamToString(conn.getInputStream(), false);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) {
                // Runs on success and on failure.
                conn.disconnect();
            }
        }
    }
}
