/*
 * Carries the count of unread messages in data.number and the latest sender's avatar in data.head;
 * number reads 0 until it is filled.
 */
package cn.ixsario.zhxy.bean;

/**
 * 朋友圈未读消息数和最近一位的头像
 */
public class NewMsgJson extends BaseBean<NewMsgJson.DataEntity> {

    public static class DataEntity {
        private int number;
        private String head;

        public int getNumber() { return number; }

        public String getHead() { return head; }
    }
}
