package cn.ixsario.zhxy.bean;

import java.util.List;

/**
 * code is 1 for success, 0 for failure.
 */
public class NoticeList {

	/**
	 * code参数：1成功，0失败 infoNum：信息总条数， pageSize每页条数，pageNum当前页
	 */

	public int code;
	public String msg;
	public DataContent data;

	/**
	 * infoNum is the total item count; pageSize and pageNum describe the current page.
	 */
	public static class DataContent {
		/**
		 * praiseList 点赞列表 commentList 评论列表 comment_user 评论人 comment_user_id
		 * 评论人ID reply_user 回复人 reply_user_id 回复人ID type
		 * 评论类型0为评论说说，1为评论评论，2为回复评论 comment_id 评论ID detail 评论详情 notice_type
		 * 说说类型，0为文字，1为视频 pageSize每页条数 pageNum 当前页 id 说说ID
		 */

		public int infoNum;
		public int pageSize;
		public int pageNum;
		public List<Notice> noticeList;

	}

	public static class Notice {
		public String create_time;
		public int notice_type;
		/**
		 * photos is one string, not a list.
		 */
		public String photos;
		public String id;
		public String notice_detail;
		public String update_time;
		public String user_id;
		public String notice_user;
		public String icon;

		public List<Comment> commentList;
		public List<Praise> praiseList;
	}

	public static class Comment {
		public String comment_user;
		public String comment_user_id;
		public String reply_user;
		public String reply_user_id;
		/**
		 * 0 comments on a post, 1 comments on a comment, 2 replies to a comment.
		 */
		public int type;
		public String comment_id;
		public String detail;

	}

	public static class Praise {
		public String praise_user;
		public String praise_user_id;
		public String praise_id;
		public String notice_id;

	}
}
