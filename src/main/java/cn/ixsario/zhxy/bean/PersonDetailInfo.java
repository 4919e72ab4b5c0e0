/*
 * Person detail response shape: a code and a message wrap Data, which joins a User, a UserDetail,
 * a list of notice strings and two switch strings. All fields are public and filled by whoever
 * builds the object.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

public class PersonDetailInfo {

	public int code;
	public String msg;
	public Data data;

	public static class Data {
		public User user;
		public UserDetail userDetail;
		public List<String> noticeList;
		public String check_switch;
		public String send_switch;
	}

	public static class UserDetail {
		public int user_id;
		
		public String industry;
		public String contact;
		public String provide_stay;
		public String weixin_id;
		public String alipay_id;
		public String service_price;
		public String service_content;
		public String explain;
		
		public String country;
		public String province;
		public String city;
		
		/**
		 * Each location level has a plain field above and a Name field here. The two are separate,
		 * and nothing here keeps them consistent.
		 */
		public String countryName;
		public String provinceName;
		public String cityName;
		
		public String vip_time;

	}

	public static class User {
		public String circle_cover;
		public int id;
		
		public String signature;
		public String name;
		/**
		 * sex, type, status and vip are booleans, while is_show and the switches are strings.
		 */
		public boolean sex;
		public int age;
		
		public boolean type;
		public float score;
		
		public String mobile;
		public String hongdou;
		
		public String icon;
		
		public int auth_car;
		public int auth_edu;
		public int auth_video;
		public int auth_identity;
		
		public String edu;
		public boolean status;
		public boolean vip;
		public String is_show;
		
	}

	public static class Notice {

		public int id;
		public int user_id;
		public int notice_type;
		public String photos;
		public String notice_detail;
		public String create_time;
		public String update_time;

	}
}
