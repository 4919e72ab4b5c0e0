/*
 * Response shape holding a message, a result code, and Data with head, cover and name strings.
 */
package cn.ixsario.zhxy.bean;

public class MyUserFriendInfoJson
{

	public String msg;
	public int result;

	public Data data;

	public class Data
	{
		/**
		 * head : /cbximg/a.jpg cover : name :
		 */

		public String head;
		public String cover;
		public String name;

	}
}
