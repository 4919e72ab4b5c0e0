// Stand-in paths of the friend circle: posts with pictures, likes and comments, the messages they leave their owners, covers, the album.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.StubServer.find;
import static stubserver.StubServer.json;
import static stubserver.StubServer.map;
import static stubserver.StubServer.newId;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;
import static stubserver.StubServer.time;

class Feed {
    /** posts per page of getPostList; messages per page of getNewMessages */
    static final int PAGE = 3, MESSAGE_PAGE = 10;

    static void install(StubServer s) {
        // posts: {id, userId, content, createTime, pics: [path], praises: [userId], comments: [{id, userId, commentedUserId, content}]}
        // newest first; messages: {id, ownerId, actorId, type 1 comment / 2 like, postId, commentId, content, time, read}
        s.on("getUserData.html", (p, f, u) -> {
            JsonObject o = user(s, p.get("userId"));
            return ok(map("cover", str(o, "cover"), "head", str(o, "head"), "name", str(o, "nickname")));
        });
        s.on("getPostList.html", (p, f, u) -> {
            JsonObject author = p.containsKey("userId") ? user(s, p.get("userId")) : null;
            List<Object> posts = new ArrayList<>();
            for (JsonObject post : page(s.where("posts", o -> author == null || str(o, "userId").equals(str(author, "id"))), p.get("page"), PAGE)) {
                posts.add(post(s, post, u));
            }
            return ok(map("posts", posts));
        });
        s.on("updatePraise.html", (p, f, u) -> {
            JsonObject post = s.find("posts", "id", p.get("postId"));
            JsonArray praises = post.getAsJsonArray("praises");
            boolean liked = praises.remove(u.get("id"));
            if (!liked) {
                praises.add(u.get("id"));
                message(s, post, u, 2, null);
            }
            return ok(map("isPraise", liked ? 0 : 1));
        });
        s.on("publishComment.html", (p, f, u) -> {
            JsonObject post = s.find("posts", "id", p.get("postId"));
            JsonObject comment = new JsonObject();
            comment.addProperty("id", newId("c"));
            comment.addProperty("userId", str(u, "id"));
            comment.addProperty("commentedUserId", p.getOrDefault("commentedUserId", ""));
            comment.addProperty("content", p.get("content"));
            post.getAsJsonArray("comments").add(comment);
            message(s, post, u, 1, comment);
            List<Object> comments = new ArrayList<>();
            comments.add(comment(s, post, comment));
            return ok(map("comments", comments));
        });
        s.on("deleteComment.html", (p, f, u) -> {
            for (JsonElement e : s.list("posts")) {
                JsonArray comments = e.getAsJsonObject().getAsJsonArray("comments");
                comments.remove(find(comments, "id", p.get("commentId")));
            }
            return ok(null);
        });
        s.on("deletePost.html", (p, f, u) -> {
            s.list("posts").remove(s.find("posts", "id", p.get("postId")));
            return ok(null);
        });
        s.on("messageNumShow.html", (p, f, u) -> {
            int number = 0;
            String head = "";
            for (JsonObject m : messages(s, u)) {
                if (!m.get("read").getAsBoolean()) {
                    head = number++ == 0 ? str(s.find("users", "id", str(m, "actorId")), "head") : head;
                }
            }
            return ok(map("number", number, "head", head));
        });
        // the first page marks all of them read
        s.on("getNewMessages.html", (p, f, u) -> {
            List<Object> rows = new ArrayList<>();
            List<JsonObject> mine = messages(s, u);
            for (JsonObject m : page(mine, p.get("page"), MESSAGE_PAGE)) {
                JsonObject actor = s.find("users", "id", str(m, "actorId")), post = s.find("posts", "id", str(m, "postId"));
                boolean deleted = m.get("type").getAsInt() == 1 && (post == null || find(post.getAsJsonArray("comments"), "id", str(m, "commentId")) == null);
                rows.add(map("commentUserHead", str(actor, "head"), "commentUserName", str(actor, "nickname"),
                        "commentContent", str(m, "content"), "time", str(m, "time"), "type", m.get("type"), "isDel", deleted ? 1 : 0,
                        "postPic", post == null || post.getAsJsonArray("pics").size() == 0 ? "" : post.getAsJsonArray("pics").get(0).getAsString(),
                        "content", str(post, "content")));
            }
            if ("1".equals(p.get("page"))) {
                mine.forEach(m -> m.addProperty("read", true));
            }
            return ok(map("messages", rows));
        });
        s.on("uploadCover.html", (p, f, u) -> {
            u.addProperty("cover", f.get("attach"));
            return ok(null);
        });
        // the pictures of my posts, newest first, each with its post's day
        s.on("getMyAlbum.html", (p, f, u) -> {
            List<Object> pictures = new ArrayList<>();
            for (JsonElement e : s.list("posts")) {
                JsonObject post = e.getAsJsonObject();
                if (str(post, "userId").equals(str(u, "id"))) {
                    for (JsonElement pic : post.getAsJsonArray("pics")) {
                        pictures.add(map("url", "http://image-store.example/" + pic.getAsString(), "time", str(post, "createTime").substring(0, 10)));
                    }
                }
            }
            return ok(pictures);
        });
    }

