/*
 * A single public field that holds a date as text, with no parsing.
 */
package cn.ixsario.zhxy.bean;

public class DateTimeBean {
    public String date;

}
