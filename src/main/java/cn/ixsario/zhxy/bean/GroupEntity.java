/*
 * Maps the user's groups as a list of category blocks. Each block has an int code and its groups,
 * and each group has a tribe_id, name, icon and notice.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 我的群组，按类别（code 1 学生群、2 教师群、3 家长群）分组
 */
public class GroupEntity extends BaseBean<List<GroupEntity.DataBean>> {

    public static class DataBean {
        /**
         * An int, so a block that arrives without a code reads as 0, which matches none of the
         * three categories.
         */
        private int code;
        private List<ListBean> list;

        public int getCode() { return code; }

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String tribe_id;
            private String name;
            private String icon;
            private String notice;

            /**
             * tribe_id is the group's identifier and keeps its underscore name in the getter.
             */
            public String getTribe_id() { return tribe_id; }

            public String getName() { return name; }

            public String getIcon() { return icon; }

            public String getNotice() { return notice; }
        }
    }
}
