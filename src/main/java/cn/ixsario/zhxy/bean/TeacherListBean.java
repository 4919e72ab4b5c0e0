/*
 * Models the approver candidate list, which is nested twice: an outer result from the base bean,
 * then a TeacherListData with its own string result and the teachers. Each TeacherInfo can be
 * written to a Parcel so it can pass between components. It also acts as a Comparator, so any one
 * instance can order a whole list of teachers by pinyin.
 */
package cn.ixsario.zhxy.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * 审批人候选（老师）列表：外层 result 200，内层 result "1"
 */
public class TeacherListBean extends BaseBean<TeacherListBean.TeacherListData> {

    public static class TeacherListData {
        private String result;
        private ArrayList<TeacherInfo> data;

        public String getResult() {
            return result;
        }

        public ArrayList<TeacherInfo> getData() {
            return data;
        }

        /**
         * 一位老师；order 为审批顺序（0 未选），按全拼排序
         */
        public static class TeacherInfo implements Parcelable, Comparator<TeacherInfo> {
            private String code;
            private String name;
            private String head;
            /**
             * order and pinyin are the only fields with setters, so they are the parts changed
             * after loading.
             */
            private int order;
            private String pinyin;

            public TeacherInfo() {
            }

            /**
             * Reads the fields in exactly the order writeToParcel writes them. Reordering one side
             * without the other scrambles every field after that point.
             */
            private TeacherInfo(Parcel in) {
                code = in.readString();
                name = in.readString();
                head = in.readString();
                order = in.readInt();
                pinyin = in.readString();
            }

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public String getHead() {
                return head;
            }

            public int getOrder() {
                return order;
            }

            public void setOrder(int order) {
                this.order = order;
            }

            public String getPinyin() {
                return pinyin;
            }

            public void setPinyin(String pinyin) {
                this.pinyin = pinyin;
            }

            @Override
            public int compare(TeacherInfo a, TeacherInfo b) {
                // String.compareTo orders by UTF-16 code units, so case matters: "Li" sorts before
                // "li", and "li" before "wang". pinyin must be set on both teachers first, or this
                // throws a NullPointerException.
                return a.pinyin.compareTo(b.pinyin);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(code);
                dest.writeString(name);
                dest.writeString(head);
                dest.writeInt(order);
                dest.writeString(pinyin);
            }

            public static final Creator<TeacherInfo> CREATOR = new Creator<TeacherInfo>() {
                @Override
                public TeacherInfo createFromParcel(Parcel in) {
                    return new TeacherInfo(in);
                }

                @Override
                public TeacherInfo[] newArray(int size) {
                    return new TeacherInfo[size];
                }
            };
        }
    }
}
