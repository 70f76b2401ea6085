// Part of the backend stand-in (see BackendServer): the object store that the app reaches
// through the Aliyun OSS client (PublishPostActivity's photos), answering as OSS does. With the
// endpoint on 127.0.0.1 the client sends path-style requests, PUT /<bucket>/<key> (or
// /oss/<bucket>/<key> when its custom path prefix is on), signed with "Authorization: OSS
// <AccessKeyId>:<signature>" (HMAC-SHA1 of OSS's string to sign). The seed backend/oss.json holds
// the buckets, the access keys and some pictures (a solid colour each); uploads go to the table
// "ossObjects" ({bucket, key, size, contentType, content: base64}). Objects are read back
// with GET /oss/<bucket>/<key>, the address the posts' picture URLs use.
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class OssArea {
    private OssArea() {
    }

    static void register(Router router, final Store store) throws IOException {
        store.addSeed("backend/oss.json");
        // Every PUT is an OSS upload: no other server of the app is sent one.
        router.onPrefix("PUT", "/", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                putObject(store, ex);
            }
        });
        router.onPrefix("GET", "/oss/", new Router.Handler() {
            @Override
            public void handle(Exchange ex) throws IOException {
                getObject(store, ex);
            }
        });
    }

    /** The public address of an object, as the posts' picture URLs give it. */
    static String url(Exchange ex, String bucket, String key) {
        return ex.root() + "/oss/" + bucket + "/" + key;
    }

    /** The stored object of this key in any bucket, or null. */
    static JsonObject findByKey(Store store, String key) {
        return store.find("ossObjects", "key", key);
    }

    private static void putObject(Store store, Exchange ex) throws IOException {
        String[] bucketKey = bucketAndKey(ex.path());
        if (bucketKey == null) {
            error(ex, 400, "InvalidObjectName", "The specified object is not valid.", null);
            return;
        }
        String bucket = bucketKey[0];
        String key = bucketKey[1];
        if (store.find("ossBuckets", "name", bucket) == null) {
            error(ex, 404, "NoSuchBucket", "The specified bucket does not exist.", null);
            return;
        }
        String authorization = ex.header("Authorization");
        // Only the header form of signing is accepted. OSS also takes a signature in the URL query
        // (OSSAccessKeyId, Expires, Signature), which gets a 403 here.
        if (authorization == null || !authorization.startsWith("OSS ") || authorization.indexOf(':') < 0) {
            error(ex, 403, "AccessDenied", "You have no right to access this object.", null);
            return;
        }
        String accessKeyId = authorization.substring(4, authorization.lastIndexOf(':')).trim();
        String signature = authorization.substring(authorization.lastIndexOf(':') + 1).trim();
        JsonObject accessKey = store.find("ossKeys", "AccessKeyId", accessKeyId);
        if (accessKey == null) {
            error(ex, 403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.", null);
            return;
        }
        // Unlike OSS, the signed resource here leaves out query sub-resources such as ?acl or
        // ?uploadId. The Date is also never compared with the clock, whereas OSS refuses a request
        // whose time is more than 15 minutes off.
        String stringToSign = stringToSign(ex, "/" + bucket + "/" + key);
        if (!hmacSha1(Store.str(accessKey, "AccessKeySecret"), stringToSign).equals(signature)) {
            error(ex, 403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided.",
                    stringToSign);
            return;
        }
        byte[] content = ex.bytes();
        byte[] md5 = md5(content);
        String contentMd5 = ex.header("Content-MD5");
        if (contentMd5 != null && !contentMd5.trim().equals(Base64.getEncoder().encodeToString(md5))) {
            error(ex, 400, "InvalidDigest", "The Content-MD5 you specified was invalid.", null);
            return;
        }
        String etag = hex(md5).toUpperCase(Locale.ROOT);
        synchronized (store) {
            JsonObject old = findObject(store, bucket, key);
            if (old != null) {
                store.remove("ossObjects", old);
            }
            JsonObject object = new JsonObject();
            object.addProperty("bucket", bucket);
            object.addProperty("key", key);
            object.addProperty("size", content.length);
            object.addProperty("contentType", ex.header("Content-Type"));
            object.addProperty("content", Base64.getEncoder().encodeToString(content));
            store.add("ossObjects", object);
        }
        ex.setHeader("ETag", "\"" + etag + "\"");
        ex.setHeader("Content-MD5", Base64.getEncoder().encodeToString(md5));
        ex.setHeader("x-oss-request-id", requestId());
        ex.send(200, null, new byte[0]);
    }

    private static void getObject(Store store, Exchange ex) throws IOException {
        String[] bucketKey = bucketAndKey(ex.path());
        JsonObject object = bucketKey == null ? null : findObject(store, bucketKey[0], bucketKey[1]);
        if (object == null) {
            error(ex, 404, "NoSuchKey", "The specified key does not exist.", null);
            return;
        }
        byte[] content;
        String type = Store.str(object, "contentType");
        if (object.has("content")) {
            content = Base64.getDecoder().decode(Store.str(object, "content"));
        } else {
            // a seeded picture: its colour, drawn at its size
            content = Png.solid(object.get("width").getAsInt(), object.get("height").getAsInt(),
                    Integer.parseInt(Store.str(object, "color").substring(1), 16));
            type = "image/png";
        }
        ex.setHeader("ETag", "\"" + hex(md5(content)).toUpperCase(Locale.ROOT) + "\"");
        ex.setHeader("x-oss-request-id", requestId());
        ex.send(200, type == null ? "application/octet-stream" : type, content);
    }

    private static JsonObject findObject(Store store, String bucket, String key) {
        synchronized (store) {
            for (JsonObject row : store.table("ossObjects")) {
                if (bucket.equals(Store.str(row, "bucket")) && key.equals(Store.str(row, "key"))) {
                    return row;
                }
            }
        }
        return null;
    }

    /** "/oss/b/k/x.jpg" or "/b/k/x.jpg" -> {"b", "k/x.jpg"}; null without a key. */
    private static String[] bucketAndKey(String path) {
        String p = path.startsWith("/oss/") ? path.substring(4) : path;
        int slash = p.indexOf('/', 1);
        if (slash < 0 || slash == p.length() - 1) {
            return null;
        }
        return new String[]{p.substring(1, slash), p.substring(slash + 1)};
    }

    /**
     * OSS's string to sign: VERB, Content-MD5, Content-Type, Date, then the x-oss-* headers
     * ("name:value", names in lower case and sorted), then the resource /bucket/key.
     */
    private static String stringToSign(Exchange ex, String resource) {
        Map<String, String> ossHeaders = new TreeMap<String, String>();
        for (Map.Entry<String, List<String>> h : ex.headers().entrySet()) {
            String name = h.getKey().toLowerCase(Locale.ROOT);
            if (name.startsWith("x-oss-")) {
                ossHeaders.put(name, h.getValue().get(0).trim());
            }
        }
        StringBuilder s = new StringBuilder();
        s.append(ex.method()).append('\n');
        s.append(nonNull(ex.header("Content-MD5"))).append('\n');
        s.append(nonNull(ex.header("Content-Type"))).append('\n');
        s.append(nonNull(ex.header("Date"))).append('\n');
        for (Map.Entry<String, String> h : ossHeaders.entrySet()) {
            s.append(h.getKey()).append(':').append(h.getValue()).append('\n');
        }
        s.append(resource);
        return s.toString();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s.trim();
    }

    private static String hmacSha1(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] md5(byte[] content) {
        try {
            return MessageDigest.getInstance("MD5").digest(content);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02x", b & 0xff));
        }
        return s.toString();
    }

    private static String requestId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24).toUpperCase(Locale.ROOT);
    }

    /** OSS's error answer: an XML document with the code and message (and what it signed). */
    private static void error(Exchange ex, int status, String code, String message, String stringToSign)
            throws IOException {
        String requestId = requestId();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n");
        xml.append("  <Code>").append(code).append("</Code>\n");
        xml.append("  <Message>").append(message).append("</Message>\n");
        xml.append("  <RequestId>").append(requestId).append("</RequestId>\n");
        xml.append("  <HostId>").append(nonNull(ex.header("Host"))).append("</HostId>\n");
        if (stringToSign != null) {
            xml.append("  <StringToSign>").append(stringToSign.replace("&", "&amp;").replace("<", "&lt;"))
                    .append("</StringToSign>\n");
            System.err.println("backend: OSS signature mismatch; string to sign:\n" + stringToSign);
        }
        xml.append("</Error>\n");
        ex.setHeader("x-oss-request-id", requestId);
        ex.send(status, "application/xml", xml.toString().getBytes(StandardCharsets.UTF_8));
    }
}
