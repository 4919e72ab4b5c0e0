/*
 * A plain book record with chapter names, chapter paths, a code and a path. It has no static
 * instance, so callers create and own as many copies as they need.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

public class EBookCut {

	private String bookname;
	private String author;
	private List<String> chapterList;
	private String[] chapterPaths;
	private String code;
	private String BookPath;

	public String getBookname() {
		return bookname;
	}

	public void setBookname(String bookname) {
		this.bookname = bookname;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public List<String> getChapterList() {
		return chapterList;
	}

	public String getChapterName(int order) {
		// Zero-based index; it throws if the index is out of range or if no list has been set.
		return chapterList.get(order);
	}

	public String[] getChapterPaths() {
		return chapterPaths;
	}

	public void setChapterPaths(String[] chapterPaths) {
		this.chapterPaths = chapterPaths;
	}

	public void setChapterList(List<String> chapterList) {
		this.chapterList = chapterList;
	}

	public void addChapter(String chapterName) {
		// Appends to whatever list setChapterList stored; there is no list until that call.
		chapterList.add(chapterName);
	}

	public String getBookPath() {
		return BookPath;
	}

	public void setBookPath(String bookPath) {
		BookPath = bookPath;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
