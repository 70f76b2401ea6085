package com.wellano.chat.carfriend_bf.lib_common.okhttp;

import android.os.Build;

import com.wellano.chat.carfriend_bf.AppTest;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;

import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AsyRequestDataTest extends AppTest {
    /** The requests as they leave the app. */
    private final List<Request> sent = new ArrayList<Request>();

    @Before
    public void watchRequests() {
        // newBuilder copies the current client's settings, its cookie jar included; initClient
        // installs the copy as the client OkHttpUtils hands out.
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        sent.add(chain.request());
                        // proceed passes the request on unchanged, so recording it does not alter
                        // what the server receives.
                        return chain.proceed(chain.request());
                    }
                }).build());
    }

    private static class Answer implements AsyRequestData.RequestCallback {
        String data;
        String failure;

        @Override
        public void processData(String returnStr) {
            data = returnStr;
        }

        @Override
        public void onFailure(String failureStr) {
            failure = failureStr;
        }

        Answer await() {
            waitFor(new Condition() {
                @Override
                public boolean holds() {
                    // Either field set ends the wait; a callback that passed null would leave it
                    // running until waitFor fails on its ten-second limit.
                    return data != null || failure != null;
                }
            });
            return this;
        }
    }

    private static Map<String, String> params(String name, String value) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(name, value);
        return params;
    }

    /**
     * The fixed values are version and appversion "1.0" and os "an"; imei must be non-empty and
     * match DeviceUtils.getDeviceId.
     */
    private static void assertDeviceParams(Map<String, String> sent) {
        assertEquals("1.0", sent.get("version"));
        assertEquals("1.0", sent.get("appversion"));
        assertEquals(DeviceUtils.getDeviceId(), sent.get("imei"));
        assertTrue(sent.get("imei").length() > 0);
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), sent.get("ossdk"));
        assertEquals(Build.VERSION.RELEASE, sent.get("osversion"));
        assertEquals(DeviceUtils.getLocalIpAddress(), sent.get("ipaddress"));
        assertEquals("an", sent.get("os"));
    }

    @Test
    public void getSendsTheDeviceWithTheQuery() {
        Answer answer = new Answer();
        AsyRequestData.get(GlobalParameter.httpxcbUrl + "/api/Notice/GetNotice", params("jgid", "1"), answer);

        assertTrue(answer.await().data.contains("科目二考场"));
        // The first recorded request; for a repeated name queryParameter gives only its first
        // value.
        HttpUrl url = sent.get(0).url();
        Map<String, String> query = new HashMap<String, String>();
        for (String name : url.queryParameterNames()) {
            query.put(name, url.queryParameter(name));
        }
        assertEquals("1", query.get("jgid"));
        assertDeviceParams(query);
    }

    @Test
    public void postSendsTheDeviceWithTheForm() {
        Answer answer = new Answer();
        AsyRequestData.post(GlobalParameter.httpBaseUrl + "/usercenter/userinfo/UpdateXM?", params("xm", "张小明"), answer);

        // not logged in: the server's refusal is the answer
        assertTrue(answer.await().data.contains("请先登录"));
        // post sends a form body, so the cast holds; a repeated field name would keep its last
        // value in the map.
        FormBody form = (FormBody) sent.get(0).body();
        Map<String, String> fields = new HashMap<String, String>();
        for (int i = 0; i < form.size(); i++) {
            fields.put(form.name(i), form.value(i));
        }
        assertEquals("张小明", fields.get("xm"));
        assertDeviceParams(fields);
    }

    @Test
    public void unreachableServerGivesTheFailureText() throws IOException {
        // Port 0 lets the system pick a free port; once it is closed nothing listens there, so the
        // connection is refused.
        ServerSocket closed = new ServerSocket(0);
        String url = "http://127.0.0.1:" + closed.getLocalPort() + "/api/x";
        closed.close();

        Answer get = new Answer();
        // Null parameters are accepted by both get and post; only the device fields would be sent.
        AsyRequestData.get(url, null, get);
        assertEquals("网络错误！", get.await().failure);
        Answer post = new Answer();
        AsyRequestData.post(url, null, post);
        assertEquals("网络链接不可用", post.await().failure);
    }
}
