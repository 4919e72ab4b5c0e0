/*
 * A mutable holder for one chapter's order number, title and body text, all filled through setters
 * after construction.
 */
package cn.ixsario.zhxy.bean;

/**
 * 读出的一章：序号、标题、正文
 */
public class EBookChapter {
    /**
     * Stays 0 until setOrder is called.
     */
    private int order;
    private String title;
    private String content;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
