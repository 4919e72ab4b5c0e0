/*
 * Checks that HttpClientUtil hands its callback null when nothing listens at the server address.
 * login() posts a form and runs the looper until the callback has run, then records what the
 * callback got.
 */
package cn.ixsario.zhxy.http.old;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import cn.ixsario.zhxy.ServerTestBase;

import static org.junit.Assert.assertNull;

public class HttpClientUtilTest extends ServerTestBase {
    private static final String LOGIN = "https://app.campus-host.example/zhyun_app/app/login.html";
    private final String[] answer = new String[1];
    private boolean answered;

    private void login(String password) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("phone", "13800000001");
        form.put("password", password);
        form.put("device_token", "");
        new HttpClientUtil(data -> {
            answer[0] = data;
            answered = true;
        }).postRequest(LOGIN, form);
        await(() -> answered);
    }

    @Test
    public void noServerGivesNull() throws Exception {
        // Binding port 0 and then closing the socket gives a local port with no listener, so the
        // connection is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("zhxy.server", "http://127.0.0.1:" + closed.getLocalPort());
        login("123456");
        assertNull(answer[0]);
    }
}
