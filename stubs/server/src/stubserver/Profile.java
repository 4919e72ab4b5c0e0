// Stand-in paths of the My tab: signature, address, password, phone change with SMS codes, a parent's children, collections.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static stubserver.StubServer.error;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

class Profile {
    private static final Random RANDOM = new Random();

    static void install(StubServer s) {
        s.on("changeSignatrue.html", (p, f, u) -> {
            u.addProperty("signature", p.get("signature"));
            return ok(null);
        });
        s.on("changeAddress.html", (p, f, u) -> {
            u.addProperty("address", p.get("address"));
            return ok(null);
        });
        s.on("changePsd.html", (p, f, u) -> {
            if (!str(u, "password").equals(p.get("password"))) {
                return error(500, "原密码错误");
            }
            u.addProperty("password", p.get("newPassword"));
            return ok(null);
        });
        // smsCodes: {contact, code}; the SMS is played by printing the code
        s.on("postMessage.html", (p, f, u) -> {
            JsonObject sms = s.find("smsCodes", "contact", p.get("contact"));
            if (sms == null) {
                sms = new JsonObject();
                sms.addProperty("contact", p.get("contact"));
                s.list("smsCodes").add(sms);
            }
            sms.addProperty("code", String.format("%04d", RANDOM.nextInt(10000)));
            System.out.println("SMS to " + p.get("contact") + ": " + str(sms, "code"));
            return ok(null);
        });
        s.on("checkTelCode.html", (p, f, u) -> {
            JsonObject sms = s.find("smsCodes", "contact", p.get("contact"));
            if (sms == null || !str(sms, "code").equals(p.get("code"))) {
                return error(500, "验证码错误");
            }
            return ok(null);
        });
        // not another user's number
        s.on("changeMobile.html", (p, f, u) -> {
            if (s.find("users", "phone", p.get("mobile")) != null) {
                return error(500, "该手机号已被使用");
            }
            u.addProperty("phone", p.get("mobile"));
            return ok(null);
        });
        // collections: {userId, title, author, head, createTime (ms)}
        s.on("getMyCollection.html", (p, f, u) -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject c : s.where("collections", c -> str(c, "userId").equals(str(u, "id")))) {
                list.add(map("title", str(c, "title"), "userName", str(c, "author"), "head", str(c, "head"), "createTime", c.get("createTime")));
            }
            return ok(map("informations", list));
        });
    }
}
