/*
 * Video detail with nine public string fields, read directly because there are no getters.
 */
package cn.ixsario.zhxy.bean;

/**
 * 一个视频的详情：简介页的各项和播放地址
 */
public class VideoDetailEntity extends BaseBean<VideoDetailEntity.DataBean> {

    public static class DataBean {
        public String title, uploader, jobTitle, broadcastNum, videoTime, updatime, descript, head, url;
    }
}
