/*
 * A read-only record for one mailbox letter: title, sender and contact fields, text, a list of
 * picture addresses, a category code, type, creation timestamp and separate received and send
 * status strings.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 一封信箱邮件；pic 为图片完整地址，xxStyle "1".."5" 为类别
 */
public class EmailInfoBean {
    private String id;
    private String title;
    private String email;
    private String phoneNumber;
    private String content;
    /**
     * There is no default, so a letter without pictures may read as null rather than an empty
     * list.
     */
    private List<String> pic;
    /**
     * Held as a string, so callers compare with equals("1") and similar rather than numerically.
     */
    private String xxStyle;
    private String sendName;
    private String type;
    private long createTime;
    /**
     * The receiving side's status and the sending side's status are kept in separate fields and
     * can differ for the same letter.
     */
    private String receivedStatus;
    private String sendStatus;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getContent() {
        return content;
    }

    public List<String> getPic() {
        return pic;
    }

    public String getXxStyle() {
        return xxStyle;
    }

    public String getSendName() {
        return sendName;
    }

    public String getType() {
        return type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getReceivedStatus() {
        return receivedStatus;
    }

    public String getSendStatus() {
        return sendStatus;
    }
}
