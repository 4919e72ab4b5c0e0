/*
 * Carries a response with a flag, a message and a list of FriendEntity records. It also holds one
 * friend's id, nickname, icon path and rName behind getters and setters.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

public class FriendJson {
    public boolean flag;

    public String msg;

    public List<FriendEntity> data;

    // 朋友的ID
    private String FriendUserID;
    // 朋友的昵称
    private String name;
    // 朋友的头像路径
    private String ICONUrl;
    private String rName;

    /**
     * 实体类
     *
     */
    public class FriendEntity {
        /**
         * FriendEntity is not static, so creating one needs an enclosing FriendJson instance.
         */
        public String UserID;
        public String FriendUserID;
        public String CreateTime;
        public String Remark;
        public String ICONUrl;
    }

    public String getICONUrl() {
        return ICONUrl;
    }

    public void setICONUrl(String iCONUrl) {
        ICONUrl = iCONUrl;
    }

    public String getFriendUserID() {
        return FriendUserID;
    }

    public void setFriendUserID(String friendUserID) {
        FriendUserID = friendUserID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The accessors keep the field's casing, giving getrName and setrName.
     */
    public String getrName() {
        return rName;
    }

    public void setrName(String rName) {
        this.rName = rName;
    }

}
