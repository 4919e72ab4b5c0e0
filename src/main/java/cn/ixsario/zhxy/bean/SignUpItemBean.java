/*
 * Describes one field of a sign-up form, which setters configure and whose value the user's entry
 * fills.
 */
package cn.ixsario.zhxy.bean;

/**
 * 报名表的一项：标题、提交键、提示、值、可选项、类型（0 输入 1 选择 2 日期 3 是否）、是否必填、校验
 */
public class SignUpItemBean {
    private String name_text;
    /**
     * name_key is the key under which value is submitted, while name_text is only shown.
     */
    private String name_key;
    private String hint;
    private String value;
    /**
     * fields lists the choices for the select type. getFields and setFields pass the array itself,
     * not a copy.
     */
    private String[] fields;
    private int type;
    /**
     * need defaults to false, so a field is optional until setNeed(true) is called.
     */
    private boolean need;
    /**
     * regex is null when no check is set.
     */
    private RegexExist regex;

    public String getName_text() {
        return name_text;
    }

    public void setName_text(String name_text) {
        this.name_text = name_text;
    }

    public String getName_key() {
        return name_key;
    }

    public void setName_key(String name_key) {
        this.name_key = name_key;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String[] getFields() {
        return fields;
    }

    public void setFields(String[] fields) {
        this.fields = fields;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isNeed() {
        return need;
    }

    public void setNeed(boolean need) {
        this.need = need;
    }

    public RegexExist getRegex() {
        return regex;
    }

    public void setRegex(RegexExist regex) {
        this.regex = regex;
    }
}
