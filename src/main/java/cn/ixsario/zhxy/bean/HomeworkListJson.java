/*
 * Maps the teacher's homework list, whose entries have id, class name, time and content, plus a
 * local selection flag.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 老师的作业列表：data.homeworks
 */
public class HomeworkListJson extends BaseBean<HomeworkListJson.DataEntity> {

    public static class DataEntity {
        private List<HomeworksEntity> homeworks;

        public List<HomeworksEntity> getHomeworks() {
            return homeworks;
        }

        public static class HomeworksEntity {
            private String id;
            private String className;
            private String time;
            private String content;
            /**
             * Public and also reachable through a getter and setter. It starts false and lets a
             * list row mark itself selected.
             */
            public boolean isselected;

            public String getId() {
                return id;
            }

            public String getClassName() {
                return className;
            }

            public String getTime() {
                return time;
            }

            public String getContent() {
                return content;
            }

            public boolean isIsselected() {
                return isselected;
            }

            public void setIsselected(boolean isselected) {
                this.isselected = isselected;
            }
        }
    }
}
