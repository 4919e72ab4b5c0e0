// Stand-in paths of the office requests kept in Approvals: teacher leave (applyType 6), car (1), meeting room (2), expenses (3), purchase (4).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static stubserver.Approvals.asSent;
import static stubserver.Approvals.field;
import static stubserver.Approvals.saved;
import static stubserver.StubServer.error;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

class Office {
    private static final String[] CAMPUS = {"campusCode", "campusName", "depCode", "depName"};

    static void install(StubServer s) {
        s.on("saveteacherleave.html", (p, f, u) -> {
            Approvals.add(s, "6", u, Approvals.fields(p, with("type", "reason", "day", "startTime", "endTime")), p.get("codeandname"), f);
            return saved();
        });
        s.on("lookTLHistory.html", (p, f, u) -> {
            List<Object> rows = new ArrayList<>();
            for (JsonObject r : Approvals.page(Approvals.mine(s, u, "6", null), p, "number")) {
                List<Object> advice = new ArrayList<>();
                for (JsonElement a : r.getAsJsonArray("approvers")) {
                    advice.add(map("name", str(a.getAsJsonObject(), "name"), "head", str(a.getAsJsonObject(), "head"),
                            "advice", str(a.getAsJsonObject(), "advice")));
                }
                rows.add(asSent(r, "leaveId", str(r, "hid"), "isAgree", str(r, "state"), "sendtime", str(r, "date"), "advice", advice));
            }
            return ok(map("data", rows));
        });
        s.on("deleteTeacherLeave.html", (p, f, u) -> withdrawn(Approvals.withdraw(s, "6", p.get("leaveId"))));
        Approvals.detail("6", (r, u) -> ok(asSent(r, "name", str(r, "applicantName"), "advice", str(Approvals.approverOf(r, u), "advice"))));

        kind(s, "1", "CarApply", "carApplyId", "carApplyState", p -> {
            JsonObject o = Approvals.fields(p, with("carApplyReason", "carApplyStartPlace", "carApplyEndPlace",
                    "carApplyStartDate", "carApplyEndDate", "carApplyNode"));
            String[] detail = p.getOrDefault("carApplyDetail", "").split("-", 3);
            o.addProperty("carApplyStyle", at(detail, 0));
            o.addProperty("carApplyNumber", at(detail, 1));
            o.addProperty("carApplyRequest", at(detail, 2));
            return o;
        }, r -> map("carApplyId", str(r, "hid"), "carApplicant", str(r, "applicantName"), "date", str(r, "date"),
                "carApplyState", str(r, "state"), "carApplyReason", field(r, "carApplyReason")));
        kind(s, "2", "MeetingApply", "meetingApplyId", "meetingApplyState", p -> Approvals.fields(p, with("meetingApplyTitle",
                "meetingApplyPlace", "meetingApplyStartDate", "meetingApplyEndDate", "meetingApplyContent")),
                r -> map("meetingApplyId", str(r, "hid"), "meetingApplyTitle", field(r, "meetingApplyTitle"),
                        "meetingApplyState", str(r, "state"), "date", str(r, "date")));
        // paidApplyDetail = "money-type-detail,money-type-detail"
        kind(s, "3", "PaidApply", "paidApplyId", "paidApplyState", p -> {
            JsonObject o = Approvals.fields(p, with("paidApplySumMoney"));
            JsonArray rows = new JsonArray();
            for (String item : p.getOrDefault("paidApplyDetail", "").split(",")) {
                String[] d = item.split("-", 3);
                JsonObject row = new JsonObject();
                row.addProperty("paidApplyMoney", at(d, 0));
                row.addProperty("paidApplyStyle", at(d, 1));
                row.addProperty("paidApplyDetail", at(d, 2));
                rows.add(row);
            }
            o.add("paidApplyDetailList", rows);
            return o;
        }, r -> map("piadApplyId", str(r, "hid"), "paidApplicant", str(r, "applicantName"), "date", str(r, "date"),
                "paidApplyState", str(r, "state"), "paidApplySumMoney", field(r, "paidApplySumMoney")));
        kind(s, "4", "Purchase", "purchaseApplyId", "purchaseState", p -> Approvals.fields(p, with("purchaseType", "purchaseContent")),
                r -> map("purchaseId", str(r, "hid"), "purchaseType", field(r, "purchaseType"),
                        "purchaseBody", field(r, "purchaseContent"), "date", str(r, "date"), "purchaseState", str(r, "state")));
    }

    /**
     * get<name>List.html {page, pageSize, style 0 pending / 1 decided}, save<name>.html (multipart, codeAndName),
     * get<name>.html and delete<name>.html {idKey}; the detail (also showlcspjm's) is the fields as sent plus idKey,
     * stateKey, head (the applicant's), pic and applicantList.
     */
    private static void kind(StubServer s, String type, String name, String idKey, String stateKey,
                             Function<Map<String, String>, JsonObject> fields, Function<JsonObject, Object> row) {
        s.on("get" + name + "List.html", (p, f, u) -> {
            List<JsonObject> mine = Approvals.mine(s, u, type, p.getOrDefault("style", "0"));
            List<Object> rows = new ArrayList<>();
            for (JsonObject r : Approvals.page(mine, p, "pageSize")) {
                rows.add(row.apply(r));
            }
            return ok(map("totalPage", Approvals.totalPage(mine, p, "pageSize"), "resultList", rows));
        });
        s.on("save" + name + ".html", (p, f, u) -> {
            Approvals.add(s, type, u, fields.apply(p), p.get("codeAndName"), f);
            return saved();
        });
        s.on("get" + name + ".html", (p, f, u) -> detail(Approvals.get(s, type, p.get(idKey)), idKey, stateKey));
        s.on("delete" + name + ".html", (p, f, u) -> withdrawn(Approvals.withdraw(s, type, p.get(idKey))));
        Approvals.detail(type, (r, u) -> detail(r, idKey, stateKey));
    }

    private static Object detail(JsonObject r, String idKey, String stateKey) {
        return ok(asSent(r, idKey, str(r, "hid"), stateKey, str(r, "state"), "head", str(r, "applicantHead"),
                "pic", r.get("pic"), "applicantList", Approvals.applicantList(r)));
    }

    private static String[] with(String... names) {
        String[] all = new String[CAMPUS.length + names.length];
        System.arraycopy(CAMPUS, 0, all, 0, CAMPUS.length);
        System.arraycopy(names, 0, all, CAMPUS.length, names.length);
        return all;
    }

    private static String at(String[] parts, int i) {
        return i < parts.length ? parts[i] : "";
    }

    private static Object withdrawn(boolean done) {
        return done ? ok(map("result", "1")) : error(500, "只能撤销未审批的申请");
    }
}
