/*
 * Mirrors a nested reply: an integer result, a message, and a data object whose only content is a
 * list of course records. Each level has an implicit no-argument constructor plus matching getters
 * and setters. That lets a binder that matches property names fill it.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

public class XuanKeJson {

    /**
     * Null until setData runs, so a caller reading getData().getCourses() must check both levels
     * for null.
     */
    private DataEntity data;
    private String msg;
    private int result;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public DataEntity getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getResult() {
        return result;
    }

    /**
     * Being static, it can be created without an enclosing XuanKeJson instance, as a binder
     * building the nested object requires.
     */
    public static class DataEntity {
        private List<CoursesEntity> courses;

        public void setCourses(List<CoursesEntity> courses) {
            this.courses = courses;
        }

        public List<CoursesEntity> getCourses() {
            return courses;
        }

        /**
         * Every field, including the creation and update times, is a String kept exactly as set,
         * with no parsing or validation.
         */
        public static class CoursesEntity {

            private String id;
            private String name;
            private String comment;
            private String institutionId;
            private String createTime;
            private String lastUpdateTime;
            private String modifyPerson;

            public void setComment(String comment) {
                this.comment = comment;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setInstitutionId(String institutionId) {
                this.institutionId = institutionId;
            }

            public void setLastUpdateTime(String lastUpdateTime) {
                this.lastUpdateTime = lastUpdateTime;
            }

            public void setModifyPerson(String modifyPerson) {
                this.modifyPerson = modifyPerson;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getComment() {
                return comment;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getId() {
                return id;
            }

            public String getInstitutionId() {
                return institutionId;
            }

            public String getLastUpdateTime() {
                return lastUpdateTime;
            }

            public String getModifyPerson() {
                return modifyPerson;
            }

            public String getName() {
                return name;
            }
        }
    }
}
