/*
 * Reads a reply stream into one String, unpacking gzip when asked.
 */
package com.wellano.chat.carfriend_bf.lib_common.okhttp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

public class OkhttpUtil {

    /**
     * Reads the whole stream as UTF-8 text and closes it; gzip unpacks a gzip-compressed reply.
     */
    public static String convertStreamToString(InputStream is, boolean gzip) throws IOException {
        InputStream in = gzip ? new GZIPInputStream(is) : is;
        // The text is always decoded as UTF-8, whatever charset the reply declares.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with "\n" only between them, so "a\r\nb\n" becomes "a\nb". Line
                // endings become "\n" and a final newline is dropped.
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(line);
            }
        } finally {
            // Closing the reader also closes the given stream.
            reader.close();
        }
        return sb.toString();
    }
}
