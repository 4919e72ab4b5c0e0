/*
 * Holds one picture in any of several forms: an int pic value, a local path, a Bitmap, an
 * InputStream or a URL, each set through its own constructor or setter. Constructors fill only the
 * fields they take. pic is 0 whenever a constructor does not receive it, which is also Java's
 * default, and every other unset field stays null.
 */
package cn.ixsario.zhxy.bean;

import android.graphics.Bitmap;

import java.io.InputStream;

public class PicItem {
	public int getPic() {
		return pic;
	}

	public void setPic(int pic) {
		this.pic = pic;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	private int pic;
	private String picPath;
	private Bitmap bitmap;
	/**
	 * The stream is held as given; nothing here reads or closes it.
	 */
	private InputStream inputStream;
	private String picUrl;

	public PicItem(int pic) {
		super();
		this.pic = pic;
	}

	public PicItem(String picPath) {
		super();
		this.pic = 0;
		this.picPath = picPath;
	}

	public PicItem(int pic, String picPath) {
		super();
		this.pic = pic;
		this.picPath = picPath;
	}

	public PicItem() {
		super();
		this.pic = 0;
	}

	public PicItem(Bitmap bitmap, String picPath) {
		super();
		this.bitmap = bitmap;
		this.picPath = picPath;
		this.pic = 0;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public PicItem(String picPath, Bitmap bitmap, InputStream inputStream) {
		super();

		this.picPath = picPath;
		this.bitmap = bitmap;
		this.inputStream = inputStream;
		this.pic = 0;
	}

	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public PicItem(int pic, String picPath, String picUrl) {
		super();
		this.pic = pic;
		this.picPath = picPath;
		this.picUrl = picUrl;
	}

	public PicItem(int pic, String picPath, InputStream inputStream) {
		super();
		this.pic = pic;
		this.picPath = picPath;
		this.inputStream = inputStream;
	}
	/**
	 * Concatenates every field, so the Bitmap and the stream appear through their own toString
	 * output.
	 */
	@Override
	public String toString() {
		return "PicItem [pic=" + pic + ", picPath=" + picPath + ", bitmap="
				+ bitmap + ", inputStream=" + inputStream + ", picUrl="
				+ picUrl + "]";
	}
	
	
}
