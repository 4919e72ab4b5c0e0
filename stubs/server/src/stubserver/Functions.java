// Stand-in paths of the class functions: homework, student leave, mailboxes, roll call, questionnaires, parent class, growth footprint, timetable.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import static stubserver.StubServer.error;
import static stubserver.StubServer.find;
import static stubserver.StubServer.json;
import static stubserver.StubServer.map;
import static stubserver.StubServer.newId;
import static stubserver.StubServer.number;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.pairs;
import static stubserver.StubServer.str;
import static stubserver.StubServer.time;

class Functions {
    static final int PAGE_SIZE = 10;
    /** homework and mail pictures: the app puts this host before the stored key */
    static final String IMAGES = "http://oss-images.example/";
    /** the pages the web views open (any host: the app rewrites it) */
    static final String PAGES = "http://app.example" + StubServer.PREFIX;
    static final String[] WEEK = {"", "星期一", "星期二", "星期三", "星期四", "星期五"};

    static void install(StubServer s) {
        homework(s);
        leave(s);
        mail(s);
        rollCall(s);
        questionnaire(s);
        parentClass(s);
        // a parent's child's growth footprints, newest first
        s.on("getGrowthList.html", (p, f, u) -> {
            List<JsonObject> rows = s.where("growths", g -> str(g, "studentId").equals(p.get("userId")));
            return ok(map("growthList", page(rows, p.get("page"), PAGE_SIZE), "totalPage", String.valueOf((rows.size() + PAGE_SIZE - 1) / PAGE_SIZE)));
        });
        // the lessons of a teacher's classes or of a parent's children's classes
        s.on("getClassTimetable.html", (p, f, u) -> {
            List<Object> rows = new ArrayList<>();
            for (JsonObject l : s.where("lessons", l -> ownClass(s, u, str(l, "classId")))) {
                rows.add(map("className", str(s.find("classes", "id", str(l, "classId")), "name"), "week", WEEK[l.get("week").getAsInt()],
                        "section", str(l, "section"), "course", str(s.find("courses", "id", str(l, "courseId")), "name")));
            }
            return ok(rows);
        });
    }

