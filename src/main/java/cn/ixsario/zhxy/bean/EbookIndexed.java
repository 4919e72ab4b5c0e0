/*
 * A serializable record that pairs a local database row with an e-book's web identity, storage
 * location and reading position. It has one getter and one setter per field and no logic of its
 * own.
 */
package cn.ixsario.zhxy.bean;

import java.io.Serializable;

public class EbookIndexed implements Serializable {
	/** 数据库索引 */
	private Integer _ID;
	/** 电子书网络ID */
	private String eI_WebID;
	/** 电子书名称 */
	private String eI_Name;
	/** 电子书存储路径 */
	private String eI_Path;
	/** 电子书图标url */
	private String eI_IconUrl;
	/** 作者 */
	private String eI_Author;
	/** 最近阅读时间 */
	private Long eI_ReadTime;
	/** 最后一次阅读第几页 */
	private Integer eI_LastPage;
	/** 第一页在文件中从开头算起的偏移量 */
	private Integer eI_PageSite;
	/** 密码 */
	private String eI_Code;

	/**
	 * Accessor names keep the field prefixes exactly, so the names follow the fields rather than a
	 * capitalised bean pattern.
	 */
	public Integer get_ID() {
		return _ID;
	}

	public void set_ID(Integer _ID) {
		this._ID = _ID;
	}

	public String geteI_WebID() {
		return eI_WebID;
	}

	public void seteI_WebID(String eI_WebID) {
		this.eI_WebID = eI_WebID;
	}

	public String geteI_Name() {
		return eI_Name;
	}

	public void seteI_Name(String eI_Name) {
		this.eI_Name = eI_Name;
	}

	public String geteI_Path() {
		return eI_Path;
	}

	public void seteI_Path(String eI_Path) {
		this.eI_Path = eI_Path;
	}

	public String geteI_IconUrl() {
		return eI_IconUrl;
	}

	public void seteI_IconUrl(String eI_IconUrl) {
		this.eI_IconUrl = eI_IconUrl;
	}

	public String geteI_Author() {
		return eI_Author;
	}

	public void seteI_Author(String eI_Author) {
		this.eI_Author = eI_Author;
	}

	/**
	 * The time is a boxed Long, so it may be null; unboxing a null into a long throws
	 * NullPointerException.
	 */
	public Long geteI_ReadTime() {
		return eI_ReadTime;
	}

	public void seteI_ReadTime(Long eI_ReadTime) {
		this.eI_ReadTime = eI_ReadTime;
	}

	/**
	 * A boxed page number: null means no value was set, which is different from page 0.
	 */
	public Integer geteI_LastPage() {
		return eI_LastPage;
	}

	public void seteI_LastPage(Integer eI_LastPage) {
		this.eI_LastPage = eI_LastPage;
	}

	/**
	 * Also boxed, so an unset offset is null rather than 0.
	 */
	public Integer geteI_PageSite() {
		return eI_PageSite;
	}

	public void seteI_PageSite(Integer eI_PageSite) {
		this.eI_PageSite = eI_PageSite;
	}

	public String geteI_Code() {
		return eI_Code;
	}

	public void seteI_Code(String eI_Code) {
		this.eI_Code = eI_Code;
	}
}
