/*
 * One report reason with a selected flag that starts false; this class does not clear the other
 * reasons when one is selected.
 */
package cn.ixsario.zhxy.bean;

/**
 * 举报理由，单选
 */
public class Report {
    private String name;
    private boolean isselected;

    public Report(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isselected() {
        return isselected;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }
}
