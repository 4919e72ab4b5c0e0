/*
 * Groups one named module with its function entries. getFmBeams returns the stored array itself,
 * so changes made through it affect this object.
 */
package cn.ixsario.zhxy.bean;

/**
 * 首页功能的一个模块：模块名和其中的功能
 */
public class SchoolFMBeans {
    private String name;
    private SchoolFMBean[] fmBeams;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SchoolFMBean[] getFmBeams() {
        return fmBeams;
    }

    public void setFmBeams(SchoolFMBean[] fmBeams) {
        this.fmBeams = fmBeams;
    }
}
