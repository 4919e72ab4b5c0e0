/*
 * Login response shape: a result code and a message wrap a User holding a token, profile strings,
 * an int userType, an institution and a list of ChildBean entries. Each ChildBean has only an id
 * and a name.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

public class LoginEntity {
	/**
	 * result : 1 msg : success data :
	 * {"token":"123456","sex":1,"age":30,"head":"/cbximg/a.jpg"}
	 */
	public int result;
	public String msg;
	public User data;

	public static class User {
		/**
		 * token : 123456 sex : 1 age : 30 head : /cbximg/a.jpg
		 */
		public String token;
		public String id;
		public int userType;
		public String mobile;
		public String password;
		public String nickname;
		public String age;
		public String sex;
		public String address;
		public String head;
		public String signature;
		public String bcId;
		public String institution;
		public List<ChildBean> users;

		public static class ChildBean {
			public String id;
			public String name;
			
		}
	}
}
