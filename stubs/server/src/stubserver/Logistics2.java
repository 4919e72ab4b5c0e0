// Stand-in paths of the print (applyType 8), repair (5), simple repair (9) and goods (7) requests kept in Approvals, the goods stock, one's salary and one's class attendance.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Approvals.asSent;
import static stubserver.Approvals.field;
import static stubserver.Approvals.get;
import static stubserver.StubServer.error;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

class Logistics2 {
    static final String REPAIR = "5", GOODS = "7", PRINT = "8", REPAIR_2 = "9";

    static void install(StubServer s) {
        Approvals.detail(REPAIR, (r, u) -> ok(repair(r)));
        Approvals.detail(GOODS, (r, u) -> ok(map("gooddata", asSent(r, "status", status(r)), "advice", str(Approvals.approverOf(r, u), "advice"))));
        Approvals.detail(PRINT, (r, u) -> ok(map("printdata", asSent(r, "status", status(r)), "advice", str(Approvals.approverOf(r, u), "advice"))));
        Approvals.detail(REPAIR_2, (r, u) -> ok(repair2(r)));

        // print, approved along the school's chain
        s.on("print/printApply.html", (p, f, u) -> {
            JsonObject fields = Approvals.fields(p, "campusName", "className", "purpose");
            fields.addProperty("copies", Integer.parseInt(p.get("copies")));
            fields.addProperty("paperNumber", Integer.parseInt(p.get("paperNumber")));
            return bySchool(s, PRINT, u, fields, f);
        });
        s.on("print/printApplyLine.html", (p, f, u) -> {
            List<Object> rows = new ArrayList<>();
            for (JsonObject r : Approvals.page(Approvals.mine(s, u, PRINT, p.get("approveStatus")), p, "pageSize")) {
                rows.add(map("applyId", str(r, "hid"), "className", field(r, "className"), "applyDate", str(r, "date"), "status", status(r)));
            }
            return ok(map("datalist", rows));
        });
        s.on("print/printApplyDetail.html", (p, f, u) -> {
            JsonObject r = get(s, PRINT, p.get("applyId"));
            return ok(asSent(r, "status", status(r)));
        });
        s.on("print/deleteApply.html", (p, f, u) -> Approvals.withdraw(s, PRINT, p.get("applyId")) ? ok(null) : error(500, "不能撤销"));

        // repair: the applicant's chain in codeAndName, photos pic1..pic3
        s.on("saveRepairApplyList.html", (p, f, u) -> {
            Approvals.add(s, REPAIR, u, Approvals.fields(p, "campusCode", "campusName", "depCode", "depName", "repairStyle", "repairContent"),
                    p.get("codeAndName"), f);
            return Approvals.saved();
        });
        s.on("getRepairApplyList.html", (p, f, u) -> {
            List<Object> rows = new ArrayList<>();
            for (JsonObject r : Approvals.page(Approvals.mine(s, u, REPAIR, p.get("style")), p, "pageSize")) {
                rows.add(map("repairApplyId", str(r, "hid"), "repairStyle", field(r, "repairStyle"), "date", str(r, "date"),
                        "repairState", str(r, "state")));
            }
            return ok(map("resultList", rows));
        });
        s.on("getRepairApply.html", (p, f, u) -> ok(repair(get(s, REPAIR, p.get("repairApplyId")))));
        s.on("deleteRepairApply.html", (p, f, u) -> Approvals.withdraw(s, REPAIR, p.get("repairApplyId"))
                ? ok(map("result", "1")) : error(500, "不能撤销"));

        // simple repair: address, content, one optional photo "img"; the school's chain
        s.on("saveKqRepairs.html", (p, f, u) -> {
            JsonObject fields = new JsonObject();
            fields.addProperty("userAddress", p.getOrDefault("address", ""));
            fields.addProperty("repairContent", p.getOrDefault("repairNotes", ""));
            fields.addProperty("img", f.getOrDefault("img", ""));
            return bySchool(s, REPAIR_2, u, fields, f);
        });
        s.on("sendListKqRepairs.html", (p, f, u) -> {
            List<Object> rows = new ArrayList<>();
            for (JsonObject r : Approvals.page(Approvals.mine(s, u, REPAIR_2, p.get("type")), p, "number")) {
                rows.add(map("id", str(r, "hid"), "userAddress", field(r, "userAddress"), "date", str(r, "date"), "isAgree", str(r, "state")));
            }
            return ok(map("dataList", rows));
        });
        s.on("sendRepairs.html", (p, f, u) -> ok(repair2(get(s, REPAIR_2, p.get("id")))));
        s.on("changeRepairs.html", (p, f, u) -> Approvals.withdraw(s, REPAIR_2, p.get("repairApplyId")) ? ok(null) : error(500, "不能撤销"));

        // goods: the stock (seed "goods": goodsId, campusId, goodsName, goodsType 1/2, way 1 领取 2 出借 3 均可, total, unit)
        s.on("goods/goodsLines.html", (p, f, u) -> {
            List<JsonObject> found = s.where("goods", g -> str(g, "campusId").equals(p.getOrDefault("campusId", str(g, "campusId")))
                    && str(g, "goodsName").contains(p.getOrDefault("goodsName", "")));
            List<Object> rows = new ArrayList<>();
            for (JsonObject g : Approvals.page(found, p, "pageSize")) {
                rows.add(map("goodsId", str(g, "goodsId"), "campusName", campus(s, g), "goodsName", str(g, "goodsName"),
                        "goodsType", str(g, "goodsType"), "way", str(g, "way"), "total", str(g, "total"), "unit", str(g, "unit")));
            }
            return ok(map("datalist", rows));
        });
        s.on("goods/goodsApply.html", (p, f, u) -> {
            JsonObject g = s.find("goods", "goodsId", p.getOrDefault("goodsId", "")), fields = Approvals.fields(p, "purpose");
            fields.addProperty("number", Integer.parseInt(p.get("number")));
            fields.addProperty("campusName", campus(s, g));
            fields.addProperty("goodsName", str(g, "goodsName"));
            fields.addProperty("unit", str(g, "unit"));
            fields.addProperty("goodsType", Integer.parseInt(str(g, "goodsType")));
            fields.addProperty("applyWay", Integer.parseInt(p.getOrDefault("applyWay", "1")));
            fields.addProperty("isLead", Integer.parseInt(p.getOrDefault("isLead", "0")));
            fields.addProperty("leadName", p.getOrDefault("lead", ""));
            return bySchool(s, GOODS, u, fields, f);
        });
        s.on("goods/applyLine.html", (p, f, u) -> {
            List<Object> rows = new ArrayList<>();
            for (JsonObject r : Approvals.page(Approvals.mine(s, u, GOODS, p.get("approveFlag")), p, "pageSize")) {
                rows.add(map("applyId", str(r, "hid"), "goodsName", field(r, "goodsName"), "applyDate", str(r, "date"), "status", status(r)));
            }
            return ok(map("datalist", rows));
        });
        s.on("goods/applyDetail.html", (p, f, u) -> {
            JsonObject r = get(s, GOODS, p.get("applyId"));
            return ok(asSent(r, "status", status(r)));
        });
        s.on("goods/deleteApply.html", (p, f, u) -> Approvals.withdraw(s, GOODS, p.get("applyId")) ? ok(null) : error(500, "不能撤销"));

        // salary: seed "salaries" {userId, year, month, items [{name, money}]}; a month without one has no items
        s.on("showOwnSalary.html", (p, f, u) -> {
            JsonArray items = new JsonArray();
            for (JsonElement e : s.list("salaries")) {
                JsonObject m = e.getAsJsonObject();
                if (str(m, "userId").equals(str(u, "id")) && str(m, "year").equals(p.get("year")) && str(m, "month").equals(p.get("month"))) {
                    items = m.getAsJsonArray("items");
                }
            }
            BigDecimal sum = new BigDecimal("0.00");
            for (JsonElement item : items) {
                sum = sum.add(new BigDecimal(str(item.getAsJsonObject(), "money")));
            }
            return ok(map("sum", sum.toPlainString(), "list", items));
        });

        // attendance: the students of the classes the teacher heads, with today's record (seed "attendance") or none yet ("0")
        s.on("showClassAttendance.html", (p, f, u) -> {
            List<Object> rows = new ArrayList<>();
            for (JsonObject student : s.where("students", st -> Functions.headsClass(s, u, str(st, "classId")))) {
                JsonObject a = s.find("attendance", "studentId", str(student, "id"));
                rows.add(map("studentName", str(student, "name"), "inTime", str(a, "inTime"), "outTime", str(a, "outTime"),
                        "status", a == null ? "0" : str(a, "status")));
            }
            return ok(rows);
        });
    }

    /** a new request of a type whose form picks no approvers, along the chain the school set: seed "approverChains" {applyType, chain} */
    private static Object bySchool(StubServer s, String applyType, JsonObject user, JsonObject fields, Map<String, String> files) {
        Approvals.add(s, applyType, user, fields, str(s.find("approverChains", "applyType", applyType), "chain"), files);
        return ok(null);
    }

    private static int status(JsonObject r) {
        return Integer.parseInt(str(r, "state"));
    }

    private static Map<String, Object> repair(JsonObject r) {
        return asSent(r, "pic", r.get("pic"), "repairState", str(r, "state"), "applicantList", Approvals.applicantList(r));
    }

    private static Map<String, Object> repair2(JsonObject r) {
        return asSent(r, "id", str(r, "hid"), "isAgree", str(r, "state"), "userName", str(r, "applicantName"));
    }

    private static String campus(StubServer s, JsonObject g) {
        return str(s.find("campuses", "id", str(g, "campusId")), "name");
    }
}
