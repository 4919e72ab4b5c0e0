/*
 * One entry on the home function grid, set up through setters. It holds a display name, a type,
 * two int image values, the class to open, whether the entry may be opened, an optional popup, and
 * the hint and badge texts.
 */
package cn.ixsario.zhxy.bean;

import cn.ixsario.zhxy.interfaces.PopupWindowInterface;

/**
 * 首页的一个功能：type 0 普通，1 常用，2 模块标题；hint 是点不开时的提示，infoHint 是角标数
 */
public class SchoolFMBean {
    private int id;
    private String name;
    private int type;
    /**
     * image and inverseImage are plain ints, and which one is shown is left to the caller.
     */
    private int image;
    private int inverseImage;
    /**
     * Class<?> accepts any class; nothing here checks what kind of class is stored.
     */
    private Class<?> activityClass;
    /**
     * usable defaults to false, so an entry stays unusable until setUsable(true) is called.
     */
    private boolean usable;
    private PopupWindowInterface popupWindow;
    private String hint;
    private String infoHint;
    /**
     * userId has a getter but no setter in this class.
     */
    private String userId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getInverseImage() {
        return inverseImage;
    }

    public void setInverseImage(int inverseImage) {
        this.inverseImage = inverseImage;
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }

    public void setActivityClass(Class<?> activityClass) {
        this.activityClass = activityClass;
    }

    public boolean isUsable() {
        return usable;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public PopupWindowInterface getPopupWindow() {
        return popupWindow;
    }

    public void setPopupWindow(PopupWindowInterface popupWindow) {
        this.popupWindow = popupWindow;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getInfoHint() {
        return infoHint;
    }

    public void setInfoHint(String infoHint) {
        this.infoHint = infoHint;
    }

    public String getUserId() {
        return userId;
    }
}
