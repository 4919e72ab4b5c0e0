/*
 * A serializable comment record with plain getters and setters and no logic of its own.
 */
package cn.ixsario.zhxy.bean;

import java.io.Serializable;

/**
 * 评论实体
 */
public class Comment implements Serializable {

	/**
	 * Set explicitly, so Java serialization checks this fixed value instead of a computed one when
	 * reading stored comments.
	 */
	private static final long serialVersionUID = 5271009200531848419L;
	
	/**
	 * commid is a String while pcommid is an int, so matching a child comment to its parent needs
	 * a conversion between the two types.
	 */
	private String commid;   //评论主键
	private int commfavo;   //评论点赞数
	private String commtxt;    //评论内容
	/**
	 * Stored as an int, not a boolean, and its values are not interpreted anywhere in this class.
	 */
	private int iscommfavo;   //是否可以点赞
	private int pcommid;   //被评论主键
	private String name;   //姓名
	private int ccomms;   //子评论数量
	private String opertime;   //评论时间
	private String imgurl; //头像地址
	/**
	 * top carries no comment and no logic; as an int it defaults to 0.
	 */
	private int top;


	public String getCommid() {
		return commid;
	}
	public void setCommid(String commid) {
		this.commid = commid;
	}
	public int getCommfavo() {
		return commfavo;
	}
	public void setCommfavo(int commfavo) {
		this.commfavo = commfavo;
	}
	public String getCommtxt() {
		return commtxt;
	}
	public void setCommtxt(String commtxt) {
		this.commtxt = commtxt;
	}
	public int getIscommfavo() {
		return iscommfavo;
	}
	public void setIscommfavo(int iscommfavo) {
		this.iscommfavo = iscommfavo;
	}
	public int getPcommid() {
		return pcommid;
	}
	public void setPcommid(int pcommid) {
		this.pcommid = pcommid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getCcomms() {
		return ccomms;
	}
	public void setCcomms(int ccomms) {
		this.ccomms = ccomms;
	}
	public String getOpertime() {
		return opertime;
	}
	public void setOpertime(String opertime) {
		this.opertime = opertime;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public int getTop() {
		return top;
	}
	public void setTop(int top) {
		this.top = top;
	}
	
}
