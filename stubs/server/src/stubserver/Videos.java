// Stand-in paths of the online video part: categories, the video list and one video's detail (with the file it plays), comments.
package stubserver;

import com.google.gson.JsonObject;

import static stubserver.StubServer.error;
import static stubserver.StubServer.json;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;
import static stubserver.StubServer.time;

class Videos {
    static void install(StubServer s) {
        // a first-level category has no parentId; a video belongs to a second-level one
        s.on("getVideoFirstCates.html", (p, f, u) -> ok(map("videoCates", s.where("videoCates", c -> str(c, "parentId").isEmpty()))));
        s.on("getVideoSecondCates.html", (p, f, u) -> ok(map("videoCates", s.where("videoCates", c -> str(c, "parentId").equals(p.get("parentId"))))));
        s.on("getVideoList.html", (p, f, u) -> ok(map("videos", p.getOrDefault("cateId", "").isEmpty() ? s.list("videos")
                : s.where("videos", v -> str(v, "cateId").equals(p.get("cateId"))))));
        s.on("getVideoDetail.html", (p, f, u) -> {
            JsonObject video = s.find("videos", "id", p.get("videoId"));
            if (video == null) {
                return error(404, "视频不存在");
            }
            video.addProperty("broadcastNum", String.valueOf(Integer.parseInt(str(video, "broadcastNum")) + 1));
            return ok(video);
        });
        s.on("addComment.html", (p, f, u) -> {
            if (s.find("videos", "id", p.get("videoId")) == null) {
                return error(404, "视频不存在");
            }
            s.list("videoComments").add(json(map("videoId", p.get("videoId"), "nick", p.get("nick"),
                    "datetime", time(System.currentTimeMillis()), "comment", p.get("content"))));
            return ok(null);
        });
        s.on("getVideoComments.html", (p, f, u) -> ok(map("comments", s.where("videoComments", c -> str(c, "videoId").equals(p.get("videoId"))))));
    }
}
