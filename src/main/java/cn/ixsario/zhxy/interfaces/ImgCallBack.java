/*
 * Callback that receives a loaded Bitmap together with an ImageView.
 */
package cn.ixsario.zhxy.interfaces;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack {
	public void resultImgCall(ImageView imageView, Bitmap bitmap);
}
