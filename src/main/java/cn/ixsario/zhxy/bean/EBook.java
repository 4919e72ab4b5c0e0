/*
 * Shared single book record: the static field holds one EBook, getInstance hands it out, and it is
 * recreated after clear sets it to null. setBook copies fields from another EBook into that shared
 * instance, so every holder of it sees the change.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

public class EBook {

	private String bookname;
	private String author;
	private List<String> chapterList;
	private String[] chapterPaths;
	private String code;
	private String BookPath;

	/**
	 * Created when the class loads; the null check in getInstance only matters after clear.
	 */
	private static EBook book = new EBook();

	private EBook() {
	}

	public static EBook getInstance() {
		if (book == null) {
			book = new EBook();
		}
		return book;
	}

	/**
	 * Writes to the static instance, not to this. BookPath is not copied, and the list and the
	 * array are shared by reference rather than duplicated.
	 */
	public void setBook(EBook book) {
		EBook.book.setBookname(book.getBookname());
		EBook.book.setAuthor(book.getAuthor());
		EBook.book.setChapterList(book.getChapterList());
		EBook.book.setChapterPaths(book.getChapterPaths());
		EBook.book.setCode(book.getCode());
	}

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
		// order is zero-based; List.get throws IndexOutOfBoundsException outside 0 to size-1, and
		// a NullPointerException is thrown if no list was set.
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
		// A list must be set first, and add throws UnsupportedOperationException on a fixed-size
		// list such as one from Arrays.asList.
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

	/**
	 * Drops only the static reference, so objects already handed out keep their data, and the next
	 * getInstance call builds an empty book.
	 */
	public void clear() {
		book = null;
	}
}