    /** a user by id, or by IM id (the person card knows only that one for contacts) */
    static JsonObject user(StubServer s, String idOrBcId) {
        JsonObject o = s.find("users", "id", String.valueOf(idOrBcId));
        return o != null ? o : s.find("users", "bcId", String.valueOf(idOrBcId));
    }

    private static Map<String, Object> post(StubServer s, JsonObject post, JsonObject viewer) {
        JsonObject author = s.find("users", "id", str(post, "userId"));
        List<Object> comments = new ArrayList<>(), pics = new ArrayList<>();
        for (JsonElement c : post.getAsJsonArray("comments")) {
            comments.add(comment(s, post, c.getAsJsonObject()));
        }
        for (JsonElement pic : post.getAsJsonArray("pics")) {
            pics.add(map("url", pic.getAsString()));
        }
        JsonArray praises = post.getAsJsonArray("praises");
        return map("id", str(post, "id"), "userId", str(post, "userId"), "userName", str(author, "nickname"),
                "head", str(author, "head"), "content", str(post, "content"), "createTime", str(post, "createTime"),
                "praiseNum", praises.size(), "isPraise", praises.contains(viewer.get("id")) ? 1 : 0, "comments", comments, "pics", pics);
    }

    /** a comment as the app reads it; the commented user's fields only on a reply */
    private static Map<String, Object> comment(StubServer s, JsonObject post, JsonObject c) {
        JsonObject target = s.find("users", "id", str(c, "commentedUserId"));
        return map("id", str(c, "id"), "postId", str(post, "id"), "userId", str(c, "userId"),
                "userName", str(s.find("users", "id", str(c, "userId")), "nickname"), "content", str(c, "content"),
                "commentedUserId", target == null ? null : str(target, "id"), "commentedUserName", target == null ? null : str(target, "nickname"));
    }

    /** tells the post's owner about a like or a comment by someone else */
    private static void message(StubServer s, JsonObject post, JsonObject actor, int type, JsonObject comment) {
        if (str(post, "userId").equals(str(actor, "id"))) {
            return;
        }
        s.list("messages").add(json(map("id", UUID.randomUUID().toString(), "ownerId", str(post, "userId"),
                "actorId", str(actor, "id"), "type", type, "postId", str(post, "id"), "commentId", str(comment, "id"),
                "content", str(comment, "content"), "time", time(System.currentTimeMillis()), "read", false)));
    }

    /** my messages, newest first */
    private static List<JsonObject> messages(StubServer s, JsonObject owner) {
        List<JsonObject> l = s.where("messages", m -> str(m, "ownerId").equals(str(owner, "id")));
        Collections.reverse(l);
        return l;
    }
}
