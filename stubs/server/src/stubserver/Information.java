// Stand-in paths of the 资讯 tab: types, lists, detail pages, the user's praise/collect/report, comments and their praise.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.error;
import static stubserver.StubServer.json;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;

class Information {
    static final int PAGE = 10;

    static void install(StubServer s) {
        s.on("getInformationAndType.html", (p, f, u) -> ok(map("types", s.list("informationTypes"))));
        s.on("getInformationList.html", (p, f, u) -> ok(map("informations",
                page(s.where("informations", i -> str(i, "type").equals(p.get("type"))), p.get("page"), PAGE))));
        // reading a detail counts a view; isPraise/isCollect are the user's own; the page is served here
        s.on("informationDetail.html", (p, f, u) -> {
            JsonObject info = s.find("informations", "id", p.get("informationId"));
            info.addProperty("viewNum", info.get("viewNum").getAsInt() + 1);
            String id = str(info, "id");
            return ok(map("title", str(info, "title"), "head", str(info, "head"),
                    "actionPath", s.url() + StubServer.PREFIX + "information.html?id=" + id,
                    "isPraise", has(info, "praisedBy", u) ? 1 : 0, "isCollect", has(info, "collectedBy", u) ? 1 : 0,
                    "praiseNum", set(info, "praisedBy").size(), "commentNum", comments(s, id).size()));
        });
        s.open("information.html", (p, f, u) -> "<html><body><h1>" + str(s.find("informations", "id", p.get("id")), "title")
                + "</h1></body></html>");
        s.on("updateInformationPraise.html", (p, f, u) -> toggle(s.find("informations", "id", p.get("informationId")), "praisedBy", u));
        s.on("updateInformationCollect.html", (p, f, u) -> toggle(s.find("informations", "id", p.get("informationId")), "collectedBy", u));
        // one report per user and information: a second one answers 601
        s.on("reportInformation.html", (p, f, u) -> {
            JsonObject info = s.find("informations", "id", p.get("informationId"));
            if (has(info, "reportedBy", u)) {
                return error(601, "已举报");
            }
            set(info, "reportedBy").add(str(u, "id"));
            s.list("informationReports").add(json(map("informationId", str(info, "id"),
                    "userId", str(u, "id"), "type", p.get("type"))));
            return ok(null);
        });
        // type "1" newest first, "2" most praised first
        s.on("getInformationCommentList.html", (p, f, u) -> {
            List<JsonObject> list = comments(s, p.get("informationId"));
            Comparator<JsonObject> newest = Comparator.comparingLong(c -> -c.get("createTime").getAsLong());
            list.sort("2".equals(p.get("type")) ? Comparator.<JsonObject>comparingInt(c -> -set(c, "praisedBy").size()).thenComparing(newest) : newest);
            List<Object> rows = new ArrayList<>();
            for (JsonObject c : page(list, p.get("page"), PAGE)) {
                JsonObject writer = s.find("users", "id", str(c, "userId"));
                rows.add(map("id", str(c, "id"), "userName", str(writer, "nickname"),
                        "userHead", str(writer, "head"), "content", str(c, "content"), "createTime", c.get("createTime"),
                        "praiseNum", set(c, "praisedBy").size(), "isPraise", has(c, "praisedBy", u) ? 1 : 0));
            }
            return ok(map("comments", rows));
        });
        s.on("updateInformationCommentPraise.html", (p, f, u) -> toggle(s.find("informationComments", "id", p.get("commentId")), "praisedBy", u));
        s.on("publishInformationComment.html", (p, f, u) -> {
            s.list("informationComments").add(json(map("id", "ic" + System.nanoTime(),
                    "informationId", p.get("informationId"), "userId", str(u, "id"), "content", p.get("content"),
                    "createTime", System.currentTimeMillis(), "praisedBy", new ArrayList<>())));
            return ok(null);
        });
    }

    private static List<JsonObject> comments(StubServer s, String informationId) {
        return s.where("informationComments", c -> str(c, "informationId").equals(informationId));
    }

    private static JsonArray set(JsonObject o, String name) {
        if (!o.has(name)) {
            o.add(name, new JsonArray());
        }
        return o.getAsJsonArray(name);
    }

    private static boolean has(JsonObject o, String name, JsonObject user) {
        return set(o, name).contains(new JsonPrimitive(str(user, "id")));
    }

    /** adds the user to the set or takes them out */
    private static Object toggle(JsonObject o, String name, JsonObject user) {
        JsonPrimitive id = new JsonPrimitive(str(user, "id"));
        if (!set(o, name).remove(id)) {
            set(o, name).add(id);
        }
        return ok(null);
    }
}
