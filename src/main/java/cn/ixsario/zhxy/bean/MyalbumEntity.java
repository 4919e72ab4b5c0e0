/*
 * A Serializable pair of one picture address and the date string of the post it belongs to.
 */
package cn.ixsario.zhxy.bean;

import java.io.Serializable;

/**
 * 相册里的一张图（完整地址）和它所在说说的日期
 */
public class MyalbumEntity implements Serializable {
    private String url;
    private String time;

    public String getUrl() { return url; }

    public String getTime() { return time; }
}
