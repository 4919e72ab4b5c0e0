/*
 * Collects chapter names and bodies as two parallel lists. Entry i of chapterName titles entry i
 * of chapter, so both must be appended together.
 */
package cn.ixsario.zhxy.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 截取出的章节名和对应正文，两个列表按序对应
 */
public class EBookCutInfo {
    /**
     * Both lists start empty, and the getters hand out the live lists for callers to fill.
     */
    private List<String> chapterName = new ArrayList<>();
    private List<String> chapter = new ArrayList<>();

    public List<String> getChapterName() {
        return chapterName;
    }

    public List<String> getChapter() {
        return chapter;
    }
}
