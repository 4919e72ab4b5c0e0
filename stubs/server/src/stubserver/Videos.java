// Stand-in paths of the online video part: categories, the video list and one video's detail (with the file it plays), comments.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static stubserver.StubServer.error;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

class Videos {
    static void install(StubServer s) {
        // a first-level category has no parentId; a video belongs to a second-level one
        s.on("getVideoFirstCates.html", (p, f, u) -> ok(map("videoCates", where(s, "videoCates", "parentId", ""))));
        s.on("getVideoSecondCates.html", (p, f, u) -> ok(map("videoCates", where(s, "videoCates", "parentId", p.get("parentId")))));
        s.on("getVideoList.html", (p, f, u) -> ok(map("videos", param(p, "cateId").isEmpty() ? s.list("videos")
                : where(s, "videos", "cateId", p.get("cateId")))));
        s.on("getVideoDetail.html", (p, f, u) -> {
            JsonObject video = s.find("videos", "id", param(p, "videoId"));
            if (video == null) {
                return error(404, "视频不存在");
            }
            video.addProperty("broadcastNum", String.valueOf(Integer.parseInt(str(video, "broadcastNum")) + 1));
            return ok(video);
        });
        s.on("addComment.html", (p, f, u) -> {
            if (s.find("videos", "id", param(p, "videoId")) == null) {
                return error(404, "视频不存在");
            }
            s.list("videoComments").add(StubServer.GSON.toJsonTree(map("videoId", p.get("videoId"), "nick", p.get("nick"),
                    "datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "comment", p.get("content"))));
            return ok(null);
        });
        s.on("getVideoComments.html", (p, f, u) -> ok(map("comments", where(s, "videoComments", "videoId", p.get("videoId")))));
    }

    private static JsonArray where(StubServer s, String list, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list(list)) {
            if (str(e.getAsJsonObject(), field).equals(String.valueOf(value))) {
                out.add(e);
            }
        }
        return out;
    }

    private static String param(Map<String, String> p, String key) {
        return p.get(key) == null ? "" : p.get(key);
    }
}
