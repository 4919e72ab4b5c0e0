// Stand-in paths of the school home: banners, notices and articles (the school's and a child's class's), article pages, the duty week, red dots.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;

class School {
    static final int NOTICE_PAGE = 3;
    static final int ARTICLE_PAGE = 4;

    static void install(StubServer s) {
        // a teacher's home shows what is for the whole school; notices page with "page" (NoticeListActivity)
        s.on("index.html", (p, f, u) -> home(s, "", p.get("page")));
        // a parent's home for one child adds that child's class
        s.on("getChildIndex.html", (p, f, u) -> home(s, str(s.find("students", "id", p.get("userId")), "classId"), "1"));
        // all school articles, ARTICLE_PAGE at a time; past the end no articles at all
        s.on("getArticleList.html", (p, f, u) -> {
            List<JsonObject> page = page(withUrl(where(s, "articles", "")), p.get("page"), ARTICLE_PAGE);
            return ok(map("articles", page.isEmpty() ? null : page));
        });
        s.open("article.html", (p, f, u) -> {
            JsonObject a = s.find("articles", "id", p.get("id"));
            return "<html><body><h1>" + str(a, "title") + "</h1><p>" + str(a, "content") + "</p></body></html>";
        });
        // 网校: the school's online-school page, its courses from the video library
        s.on("webcast.html", (p, f, u) -> {
            StringBuilder html = new StringBuilder("<html><body><h1>网校</h1><ul>");
            for (JsonElement v : s.list("videos")) {
                html.append("<li>").append(str(v.getAsJsonObject(), "title")).append(" - ").append(str(v.getAsJsonObject(), "uploader")).append("</li>");
            }
            return html.append("</ul></body></html>").toString();
        });
        // type 15 = the approvals waiting for this teacher, as 我的审批 (lcsplb.html, isCheck 0) lists them
        s.on("getAppRedDotNotices.html", (p, f, u) -> {
            int n = u.get("userType").getAsInt() == StartChain.TEACHER ? s.where("approvals", r -> Approvals.waitsFor(r, u)).size() : 0;
            return ok(map("datalist", new Object[]{map("type", "15", "number", String.valueOf(n))}));
        });
    }

    private static Object home(StubServer s, String classId, String page) {
        return ok(map("banners", map("banners", s.list("banners")),
                "notices", map("notices", page(where(s, "notices", classId), page, NOTICE_PAGE)),
                "articles", map("articles", withUrl(where(s, "articles", classId)))));
    }

    /** articles with the address of their page */
    private static List<JsonObject> withUrl(List<JsonObject> articles) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : articles) {
            JsonObject article = a.deepCopy();
            article.addProperty("url", "http://www.campus.example" + StubServer.PREFIX + "article.html?id=" + str(article, "id"));
            out.add(article);
        }
        return out;
    }

    /** the entries for the whole school plus those of classId, newest first */
    private static List<JsonObject> where(StubServer s, String list, String classId) {
        List<JsonObject> out = s.where(list, e -> str(e, "classId").isEmpty() || str(e, "classId").equals(classId));
        Collections.reverse(out);
        return out;
    }
}
