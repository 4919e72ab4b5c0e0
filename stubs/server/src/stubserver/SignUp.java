// Stand-in paths of enrolment: the online form and its history (under /app/, no token), the check-in and interview scans.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

import static stubserver.StubServer.error;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

class SignUp {
    static void install(StubServer s) {
        // one enrolment per phone; a second one answers enrollid 0 and successCode "0"
        s.open("/app/enrolllists.html", (p, f, u) -> {
            if (s.find("enrollments", "enrollphone", p.get("enrollphone")) != null) {
                return ok(map("enrollid", 0, "successCode", "0", "msg", "该手机号已报名"));
            }
            int id = 1000;
            for (JsonElement e : s.list("enrollments")) {
                id = Math.max(id, e.getAsJsonObject().get("enrollid").getAsInt());
            }
            JsonObject enrol = StubServer.GSON.toJsonTree(p).getAsJsonObject();
            enrol.addProperty("enrollid", ++id);
            enrol.add("urls", StubServer.GSON.toJsonTree(Arrays.asList(f.get("housecardimg"), f.get("idcardimg"), f.get("householeimg"))));
            s.list("enrollments").add(enrol);
            return ok(map("enrollid", id, "successCode", "1", "msg", "报名成功"));
        });
        s.open("/app/enrollhistorylist.html", (p, f, u) -> {
            JsonObject enrol = s.find("enrollments", "enrollphone", p.get("enrollphone"));
            if (enrol == null) {
                return ok(map("haveData", "0", "msg", "暂无报名记录"));
            }
            JsonObject out = enrol.deepCopy();
            out.addProperty("haveData", "1");
            return ok(out);
        });
        // the QR text is the enrollid; success "1" once checked in
        s.on("scanCode.html", (p, f, u) -> {
            JsonObject enrol = s.find("enrollments", "enrollid", p.get("id"));
            return enrol == null ? map("result", 404, "msg", "编号不存在", "data", map("success", "0"))
                    : ok(map("success", enrol.has("schooltype") ? "1" : "0", "studentname", str(enrol, "studentname"),
                    "gender", str(enrol, "gender"), "birthday", str(enrol, "birthday")));
        });
        s.open("giveMark.html", (p, f, u) -> {
            JsonObject enrol = s.find("enrollments", "enrollid", p.get("id"));
            if (p.containsKey("schooltype")) {
                enrol.addProperty("schooltype", p.get("schooltype"));
            } else if (!enrol.has("schooltype")) {
                return error(400, "请先验证");
            } else {
                enrol.addProperty("facegrade", p.get("facegrade"));
            }
            return ok(null);
        });
    }
}
