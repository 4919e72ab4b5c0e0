package cn.ixsario.zhxy.bean;

public class IsPraiseJson {

	/**
	 * result : 1 
	 * msg : 成功加载个人天地的说说 
	 * data : {"isPraise": 1}
	 */
	public int result;
	public String msg;
	public Data data;

	/**
	 * Non-static inner class; isPraise is an int flag, 1 in the sample.
	 */
	public class Data
	{
		/**
		 * isPraise : 1
		 */
		public int isPraise;
	}
}
