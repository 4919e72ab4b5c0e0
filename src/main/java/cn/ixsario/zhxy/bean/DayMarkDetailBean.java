/*
 * Reply model for one mark detail: an int result, a message and a MarkDetailBean with text fields
 * and a list of urls. Every value, including score and playdate, is a String, so any numeric or
 * date handling has to happen after it is read out. Getters return the stored objects unchanged.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

public class DayMarkDetailBean {

    private int result;
    private String msg;
    /**
     * data is null until set, so reading fields through getData needs a null check first.
     */
    private MarkDetailBean data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public MarkDetailBean getData() {
        return data;
    }

    public void setData(MarkDetailBean data) {
        this.data = data;
    }

    public static class MarkDetailBean {
        private String reason;
        private String classname;
        /**
         * playdate is plain text, and no format is enforced here.
         */
        private String playdate;
        private String gradename;
        private String campusname;
        /**
         * Score is kept as text, so adding or comparing scores needs parsing, and Integer.parseInt
         * throws NumberFormatException on text that is not a number.
         */
        private String score;
        private String checkType;
        /**
         * getUrls returns this same list, not a copy, and it may be null; a null list and an empty
         * list are different states.
         */
        private List<String> urls;
        private String animalName;

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public String getCampusname() {
            return campusname;
        }

        public void setCampusname(String campusname) {
            this.campusname = campusname;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getGradename() {
            return gradename;
        }

        public void setGradename(String gradename) {
            this.gradename = gradename;
        }

        public String getCheckType() {
            return checkType;
        }

        public void setCheckType(String checkType) {
            this.checkType = checkType;
        }

        public List<String> getUrls() {
            return urls;
        }

        public void setUrls(List<String> urls) {
            this.urls = urls;
        }

        public String getPlaydate() {
            return playdate;
        }

        public void setPlaydate(String playdate) {
            this.playdate = playdate;
        }

        public String getAnimalName() {
            return animalName;
        }

        public void setAnimalName(String animalName) {
            this.animalName = animalName;
        }
    }
}
