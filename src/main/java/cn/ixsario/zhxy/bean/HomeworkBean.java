/*
 * Maps a child's homework list: data.homeworks holds entries with id, creation time, content and a
 * finish flag.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * 孩子的作业列表：data.homeworks，createTime 为毫秒数字符串
 */
public class HomeworkBean extends BaseBean<HomeworkBean.Homework> {

    public static class Homework {
        private List<HomeworklistEntity> homeworks;

        public List<HomeworklistEntity> getHomeworks() {
            return homeworks;
        }

        public static class HomeworklistEntity {
            private String id;
            /**
             * Milliseconds held as a string. Long.parseLong("1000") gives 1000 for formatting,
             * while null or non-numeric text throws.
             */
            private String createTime;
            private String content;
            /**
             * An int flag, so an entry without it reads as 0.
             */
            private int isFinish;

            public String getId() {
                return id;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getContent() {
                return content;
            }

            public int getIsFinish() {
                return isFinish;
            }
        }
    }
}
