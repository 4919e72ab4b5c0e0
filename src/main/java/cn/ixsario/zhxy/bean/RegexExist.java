/*
 * Holds an int item with a condition string and a regex string, all public and set by the
 * constructor.
 */
package cn.ixsario.zhxy.bean;

public class RegexExist {
    public int item;
    public String condition;
    public String regex;

    public RegexExist( int item , String condition , String regex ){
        this.item = item;
        this.condition = condition;
        this.regex = regex;
    }
}
