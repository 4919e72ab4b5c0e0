/*
 * Immutable group of id, title and image for a shared item. All three are fixed in the constructor
 * and exposed only through getters.
 */
package cn.ixsario.zhxy.bean;

/**
 * 分享到聊天的内容：id、标题、图片
 */
public class ShareVideo {
    private String videoId;
    /**
     * The field and its getter keep the spelling videotilte as it stands.
     */
    private String videotilte;
    private String videoImage;

    public ShareVideo(String videoId, String videotilte, String videoImage) {
        this.videoId = videoId;
        this.videotilte = videotilte;
        this.videoImage = videoImage;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideotilte() {
        return videotilte;
    }

    public String getVideoImage() {
        return videoImage;
    }
}
