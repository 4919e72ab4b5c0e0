/*
 * Holds a video list at data.videos. Each VideosBean keeps six string fields and can be written to
 * and rebuilt from a Parcel, so a whole list can be handed to another component.
 */
package cn.ixsario.zhxy.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 视频列表：data.videos
 */
public class VideoListEntity extends BaseBean<VideoListEntity.DataBean> {

    public static class DataBean {
        private List<VideosBean> videos;

        public List<VideosBean> getVideos() {
            return videos;
        }

        /**
         * 一个视频；可打包，搜索页拿到的是整张列表
         */
        public static class VideosBean implements Parcelable {
            private String id, title, descript, updatime, picture, uploader;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDescript() {
                return descript;
            }

            /** 毫秒时间戳 */
            public String getUpdatime() {
                return updatime;
            }

            public String getPicture() {
                return picture;
            }

            public String getUploader() {
                return uploader;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // All six fields go out as one string array in a fixed order, and null fields are
                // written as null elements.
                dest.writeStringArray(new String[]{id, title, descript, updatime, picture, uploader});
            }

            public static final Creator<VideosBean> CREATOR = new Creator<VideosBean>() {
                @Override
                public VideosBean createFromParcel(Parcel in) {
                    // The index positions must match the order written above: 0 id, 1 title, 2
                    // descript, 3 updatime, 4 picture, 5 uploader.
                    String[] s = in.createStringArray();
                    // Uses the implicit no-argument constructor and sets the private fields
                    // directly, which code inside the nested class is allowed to do.
                    VideosBean v = new VideosBean();
                    v.id = s[0];
                    v.title = s[1];
                    v.descript = s[2];
                    v.updatime = s[3];
                    v.picture = s[4];
                    v.uploader = s[5];
                    return v;
                }

                @Override
                public VideosBean[] newArray(int size) {
                    return new VideosBean[size];
                }
            };
        }
    }
}
