/*
 * Holds a response with an integer result code, a message and one data object. The data object
 * describes a single item by its action path, head, title, praise and comment counts, and collect
 * and praise flags. It is only getters and setters, with no logic.
 */
package cn.ixsario.zhxy.bean;

public class AdvInfoJson {

	/**
	 * Stays null until setData is called, so callers must check it before reading the nested
	 * fields.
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

	public static class DataEntity {
		private String actionPath;
		private int commentNum;
		private String head;
		/**
		 * isCollect and isPraise are ints, not booleans, so callers compare them against whatever
		 * numbers the response carries.
		 */
		private int isCollect;
		private int isPraise;
		private int praiseNum;
		private String title;

		public void setActionPath(String actionPath) {
			this.actionPath = actionPath;
		}

		public void setCommentNum(int commentNum) {
			this.commentNum = commentNum;
		}

		public void setHead(String head) {
			this.head = head;
		}

		public void setIsCollect(int isCollect) {
			this.isCollect = isCollect;
		}

		public void setIsPraise(int isPraise) {
			this.isPraise = isPraise;
		}

		public void setPraiseNum(int praiseNum) {
			this.praiseNum = praiseNum;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getActionPath() {
			return actionPath;
		}

		public int getCommentNum() {
			return commentNum;
		}

		public String getHead() {
			return head;
		}

		public int getIsCollect() {
			return isCollect;
		}

		public int getIsPraise() {
			return isPraise;
		}

		public int getPraiseNum() {
			return praiseNum;
		}

		public String getTitle() {
			return title;
		}
	}
}
