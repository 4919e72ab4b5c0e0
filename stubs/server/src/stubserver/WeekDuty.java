// Stand-in paths of the duty week: base info, class choices, +/- marks with photos, day summaries, leader review, stars, score pages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import static stubserver.StubServer.json;
import static stubserver.StubServer.map;
import static stubserver.StubServer.number;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.pairs;
import static stubserver.StubServer.str;

class WeekDuty {
    private static final String W = "weekduty/";

    static void install(StubServer s) {
        s.on(W + "getbaseinfo.html", (p, f, u) -> {
            JsonObject term = term(s);
            JsonObject power = s.find("dutyPowers", "userId", str(u, "id"));
            return ok(map("week", str(term, "week"), "date", LocalDate.now().toString(), "xqcode", str(term, "xqcode"),
                    "xqname", str(term, "xqname"), "power", power == null ? "0" : str(power, "power")));
        });
        s.on(W + "getAnimalType.html", (p, f, u) -> ok(map("datalist", s.list("animalTypes"))));
        s.on(W + "getcampuses.html", (p, f, u) -> ok(map("datalist", pairs(s.list("campuses"), "campusCode", "campusName"))));
        s.on(W + "getGrades.html", (p, f, u) -> ok(map("datalist", s.where("dutyGrades", g -> str(g, "campusCode").equals(p.get("campuscode"))))));
        s.on(W + "getClasses.html", (p, f, u) -> {
            List<Object> out = new ArrayList<>();
            JsonObject grade = s.find("dutyGrades", "gradeId", p.get("gradeId"));
            for (JsonElement id : grade == null ? new JsonArray() : grade.getAsJsonArray("classes")) {
                out.add(map("classId", id.getAsString(), "className", str(s.find("classes", "id", id.getAsString()), "name")));
            }
            return ok(map("datalist", out));
        });
        s.on(W + "getTypeScore.html", (p, f, u) -> {
            JsonObject scores = s.find("dutyScores", "type", p.get("type"));
            return ok(map("datalist", scores.get("scores")));
        });
        s.on(W + "savemark.html", (p, f, u) -> saveMark(s, p, f, u, false));
        s.on(W + "savebigmark.html", (p, f, u) -> saveMark(s, p, f, u, true));
        s.on(W + "markhistorylist.html", (p, f, u) -> markList(s, p, u, false));
        s.on(W + "bigmarkhistorylist.html", (p, f, u) -> markList(s, p, u, true));
        s.on(W + "markdetail.html", (p, f, u) -> markDetail(s, p));
        s.on(W + "bigmarkdetail.html", (p, f, u) -> markDetail(s, p));
        s.on(W + "deletemark.html", (p, f, u) -> {
            s.list("dutyMarks").remove(s.find("dutyMarks", "messageid", p.get("messageid")));
            return ok(null);
        });
        s.on(W + "savedaysummary.html", (p, f, u) -> {
            JsonObject term = term(s);
            s.list("daySummaries").add(json(map("userId", str(u, "id"), "date", LocalDate.now().toString(),
                    "txt", p.get("txt"), "xqcode", str(term, "xqcode"), "week", str(term, "week"), "reviewed", "0")));
            return ok(null);
        });
        // outside weekduty/, as the app asks; newest first; a page past the end has no dateList and result "0"
        s.on("daysumhistorylist.html", (p, f, u) -> {
            List<JsonObject> mine = s.where("daySummaries", d -> str(d, "userId").equals(str(u, "id")));
            Collections.reverse(mine);
            List<JsonObject> page = page(mine, p.get("page"), number(p.get("size"), 15));
            return ok(page.isEmpty() ? map("result", "0") : map("dateList", page, "result", "1"));
        });
        s.on(W + "checkbigmarklist.html", (p, f, u) -> {
            Set<String> weeks = new LinkedHashSet<>();
            for (JsonObject m : s.where("dutyMarks", m -> m.get("big").getAsBoolean() && str(m, "xqcode").equals(p.get("xqcode")))) {
                if (reviewed(s, str(m, "xqcode"), str(m, "week")) == "1".equals(p.get("type"))) {
                    weeks.add(str(m, "week"));
                }
            }
            return ok(map("datalist", weeks));
        });
        s.on(W + "checkdaysummarylist.html", (p, f, u) -> {
            Set<String> dates = new LinkedHashSet<>();
            for (JsonObject d : s.where("daySummaries", d -> str(d, "xqcode").equals(p.get("xqcode"))
                    && str(d, "week").equals(p.get("week")) && str(d, "reviewed").equals(p.get("status")))) {
                dates.add(str(d, "date"));
            }
            return ok(map("datalist", dates));
        });
        s.on(W + "checkbigmarkdetail.html", (p, f, u) -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject m : s.where("dutyMarks", m -> m.get("big").getAsBoolean()
                    && str(m, "xqcode").equals(p.get("xqcode")) && str(m, "week").equals(p.get("week")))) {
                out.add(map("teacher", str(s.find("users", "id", str(m, "userId")), "name"), "name", str(m, "classname"),
                        "content", str(m, "classname") + " " + str(m, "animalName") + " " + str(m, "score") + "分：" + str(m, "reason")));
            }
            return ok(map("datalist", out));
        });
        s.on(W + "checkdaysummarydetail.html", (p, f, u) -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject d : s.where("daySummaries", d -> str(d, "date").equals(p.get("date")))) {
                out.add(map("teacher", str(s.find("users", "id", str(d, "userId")), "name"), "content", str(d, "txt")));
            }
            return ok(map("datalist", out));
        });
        s.on(W + "checkbigmark.html", (p, f, u) -> {
            if (!reviewed(s, p.get("xqcode"), p.get("week"))) {
                s.list("dutyReviewedWeeks").add(json(map("xqcode", p.get("xqcode"), "week", p.get("week"))));
            }
            return ok(null);
        });
        s.on(W + "checkdaysummary.html", (p, f, u) -> {
            for (JsonObject d : s.where("daySummaries", d -> str(d, "date").equals(p.get("date")))) {
                d.addProperty("reviewed", "1");
            }
            return ok(null);
        });
        // one row per class for the term, week and check type; messageid names that row's star
        s.on(W + "starlist.html", (p, f, u) -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : s.list("classes")) {
                JsonObject c = e.getAsJsonObject();
                String id = p.get("xqcode") + "_" + p.get("week") + "_" + p.get("type") + "_" + str(c, "id");
                int[] score = score(s, m -> str(m, "classId").equals(str(c, "id")) && str(m, "xqcode").equals(p.get("xqcode"))
                        && str(m, "week").equals(p.get("week")) && str(m, "check").equals(p.get("type")));
                JsonObject star = s.find("dutyStars", "messageid", id);
                out.add(map("classname", str(c, "name"), "gradename", "", "jia", "" + score[0], "jian", "" + score[1],
                        "sumscore", "" + (score[0] - score[1]), "status", star == null ? "0" : str(star, "status"), "messageid", id));
            }
            return ok(map("datalist", out));
        });
        s.on(W + "playstar.html", (p, f, u) -> {
            JsonObject star = s.find("dutyStars", "messageid", p.get("messageid"));
            if (star == null) {
                star = new JsonObject();
                star.addProperty("messageid", p.get("messageid"));
                s.list("dutyStars").add(star);
            }
            star.addProperty("status", p.get("flag"));
            return ok(null);
        });
        s.on(W + "getXqandWeek.html", (p, f, u) -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : s.list("dutyTerms")) {
                List<String> weeks = new ArrayList<>();
                for (int i = 1; i <= e.getAsJsonObject().get("weeks").getAsInt(); i++) {
                    weeks.add("" + i);
                }
                out.add(map("xqcode", str(e.getAsJsonObject(), "xqcode"), "xqname", str(e.getAsJsonObject(), "xqname"), "weeklist", weeks));
            }
            return ok(map("datalist", out));
        });
        // web pages (WebView GETs, no token)
        s.open(W + "showScoreeveryday.html", (p, f, u) -> scorePage(s, p.get("date"), m -> str(m, "playdate").equals(p.get("date"))));
        s.open(W + "showScoreeveryweek.html", (p, f, u) -> scorePage(s, "第" + p.get("week") + "周",
                m -> str(m, "week").equals(p.get("week")) && str(m, "xqcode").equals(p.get("xqcode"))));
        s.open(W + "weeklationapp.html", (p, f, u) -> "<html><body><h3>值周职责</h3><p>每日检查文明纪律与卫生保洁，如实录入加减分并写日总结。</p></body></html>");
    }

    private static JsonObject term(StubServer s) {
        for (JsonElement e : s.list("dutyTerms")) {
            if (e.getAsJsonObject().has("week")) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean reviewed(StubServer s, String xqcode, String week) {
        return !s.where("dutyReviewedWeeks", r -> str(r, "xqcode").equals(xqcode) && str(r, "week").equals(week)).isEmpty();
    }

    /** sums of the good ([0] of animalTypes) and the bad scores of the marks kept */
    private static int[] score(StubServer s, Predicate<JsonObject> keep) {
        String good = str(s.list("animalTypes").get(0).getAsJsonObject(), "animalType");
        int[] sum = new int[2];
        for (JsonObject m : s.where("dutyMarks", keep)) {
            sum[str(m, "aType").equals(good) ? 0 : 1] += Integer.parseInt(str(m, "score"));
        }
        return sum;
    }

    private static Object saveMark(StubServer s, Map<String, String> p, Map<String, String> f, JsonObject u, boolean big) {
        JsonObject term = term(s);
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            if (f.containsKey("attanch" + i)) {
                urls.add(f.get("attanch" + i));
            }
        }
        s.list("dutyMarks").add(json(map("messageid", UUID.randomUUID().toString(), "userId", str(u, "id"),
                "big", big, "campusCode", p.get("campusCode"), "campusName", p.get("campusName"), "gradeId", p.get("gradeId"),
                "gradename", p.get("gradename"), "classId", p.get("classId"), "classname", p.get("classname"),
                "aType", p.get("aType"), "animalName", p.get("animalName"),
                "purl", str(s.find("animalTypes", "animalType", p.get("aType")), "purl"), "check", p.get("check"),
                "score", p.get("sscore"), "reason", p.get("reason"), "urls", urls, "playdate", LocalDate.now().toString(),
                "week", str(term, "week"), "xqcode", str(term, "xqcode"))));
        return ok(null);
    }

    /** own marks of that type (daily: of that date); a leader (power "1") sees everyone's */
    private static Object markList(StubServer s, Map<String, String> p, JsonObject u, boolean big) {
        List<Object> out = new ArrayList<>();
        for (JsonObject m : page(s.where("dutyMarks", m -> m.get("big").getAsBoolean() == big && str(m, "aType").equals(p.get("aType"))
                && (big || str(m, "playdate").equals(p.get("date")))
                && ("1".equals(p.get("userType")) || str(m, "userId").equals(str(u, "id")))), p.get("page"), number(p.get("pageSize"), 15))) {
            out.add(map("messageid", str(m, "messageid"), "classname", str(m, "classname"), "playdate", str(m, "playdate"),
                    "animalName", str(m, "animalName"), "purl", str(m, "purl"), "checkType", str(m, "check")));
        }
        return ok(map("datalist", out));
    }

    private static Object markDetail(StubServer s, Map<String, String> p) {
        JsonObject m = s.find("dutyMarks", "messageid", p.get("messageid"));
        return ok(map("animalName", str(m, "animalName"), "playdate", str(m, "playdate"),
                "classname", str(m, "classname"), "gradename", str(m, "gradename"), "campusname", str(m, "campusName"),
                "checkType", str(m, "check"), "score", str(m, "score"), "reason", str(m, "reason"), "urls", m.get("urls")));
    }

    private static String scorePage(StubServer s, String title, Predicate<JsonObject> keep) {
        StringBuilder html = new StringBuilder("<html><body><h3>" + title + "</h3><table><tr><th>班级</th><th>加分</th><th>减分</th><th>总分</th></tr>");
        for (JsonElement e : s.list("classes")) {
            String id = str(e.getAsJsonObject(), "id");
            int[] sum = score(s, m -> keep.test(m) && str(m, "classId").equals(id));
            html.append("<tr><td>").append(str(e.getAsJsonObject(), "name")).append("</td><td>").append(sum[0])
                    .append("</td><td>").append(sum[1]).append("</td><td>").append(sum[0] - sum[1]).append("</td></tr>");
        }
        return html.append("</table></body></html>").toString();
    }
}
