// Stand-in approval workflow for every kind of request (applyType 1 car .. 9 repair_2): one "approvals" collection, the pickers the request forms load (approvers, campuses, departments) and the approver's side (to-do list lcsplb, decision lcsp, view showlcspjm).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static stubserver.StubServer.error;
import static stubserver.StubServer.find;
import static stubserver.StubServer.map;
import static stubserver.StubServer.number;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.pairs;
import static stubserver.StubServer.str;
import static stubserver.StubServer.time;

/**
 * A request: {hid, applyType, applicant (user id), applicantName, applicantHead, date, state, fields {as the form
 * sent them}, pic [upload keys], approvers [{code, name, head, order, isAgree, advice}] sorted by order}.
 * States (request and approver alike): 0 pending, 1 agreed, 2 rejected. Approvers act in order: approver k gets the
 * request once 1..k-1 agreed; a rejection ends it (2), the last agreement passes it (1).
 */
class Approvals {
    static final String PENDING = "0", AGREED = "1", REJECTED = "2";

    /** showlcspjm's answer for one applyType; user = the approver asking */
    interface Detail {
        Object of(JsonObject request, JsonObject user);
    }

    private static final Map<String, Detail> DETAILS = new HashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger(1000);

    static void install(StubServer s) {
        s.on("showteacherlist.html", (p, f, u) -> {
            List<Object> teachers = new ArrayList<>();
            for (JsonElement e : s.list("users")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("userType").getAsInt() == StartChain.TEACHER && o != u) {
                    teachers.add(map("code", str(o, "id"), "name", str(o, "name"), "head", str(o, "head"), "order", 0));
                }
            }
            return ok(map("result", "1", "data", teachers));
        });
        s.on("showcampuslist.html", (p, f, u) -> ok(map("result", "1", "data", pairs(s.list("campuses"), "code", "campusName"))));
        s.on("showdepartlist.html", (p, f, u) -> ok(map("result", "1", "data", pairs(s.list("departments"), "departCode", "departName"))));
        // isCheck 0: waiting for this approver; 1: already decided by him
        s.on("lcsplb.html", (p, f, u) -> {
            List<JsonObject> mine = s.where("approvals", r -> approverOf(r, u) != null
                    && ("0".equals(p.get("isCheck")) ? waitsFor(r, u) : !PENDING.equals(str(approverOf(r, u), "isAgree"))));
            Collections.reverse(mine);
            List<Object> rows = new ArrayList<>();
            for (JsonObject r : page(mine, p, "pageSize")) {
                rows.add(map("hid", str(r, "hid"), "applyType", str(r, "applyType"), "isAgree", str(approverOf(r, u), "isAgree"),
                        "modifyperson", str(r, "applicantName"), "applydate", str(r, "date"), "totalPage", totalPage(mine, p, "pageSize")));
            }
            return ok(map("datalist", rows));
        });
        s.on("lcsp.html", (p, f, u) -> {
            JsonObject r = get(s, p.get("applyType"), p.get("hid"));
            String decision = p.get("isAgree");
            if (r == null || !waitsFor(r, u)) {
                return error(500, "该申请不在您的待审批中");
            }
            JsonObject a = approverOf(r, u);
            a.addProperty("isAgree", decision);
            a.addProperty("advice", p.getOrDefault("advice", ""));
            JsonArray chain = r.getAsJsonArray("approvers");
            if (REJECTED.equals(decision) || a == chain.get(chain.size() - 1)) {
                r.addProperty("state", decision);
            }
            return map("result", 1, "msg", "success");
        });
        s.on("showlcspjm.html", (p, f, u) -> DETAILS.get(p.get("applyType")).of(get(s, p.get("applyType"), p.get("hid")), u));
    }

    /** registers how showlcspjm answers for applyType */
    static void detail(String applyType, Detail detail) {
        DETAILS.put(applyType, detail);
    }

    /**
     * A new pending request of applyType by user. chain = "code-name-order,..." in any order (the order number
     * counts); files = upload part name -> key, kept as pic in part-name order.
     */
    static void add(StubServer s, String applyType, JsonObject user, JsonObject fields, String chain, Map<String, String> files) {
        List<JsonObject> approvers = new ArrayList<>();
        for (String entry : chain == null ? new String[0] : chain.split(",")) {
            int dash = entry.indexOf('-'), last = entry.lastIndexOf('-');
            JsonObject t = dash < 0 ? null : s.find("users", "id", entry.substring(0, dash));
            if (t != null && last > dash) {
                JsonObject a = new JsonObject();
                a.addProperty("code", str(t, "id"));
                a.addProperty("name", str(t, "name"));
                a.addProperty("head", str(t, "head"));
                a.addProperty("order", Integer.parseInt(entry.substring(last + 1)));
                a.addProperty("isAgree", PENDING);
                a.addProperty("advice", "");
                approvers.add(a);
            }
        }
        approvers.sort((a, b) -> a.get("order").getAsInt() - b.get("order").getAsInt());
        JsonObject r = new JsonObject();
        r.addProperty("hid", String.valueOf(IDS.incrementAndGet()));
        r.addProperty("applyType", applyType);
        r.addProperty("applicant", str(user, "id"));
        r.addProperty("applicantName", str(user, "name"));
        r.addProperty("applicantHead", str(user, "head"));
        r.addProperty("date", time(System.currentTimeMillis()));
        r.addProperty("state", PENDING);
        r.add("fields", fields);
        JsonArray pic = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            if (files.containsKey("pic" + i)) {
                pic.add(files.get("pic" + i));
            }
        }
        r.add("pic", pic);
        r.add("approvers", StubServer.GSON.toJsonTree(approvers));
        s.list("approvals").add(r);
    }

    /** the named form fields of p */
    static JsonObject fields(Map<String, String> p, String... names) {
        JsonObject o = new JsonObject();
        for (String name : names) {
            o.addProperty(name, p.getOrDefault(name, ""));
        }
        return o;
    }

    /** user's own requests of applyType, newest first; flag "0" pending, "1" decided, null all */
    static List<JsonObject> mine(StubServer s, JsonObject user, String applyType, String flag) {
        List<JsonObject> l = s.where("approvals", r -> str(r, "applyType").equals(applyType) && str(r, "applicant").equals(str(user, "id"))
                && (flag == null || flag.equals(PENDING) == PENDING.equals(str(r, "state"))));
        Collections.reverse(l);
        return l;
    }

    /** the request hid, when it is of applyType (hids are unique) */
    static JsonObject get(StubServer s, String applyType, String id) {
        JsonObject r = s.find("approvals", "hid", id);
        return str(r, "applyType").equals(applyType) ? r : null;
    }

    /** removes a pending request; false when there is none */
    static boolean withdraw(StubServer s, String applyType, String id) {
        JsonObject r = get(s, applyType, id);
        return r != null && PENDING.equals(str(r, "state")) && s.list("approvals").remove(r);
    }

    /** the answer to a request form whose applicant picked the chain */
    static Object saved() {
        return ok(map("result", "1"));
    }

    static String field(JsonObject request, String name) {
        return str(request.getAsJsonObject("fields"), name);
    }

    /** the request's fields as the form sent them, then more (key, value, ...) */
    static Map<String, Object> asSent(JsonObject request, Object... more) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : request.getAsJsonObject("fields").entrySet()) {
            m.put(e.getKey(), e.getValue());
        }
        m.putAll(map(more));
        return m;
    }

    /** the approvers as detail screens read them, in chain order */
    static List<Object> applicantList(JsonObject request) {
        List<Object> l = new ArrayList<>();
        for (JsonElement e : request.getAsJsonArray("approvers")) {
            JsonObject a = e.getAsJsonObject();
            l.add(map("name", str(a, "name"), "head", str(a, "head"), "isAgree", str(a, "isAgree"), "advice", str(a, "advice")));
        }
        return l;
    }

    static JsonObject approverOf(JsonObject request, JsonObject user) {
        return find(request.getAsJsonArray("approvers"), "code", str(user, "id"));
    }

    /** pending, user in the chain undecided, and everyone before him agreed */
    static boolean waitsFor(JsonObject request, JsonObject user) {
        if (!PENDING.equals(str(request, "state"))) {
            return false;
        }
        for (JsonElement e : request.getAsJsonArray("approvers")) {
            JsonObject a = e.getAsJsonObject();
            if (!AGREED.equals(str(a, "isAgree"))) {
                return str(a, "code").equals(str(user, "id"));
            }
        }
        return false;
    }

    /** one page of list: p's page (from 1) and page size under sizeKey (15 when missing) */
    static <T> List<T> page(List<T> list, Map<String, String> p, String sizeKey) {
        return StubServer.page(list, p.get("page"), number(p.get(sizeKey), 15));
    }

    static String totalPage(List<?> list, Map<String, String> p, String sizeKey) {
        int size = number(p.get(sizeKey), 15);
        return String.valueOf(Math.max(1, (list.size() + size - 1) / size));
    }
}