    private static void homework(StubServer s) {
        s.on("homeworkGetClass.html", (p, f, u) -> {
            List<Object> classes = new ArrayList<>();
            for (JsonObject c : s.where("classes", c -> str(c, "headTeacherId").equals(str(u, "id")))) {
                classes.add(map("id", str(c, "id"), "code", str(c, "id"), "classname", str(c, "name"), "gradeName", str(c, "gradeName"),
                        "classSize", students(s, str(c, "id")).size(), "campusName", str(s.find("campuses", "id", str(c, "campusId")), "name")));
            }
            return ok(map("classes", classes));
        });
        s.on("homeworkGetCourse.html", (p, f, u) -> ok(map("courses", s.list("courses"))));
        s.on("saveHomework.html", (p, f, u) -> {
            JsonObject h = json(map("id", newId("h"), "classId", p.get("classId"), "teacherId", str(u, "id"), "courseId", p.get("courseId"),
                    "content", p.get("content"), "startTime", p.get("startTime"), "endTime", p.get("endTime"), "createTime", System.currentTimeMillis(),
                    "p1", f.getOrDefault("img1", ""), "p2", f.getOrDefault("img2", ""), "p3", f.getOrDefault("img3", ""), "readers", new JsonArray()));
            s.list("homeworks").add(h);
            return ok(map("id", str(h, "id")));
        });
        s.on("getHomeworkList.html", (p, f, u) -> {
            List<Object> rows = new ArrayList<>();
            for (JsonObject h : page(newest(s.where("homeworks", h -> str(h, "teacherId").equals(str(u, "id")))), p.get("page"), PAGE_SIZE)) {
                rows.add(map("id", str(h, "id"), "className", str(s.find("classes", "id", str(h, "classId")), "name"),
                        "time", time(h.get("createTime").getAsLong()), "content", str(h, "content")));
            }
            return ok(map("homeworks", rows));
        });
        s.on("deleteHomeworks.html", (p, f, u) -> {
            List<String> ids = Arrays.asList(p.getOrDefault("ids", "").split(","));
            remove(s, "homeworks", h -> ids.contains(str(h, "id")));
            return ok(null);
        });
        s.on("homeworkDetail.html", (p, f, u) -> {
            JsonObject h = s.find("homeworks", "id", p.get("homeworkId"));
            return ok(map("homework", map("p1", str(h, "p1"), "p2", str(h, "p2"), "p3", str(h, "p3"), "content", str(h, "content"),
                    "startTime", str(h, "startTime"), "endTime", str(h, "endTime"), "courseName", str(s.find("courses", "id", str(h, "courseId")), "name"),
                    "unReadNum", String.valueOf(students(s, str(h, "classId")).size() - h.getAsJsonArray("readers").size()))));
        });
        // the class's students who have not opened the homework yet
        s.on("getNoReadList.html", (p, f, u) -> {
            JsonObject h = s.find("homeworks", "id", p.get("homeworkId"));
            List<String> names = new ArrayList<>();
            for (JsonObject st : students(s, str(h, "classId"))) {
                if (!h.getAsJsonArray("readers").contains(st.get("id"))) {
                    names.add(str(st, "name"));
                }
            }
            return ok(names);
        });
        s.on("getChildHomeworkType.html", (p, f, u) -> ok(map("course",
                pairs(s.where("courses", c -> !childHomework(s, p.get("userId"), str(c, "id")).isEmpty()), "id", "name"))));
        s.on("getChildHomework.html", (p, f, u) -> {
            List<Object> rows = new ArrayList<>();
            for (JsonObject h : page(newest(childHomework(s, p.get("userId"), p.getOrDefault("courseId", ""))), p.get("page"), PAGE_SIZE)) {
                rows.add(map("id", str(h, "id"), "createTime", str(h, "createTime"), "content", str(h, "content"),
                        "isFinish", parse(str(h, "endTime")) < System.currentTimeMillis() ? 1 : 0));
            }
            return ok(map("homeworks", rows));
        });
        // opening a homework marks it read for the child
        s.on("getChildHomeworkDetail.html", (p, f, u) -> {
            JsonObject h = s.find("homeworks", "id", p.get("homeworkId"));
            String child = p.get("userId");
            JsonArray readers = h.getAsJsonArray("readers");
            if (!readers.contains(json(child))) {
                readers.add(child);
            }
            List<String> names = new ArrayList<>();
            for (JsonElement r : readers) {
                names.add(str(s.find("students", "id", r.getAsString()), "name"));
            }
            return ok(map("homework", map("p1", str(h, "p1"), "p2", str(h, "p2"), "p3", str(h, "p3"), "content", str(h, "content"),
                    "endTime", str(h, "endTime"), "courseName", str(s.find("courses", "id", str(h, "courseId")), "name"),
                    "teacherName", str(s.find("users", "id", str(h, "teacherId")), "name"), "time", time(h.get("createTime").getAsLong()), "names", names)));
        });
    }

    private static void leave(StubServer s) {
        s.on("teacherGetLeaveList.html", (p, f, u) -> {
            boolean pending = "1".equals(p.get("type"));
            List<Object> rows = new ArrayList<>();
            for (JsonObject l : page(s.where("leaves", l -> (l.get("isAgree").getAsInt() == 0) == pending
                    && headsClass(s, u, str(s.find("students", "id", str(l, "studentId")), "classId"))), p.get("page"), PAGE_SIZE)) {
                rows.add(map("id", str(l, "id"), "studentName", str(s.find("students", "id", str(l, "studentId")), "name"),
                        "time", str(l, "time"), "isAgree", l.get("isAgree")));
            }
            return ok(map("leaves", rows));
        });
        s.on("teacherGetLeaveDetail.html", (p, f, u) -> {
            JsonObject l = s.find("leaves", "id", p.get("leaveId"));
            return ok(map("leave", map("type", l.get("type"), "startTime", str(l, "startTime"),
                    "endTime", str(l, "endTime"), "day", str(l, "day"), "reason", str(l, "reason"), "advice", str(l, "advice"))));
        });
        s.on("teacherDelLeave.html", (p, f, u) -> {
            JsonObject l = s.find("leaves", "id", p.get("leaveId"));
            if (l.get("isAgree").getAsInt() != 0) {
                return error(500, "该请假已审批");
            }
            l.addProperty("isAgree", Integer.parseInt(p.get("isAgree")));
            l.addProperty("advice", p.get("advice"));
            return ok(null);
        });
    }

