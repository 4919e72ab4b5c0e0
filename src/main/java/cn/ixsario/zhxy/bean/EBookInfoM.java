/*
 * Holds one e-book's descriptive strings (name, author, type name, time, intro, cover image) and
 * its chapter list. Each chapter pairs a name with the url it is loaded from.
 */
package cn.ixsario.zhxy.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一本电子书的详情和章节下载地址
 */
public class EBookInfoM {
    private String id;
    private String name;
    private String author;
    private String typeName;
    private String time;
    private String intro;
    private String backImg;
    /**
     * Starts as an empty list, so getChapters on a fresh object is never null, and a book without
     * chapters iterates zero times.
     */
    private List<ChaptersBean> chapters = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTime() {
        return time;
    }

    public String getIntro() {
        return intro;
    }

    public String getBackImg() {
        return backImg;
    }

    public List<ChaptersBean> getChapters() {
        return chapters;
    }

    /**
     * One chapter entry: name is its title and url is its address. Both are read-only.
     */
    public static class ChaptersBean {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
