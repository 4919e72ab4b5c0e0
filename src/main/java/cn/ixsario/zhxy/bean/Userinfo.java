/*
 * The user's own profile, held in public fields with no getters. sex is the only int and defaults
 * to 0; every other field is a string.
 */
package cn.ixsario.zhxy.bean;

/**
 * 自己的资料（getUserInfo）
 */
public class Userinfo extends BaseBean<Userinfo.Data> {

    public static class Data {
        public String nick;
        public String signature;
        public String head;
        public String phone;
        public String name;
        public String age;
        public int sex;
        public String jobTitle;
        public String address;
        public String depname;
    }
}
