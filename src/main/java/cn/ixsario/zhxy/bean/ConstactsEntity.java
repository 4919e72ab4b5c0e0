package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 家长的通讯录：孩子所在各班及其老师
 */
public class ConstactsEntity extends BaseBean<ConstactsEntity.DataBean> {

    public static class DataBean {
        private List<TeachersBean> teachers;

        public List<TeachersBean> getTeachers() { return teachers; }

        public static class TeachersBean {
            private String classname;
            private List<TeacherBean> teachers;

            public String getClassname() { return classname; }

            public List<TeacherBean> getTeachers() { return teachers; }

            public static class TeacherBean {
                private String nick;
                private String head;
                private String sex;
                private String signature;
                private String name;
                private String phone;
                private String age;
                private String departId;
                private String jobTitle;
                private String address;
                private String bcId;
                private String institutionId;
                private String createTime;
                private String lastUpdateTime;
                private String modifyPerson;
                private String comment;
                private String id;
                private String code;
                private String contact;
                private String password;
                private String custodyType;
                private String classId;
                private String area;
                private String date;
                private String type;
                private String token;

                public String getNick() { return nick; }
                public String getHead() { return head; }
                public String getSex() { return sex; }
                public String getSignature() { return signature; }
                public String getName() { return name; }
                public String getPhone() { return phone; }
                public String getAge() { return age; }
                public String getDepartId() { return departId; }
                public String getJobTitle() { return jobTitle; }
                public String getAddress() { return address; }
                public String getBcId() { return bcId; }
                public String getInstitutionId() { return institutionId; }
                public String getCreateTime() { return createTime; }
                public String getLastUpdateTime() { return lastUpdateTime; }
                public String getModifyPerson() { return modifyPerson; }
                public String getComment() { return comment; }
                public String getId() { return id; }
                public String getCode() { return code; }
                public String getContact() { return contact; }
                public String getPassword() { return password; }
                public String getCustodyType() { return custodyType; }
                public String getClassId() { return classId; }
                public String getArea() { return area; }
                public String getDate() { return date; }
                public String getType() { return type; }
                public String getToken() { return token; }
            }
        }
    }
}
