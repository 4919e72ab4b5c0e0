// Stand-in paths of the start chain: log in and out, the user's profile, the server's date.
package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;

import static stubserver.StubServer.error;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.pairs;
import static stubserver.StubServer.str;

class StartChain {
    static final int TEACHER = 1;

    static void install(StubServer s) {
        // login.html is for teachers; parentLogin.html answers anyone, and the app refuses userType 1 there
        s.open("login.html", (p, f, u) -> login(s, p, true));
        s.open("parentLogin.html", (p, f, u) -> login(s, p, false));
        s.on("loginout.html", (p, f, u) -> {
            s.endToken(p.get("token"));
            return ok(null);
        });
        s.on("getUserInfo.html", (p, f, u) -> ok(map("phone", str(u, "phone"), "head", str(u, "head"),
                "nick", str(u, "nickname"), "name", str(u, "name"), "age", str(u, "age"), "sex", u.get("sex"),
                "jobTitle", str(u, "jobTitle"), "address", str(u, "address"), "signature", str(u, "signature"),
                "depname", str(s.find("departments", "id", str(u, "departmentId")), "name"))));
        s.on("getSystemTime.html", (p, f, u) -> map("date", LocalDate.now().toString()));
    }

    private static Object login(StubServer s, Map<String, String> p, boolean teachersOnly) {
        JsonObject u = s.find("users", "phone", p.get("phone"));
        if (u == null || !str(u, "password").equals(p.get("password"))
                || teachersOnly && u.get("userType").getAsInt() != TEACHER) {
            return error(501, "用户名或者密码错误");
        }
        u.addProperty("device_token", p.get("device_token"));
        return ok(map("token", s.newToken(u), "id", str(u, "id"), "userType", u.get("userType"),
                "mobile", str(u, "phone"), "password", str(u, "imPassword"), "nickname", str(u, "nickname"),
                "age", str(u, "age"), "sex", str(u, "sex"), "address", str(u, "address"), "head", str(u, "head"),
                "signature", str(u, "signature"), "bcId", str(u, "bcId"), "institution", str(u, "institution"),
                "users", pairs(s.children(u), "id", "name")));
    }
}
