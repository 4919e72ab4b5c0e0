// Stand-in paths of communication: my groups and one group's info, a parent's contacts, the contacts tree (categories, then one group's members), one person's card.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.error;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.pairs;
import static stubserver.StubServer.str;

class Communication {
    /** getChatClass categories: the type is sent back by getChatUsers */
    static final String CLASS_PARENTS = "1", DEPARTMENT = "2", CLASS_TEACHERS = "3";

    static void install(StubServer s) {
        // my tribes by code (1 学生群, 2 教师群, 3 家长群)
        s.on("getGorupsforAndriod.html", (p, f, u) -> {
            List<Object> codes = new ArrayList<>();
            for (int code = 1; code <= 3; code++) {
                List<Object> tribes = new ArrayList<>();
                for (JsonElement e : s.list("tribes")) {
                    JsonObject t = e.getAsJsonObject();
                    if (t.get("code").getAsInt() == code && t.getAsJsonArray("members").contains(u.get("id"))) {
                        tribes.add(map("tribe_id", str(t, "tribeId"), "name", str(t, "name"), "icon", str(t, "icon"), "notice", str(t, "notice")));
                    }
                }
                if (!tribes.isEmpty()) {
                    codes.add(map("code", code, "list", tribes));
                }
            }
            return ok(codes);
        });
        // a parent's contacts: each child's class with its head teacher
        s.on("getContacts.html", (p, f, u) -> {
            List<Object> classes = new ArrayList<>();
            for (JsonObject child : s.children(u)) {
                JsonObject k = s.find("classes", "id", str(child, "classId"));
                JsonObject teacher = s.find("users", "id", str(k, "headTeacherId"));
                classes.add(map("classname", str(k, "name"), "teachers", teacher == null ? Arrays.asList() : Arrays.asList(person(s, teacher))));
            }
            return ok(map("teachers", classes));
        });
        // tribes: {tribeId, code, name, icon, notice, members: user ids}
        s.on("getGorupAndMembers.html", (p, f, u) -> {
            JsonObject tribe = s.find("tribes", "tribeId", p.get("tribe_id"));
            if (tribe == null) {
                return error(500, "群不存在");
            }
            List<Object> members = new ArrayList<>();
            for (JsonElement id : tribe.getAsJsonArray("members")) {
                JsonObject m = s.find("users", "id", id.getAsString());
                members.add(map("nick", str(m, "nickname"), "head", str(m, "head"), "bcId", str(m, "bcId")));
            }
            return ok(Arrays.asList(map("group", map("name", str(tribe, "name")), "groupMembers", members)));
        });
        // teacher: 班级家长 (classes he heads) and 部门同事 (all departments); parent: 班级老师 (children's classes)
        s.on("getChatClass.html", (p, f, u) -> {
            List<Object> types = new ArrayList<>();
            if (u.get("userType").getAsInt() == StartChain.TEACHER) {
                types.add(type(CLASS_PARENTS, "班级家长", s.where("classes", k -> str(k, "headTeacherId").equals(str(u, "id")))));
                types.add(type(DEPARTMENT, "部门同事", s.list("departments")));
            } else {
                List<JsonObject> classes = new ArrayList<>();
                for (JsonObject child : s.children(u)) {
                    JsonObject k = s.find("classes", "id", str(child, "classId"));
                    if (k != null && !classes.contains(k)) {
                        classes.add(k);
                    }
                }
                types.add(type(CLASS_TEACHERS, "班级老师", classes));
            }
            return ok(types);
        });
        s.on("getChatUsers.html", (p, f, u) -> {
            List<Object> people = new ArrayList<>();
            String type = p.get("type"), id = p.get("id");
            for (JsonElement e : s.list("users")) {
                JsonObject o = e.getAsJsonObject();
                boolean in = false;
                if (CLASS_PARENTS.equals(type)) {
                    for (JsonObject child : s.children(o)) {
                        in |= str(child, "classId").equals(id);
                    }
                } else if (DEPARTMENT.equals(type)) {
                    in = str(o, "departmentId").equals(id);
                } else if (CLASS_TEACHERS.equals(type)) {
                    in = str(s.find("classes", "id", id), "headTeacherId").equals(str(o, "id"));
                }
                if (in && o != u) {
                    people.add(person(s, o));
                }
            }
            return ok(people);
        });
        // the card of one user, by IM id (bcId) or user id
        s.on("getPersonInfo.html", (p, f, u) -> {
            String bcId = p.getOrDefault("bcId", "");
            JsonObject o = !bcId.isEmpty() ? s.find("users", "bcId", bcId) : s.find("users", "id", p.getOrDefault("userId", ""));
            return o == null ? error(500, "用户不存在") : ok(person(s, o));
        });
    }

    /** a category with its groups */
    private static Map<String, Object> type(String type, String name, Iterable<? extends JsonElement> groups) {
        return map("type", type, "name", name, "list", pairs(groups, "id", "name"));
    }

    /** a contact as the app's ContactsInfoBean reads it; departId carries the department's name, which the app shows */
    static Map<String, Object> person(StubServer s, JsonObject o) {
        return map("name", str(o, "name"), "head", str(o, "head"), "sex", str(o, "sex"), "signature", str(o, "signature"),
                "nick", str(o, "nickname"), "phone", str(o, "phone"), "age", str(o, "age"),
                "departId", str(s.find("departments", "id", str(o, "departmentId")), "name"),
                "jobTitle", str(o, "jobTitle"), "address", str(o, "address"), "bcId", str(o, "bcId"));
    }
}