    private static void mail(StubServer s) {
        // 0 教育局 and 1 校长 go to the mailbox's owner, 2 班主任 to the head teacher of the sender's child
        s.on("sendXx.html", (p, f, u) -> {
            String type = p.getOrDefault("type", "");
            JsonObject box = s.find("mailboxes", "type", type);
            JsonObject child = u.has("children") ? s.find("students", "id", u.getAsJsonArray("children").get(0).getAsString()) : null;
            String receiver = "2".equals(type) ? str(s.find("classes", "id", str(child, "classId")), "headTeacherId") : str(box, "ownerId");
            if (receiver.isEmpty()) {
                return ok(map("result", "0", "msg", "该信箱暂无接收人"));
            }
            if (empty(p.get("title")) || empty(p.get("content"))) {
                return ok(map("result", "0", "msg", "请填写标题和内容"));
            }
            List<String> pics = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                if (f.containsKey("img" + i)) {
                    pics.add(IMAGES + f.get("img" + i));
                }
            }
            s.list("mails").add(json(map("id", newId("m"), "type", type, "title", p.get("title"), "content", p.get("content"),
                    "phoneNumber", p.get("phoneNumber"), "email", p.get("email"), "xxStyle", p.get("xxStyle"), "pic", pics,
                    "sendId", str(u, "id"), "sendName", str(u, "nickname"), "receiverId", receiver, "createTime", System.currentTimeMillis(),
                    "sendStatus", "1", "receivedStatus", "0")));
            return ok(map("result", "1", "msg", "发送成功"));
        });
        // type 1 = the user's inbox, 2 = what the user sent; newest first
        s.on("getXxList.html", (p, f, u) -> ok(newest(s.where("mails", m -> "1".equals(p.get("type"))
                ? str(m, "receiverId").equals(str(u, "id")) && !m.has("inDeleted")
                : str(m, "sendId").equals(str(u, "id")) && !m.has("outDeleted")))));
        s.on("readXx.html", (p, f, u) -> {
            JsonObject m = s.find("mails", "id", p.get("xxId"));
            if (str(m, "receiverId").equals(str(u, "id"))) {
                m.addProperty("receivedStatus", "1");
            }
            return ok(m);
        });
        // deleting hides the letter on the deleting side only
        s.on("deleteXx.html", (p, f, u) -> {
            JsonObject m = s.find("mails", "id", p.get("xxId"));
            m.addProperty(str(m, "receiverId").equals(str(u, "id")) ? "inDeleted" : "outDeleted", true);
            return ok(map("result", "1"));
        });
    }

    private static void rollCall(StubServer s) {
        s.on("getclassesbyid.html", (p, f, u) -> ok(pairs(s.where("classes", c -> headsClass(s, u, str(c, "id"))), "code", "name")));
        // type "2" = on an approved leave today, else "0" (present until the teacher marks otherwise)
        s.on("getclassstudents.html", (p, f, u) -> {
            List<Object> rows = new ArrayList<>();
            String today = LocalDate.now().toString();
            for (JsonObject st : students(s, p.get("classid"))) {
                boolean away = !s.where("leaves", l -> str(l, "studentId").equals(str(st, "id")) && l.get("isAgree").getAsInt() == 1
                        && str(l, "startTime").substring(0, 10).compareTo(today) <= 0
                        && str(l, "endTime").substring(0, 10).compareTo(today) >= 0).isEmpty();
                rows.add(map("id", str(st, "id"), "name", str(st, "name"), "type", away ? "2" : "0"));
            }
            return ok(rows);
        });
        // chidao / qingjia: comma-joined ids of the absent and of those on leave
        s.on("saverollcall.html", (p, f, u) -> {
            List<String> absent = Arrays.asList(p.getOrDefault("chidao", "").split(","));
            List<String> away = Arrays.asList(p.getOrDefault("qingjia", "").split(","));
            JsonArray marks = new JsonArray();
            int a = 0, q = 0;
            for (JsonObject st : students(s, p.get("classid"))) {
                String type = absent.contains(str(st, "id")) ? "1" : away.contains(str(st, "id")) ? "2" : "0";
                a += "1".equals(type) ? 1 : 0;
                q += "2".equals(type) ? 1 : 0;
                marks.add(json(map("id", str(st, "id"), "name", str(st, "name"), "type", type)));
            }
            JsonObject r = json(map("historyid", newId("r"), "classid", p.get("classid"), "allsum", String.valueOf(marks.size()),
                    "chidaosum", String.valueOf(a), "qingjiasum", String.valueOf(q), "date", LocalDate.now().toString(), "students", marks));
            s.list("rollcalls").add(r);
            return ok(map("historyid", str(r, "historyid")));
        });
        s.on("getrollcall.html", (p, f, u) -> {
            List<JsonObject> rows = s.where("rollcalls", r -> str(r, "classid").equals(p.get("classid")));
            Collections.reverse(rows);
            return ok(page(rows, p.get("page"), number(p.get("pagesize"), 15)));
        });
        s.on("getrollcalldetail.html", (p, f, u) -> ok(s.find("rollcalls", "historyid", p.get("historyid")).get("students")));
    }

    private static void questionnaire(StubServer s) {
        // isAll "1" = all, "0" = those the user has not answered; the page url carries the token
        s.on("getQnList.html", (p, f, u) -> {
            List<Object> rows = new ArrayList<>();
            for (JsonObject q : s.where("questionnaires", q -> "1".equals(p.get("isAll")) || answer(q, u) == null)) {
                rows.add(map("title", str(q, "title"), "date", str(q, "date"),
                        "url", PAGES + "qnPage.html?id=" + str(q, "id") + "&token=" + p.get("token")));
            }
            return ok(map("resultList", rows));
        });
        s.open("qnPage.html", (p, f, u) -> {
            JsonObject q = s.find("questionnaires", "id", p.get("id"));
            StringBuilder html = new StringBuilder("<html><body><h3>" + str(q, "title") + "</h3><form method=\"post\" action=\"answerQn.html\">"
                    + "<input type=\"hidden\" name=\"id\" value=\"" + str(q, "id") + "\"><input type=\"hidden\" name=\"token\" value=\""
                    + p.get("token") + "\"><p>" + str(q, "question") + "</p>");
            for (JsonElement o : q.getAsJsonArray("options")) {
                html.append("<label><input type=\"radio\" name=\"answer\" value=\"").append(o.getAsString()).append("\">")
                        .append(o.getAsString()).append("</label><br>");
            }
            return html.append("<input type=\"submit\" value=\"提交\"></form></body></html>").toString();
        });
        s.on("answerQn.html", (p, f, u) -> {
            JsonObject q = s.find("questionnaires", "id", p.get("id"));
            if (!q.getAsJsonArray("options").contains(json(p.get("answer")))) {
                return "<html><body>请选择一个答案</body></html>";
            }
            JsonObject old = answer(q, u);
            if (old != null) {
                q.getAsJsonArray("answers").remove(old);
            }
            q.getAsJsonArray("answers").add(json(map("userId", str(u, "id"), "answer", p.get("answer"))));
            return "<html><body>提交成功，谢谢参与</body></html>";
        });
    }

    private static void parentClass(StubServer s) {
        // the app asks for app//showSchLessonList.html (double slash), so the name starts with one
        s.on("/showSchLessonList.html", (p, f, u) -> {
            List<Object> rows = new ArrayList<>();
            for (JsonObject c : page(s.where("parentClasses", c -> true), p.get("page"), number(p.get("number"), 15))) {
                rows.add(map("parentClassId", str(c, "parentClassId"), "url", PAGES + "lessonPage.html?id=" + str(c, "parentClassId"),
                        "picture", str(c, "picture").isEmpty() ? null : str(c, "picture"), "title", str(c, "title"), "editor_name", str(c, "editor_name"),
                        "schTime", str(c, "schTime"), "content", str(c, "content"), "disTotal", String.valueOf(c.getAsJsonArray("talks").size()),
                        "readTotal", str(c, "readTotal")));
            }
            return ok(map("list", rows));
        });
        s.open("lessonPage.html", (p, f, u) -> {
            JsonObject c = s.find("parentClasses", "parentClassId", p.get("id"));
            c.addProperty("readTotal", c.get("readTotal").getAsInt() + 1);
            return "<html><body><h3>" + str(c, "title") + "</h3><p>" + str(c, "content") + "</p></body></html>";
        });
        s.on("talklist.html", (p, f, u) -> {
            JsonObject c = s.find("parentClasses", "parentClassId", p.get("parentClassId"));
            List<JsonObject> talks = new ArrayList<>();
            if (c != null) {
                c.getAsJsonArray("talks").forEach(t -> talks.add(0, t.getAsJsonObject()));
            }
            return ok(map("list", page(talks, p.get("page"), PAGE_SIZE)));
        });
        s.on("savetalk.html", (p, f, u) -> {
            JsonObject c = s.find("parentClasses", "parentClassId", p.get("parentClassId"));
            c.getAsJsonArray("talks").add(json(map("head", str(u, "head"), "talkname", str(u, "nickname"), "talk", p.get("strtalk"),
                    "time", time(System.currentTimeMillis()))));
            return ok(map("strmsg", "评论成功"));
        });
    }

    private static boolean isChild(JsonObject user, String child) {
        return user.has("children") && user.getAsJsonArray("children").contains(json(child));
    }

    static boolean headsClass(StubServer s, JsonObject user, String classId) {
        return str(s.find("classes", "id", classId), "headTeacherId").equals(str(user, "id")) && classId != null;
    }

    /** a teacher's class, or a class of the parent's children */
    private static boolean ownClass(StubServer s, JsonObject user, String classId) {
        if (headsClass(s, user, classId)) {
            return true;
        }
        for (JsonObject st : students(s, classId)) {
            if (isChild(user, str(st, "id"))) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> students(StubServer s, String classId) {
        return s.where("students", st -> str(st, "classId").equals(classId));
    }

    /** the homework of the child's class, of one course ("" = all) */
    private static List<JsonObject> childHomework(StubServer s, String child, String courseId) {
        String classId = str(s.find("students", "id", child), "classId");
        return s.where("homeworks", h -> str(h, "classId").equals(classId)
                && (empty(courseId) || str(h, "courseId").equals(courseId)));
    }

    private static JsonObject answer(JsonObject q, JsonObject user) {
        return find(q.getAsJsonArray("answers"), "userId", str(user, "id"));
    }

    private static void remove(StubServer s, String list, Predicate<JsonObject> test) {
        for (Iterator<JsonElement> it = s.list(list).iterator(); it.hasNext(); ) {
            if (test.test(it.next().getAsJsonObject())) {
                it.remove();
            }
        }
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        rows.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return rows;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** a homework time as the app's time picker writes it; unreadable = never */
    private static long parse(String time) {
        try {
            return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").parse(time).getTime();
        } catch (Exception e) {
            return Long.MAX_VALUE;
        }
    }
}
