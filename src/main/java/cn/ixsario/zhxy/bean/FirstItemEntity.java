/*
 * Maps the video category list, each category an id and a name, wrapped as data.videoCates.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 视频分类列表：data.videoCates
 */
public class FirstItemEntity extends BaseBean<FirstItemEntity.DataBean> {

    public static class DataBean {
        private List<VideoCatesBean> videoCates;

        public List<VideoCatesBean> getVideoCates() {
            return videoCates;
        }

        public static class VideoCatesBean {
            /**
             * Both fields are declared in one statement. They are strings with getters only.
             */
            private String id, cateName;

            public String getId() {
                return id;
            }

            public String getCateName() {
                return cateName;
            }
        }
    }
}
