/*
 * Describes one bottom-bar tab: a label, the two images and the two text colours to switch
 * between, and whether the tab is currently checked. The view picks the checked or unchecked pair
 * according to checked.
 */
package cn.ixsario.zhxy.bean;

/**
 * 主界面底栏的一项
 */
public class ControllerBean {
    private String name;
    private boolean checked;
    /**
     * Each int here is paired with its UnChecked counterpart, and checked decides which of the two
     * is used.
     */
    private int imageChecked;
    private int imageUnChecked;
    private int textColorChecked;
    private int textColorUnChecked;
    private String hint;

    /**
     * The constructor sets neither checked nor hint, so every tab starts unchecked with a null
     * hint.
     */
    public ControllerBean(String name, int imageChecked, int imageUnChecked, int textColorChecked, int textColorUnChecked) {
        this.name = name;
        this.imageChecked = imageChecked;
        this.imageUnChecked = imageUnChecked;
        this.textColorChecked = textColorChecked;
        this.textColorUnChecked = textColorUnChecked;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getImageChecked() {
        return imageChecked;
    }

    public int getImageUnChecked() {
        return imageUnChecked;
    }

    public int getTextColorChecked() {
        return textColorChecked;
    }

    public int getTextColorUnChecked() {
        return textColorUnChecked;
    }

    public String getHint() {
        return hint;
    }
}
