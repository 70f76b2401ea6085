// Part of the backend stand-in (see BackendServer): downloadable files (lib_common
// utils/DownloadFileUtils probes the size with a plain GET, then resumes with a Range request).
// Each record of the seed's "files" table is {"path": full path, "size": bytes}; its content is
// generated: byte i is i % 251. GET answers 200 with the whole file, or 206 for "Range: bytes=a-[b]";
// HEAD answers the headers only.
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Arrays;

final class FileArea {
    private FileArea() {
    }

    static void register(Router router, Store store) {
        for (JsonObject file : store.table("files")) {
            final String path = Store.str(file, "path");
            final int size = file.get("size").getAsInt();
            router.on("GET", path, new Router.Handler() {
                @Override
                public void handle(Exchange ex) throws IOException {
                    serve(ex, content(size));
                }
            });
        }
    }

    static byte[] content(int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i % 251);
        }
        return bytes;
    }

    private static void serve(Exchange ex, byte[] bytes) throws IOException {
        String type = "application/octet-stream";
        ex.setHeader("Accept-Ranges", "bytes");
        String range = ex.header("Range");
        if (range == null || !range.startsWith("bytes=") || range.contains(",")) {
            ex.send(200, type, bytes);
            return;
        }
        // Here a suffix range such as "bytes=-500" fails to parse and gets the whole file with
        // 200; HTTP range support answers its last 500 bytes with 206.
        String[] ends = range.substring("bytes=".length()).split("-", 2);
        long start;
        long end;
        try {
            start = Long.parseLong(ends[0].trim());
            end = ends.length < 2 || ends[1].trim().isEmpty() ? bytes.length - 1 : Long.parseLong(ends[1].trim());
        } catch (NumberFormatException e) {
            ex.send(200, type, bytes);
            return;
        }
        if (start >= bytes.length || start > end) {
            ex.setHeader("Content-Range", "bytes */" + bytes.length);
            ex.send(416, null, new byte[0]);
            return;
        }
        end = Math.min(end, bytes.length - 1);
        ex.setHeader("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
        ex.send(206, type, Arrays.copyOfRange(bytes, (int) start, (int) end + 1));
    }
}
