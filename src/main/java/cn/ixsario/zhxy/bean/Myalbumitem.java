/*
 * Groups a list of MyalbumEntity records under one time string.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

public class Myalbumitem {
    public  String time1;
    public List<MyalbumEntity> myalbumitem;

    /**
     * Stores the given list reference as is, so later changes to it show through getMyalbumitem.
     */
    public Myalbumitem(String time,List<MyalbumEntity> item){
       this.time1=time;
       this.myalbumitem=item;
    }

    public List<MyalbumEntity> getMyalbumitem() {
        return myalbumitem;
    }

    public void setMyalbumitem(List<MyalbumEntity> myalbumitem) {
        this.myalbumitem = myalbumitem;
    }

    public String getTime1() {
        return time1;
    }

    public void setTime1(String time1) {
        this.time1 = time1;
    }
}
