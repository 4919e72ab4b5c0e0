/*
 * Maps group details as a list of entries. Each entry pairs a group object, whose only field is
 * name, with its member list of nick, head and bcId.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 群信息：群名和成员
 */
public class GroupInfoEntity extends BaseBean<List<GroupInfoEntity.DataBean>> {

    public static class DataBean {
        private GroupBean group;
        /**
         * There is no empty default, so a group without members may read as null.
         */
        private List<GroupMembersBean> groupMembers;

        public GroupBean getGroup() {
            return group;
        }

        public List<GroupMembersBean> getGroupMembers() {
            return groupMembers;
        }

        public static class GroupBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        /**
         * Uses the same field names nick, head and bcId as ContactsInfoBean, so a member carries
         * the same three facts as a contact.
         */
        public static class GroupMembersBean {
            private String nick;
            private String head;
            private String bcId;

            public String getNick() {
                return nick;
            }

            public String getHead() {
                return head;
            }

            public String getBcId() {
                return bcId;
            }
        }
    }
}
