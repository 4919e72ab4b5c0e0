/*
 * Shows a full-screen popup at the bottom of a host window with camera, album and cancel choices,
 * and saves a camera bitmap as a JPEG file. The caller's click listener handles every choice and
 * tells them apart by view id. initPopupWindow must run first, because it sets the popup, the host
 * window, its layout params and the PictureUtil that later calls use. showPop dims the host
 * window, and onDismiss restores full opacity however the popup closes. The savePhoto overloads
 * build a timestamped path through getName, write the file and can add it to the gallery.
 */
package cn.ixsario.zhxy.popupWindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.utils.PictureUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PictureSelectPopupWindow implements PopupWindow.OnDismissListener {

	private PopupWindow popupWindow;
	private Window window;
	/**
	 * Live attribute object of the host window, cached so that showPop and onDismiss can change
	 * alpha and reapply it with setAttributes.
	 */
	private WindowManager.LayoutParams lp;
	private PictureUtil pictureUtil;

	// 请求码
	public final int PICTURE = 11;
	public final int CAMERA = 12;

	/**
	 * 
	 * @Method : initPopupWindow
	 * @Description :初始化popupWindow
	 * @return
	 */
	public PopupWindow initPopupWindow(LayoutInflater inflater, Window window,
			View.OnClickListener onClickListener) {

		// No parent is given, so the popup's MATCH_PARENT size, not the XML root's params, decides
		// the size.
		View contentView = inflater.inflate(R.layout.photo_upload_choice, null);
		// The last argument makes the popup focusable, so it takes key events such as back while
		// shown.
		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		contentView.setFocusable(true); // 这个很重要
		contentView.setFocusableInTouchMode(true);

		// 设置SelectPicPopupWindow弹出窗体的背景
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// 设置点击外面可以消失
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(this);

		// Because the popup fills the screen, the blank mask layer receives taps that would
		// otherwise land outside it.
		FrameLayout mFlMaskLayer = (FrameLayout) contentView
				.findViewById(R.id.flMaskLayer);
		TextView tvCamera = (TextView) contentView.findViewById(R.id.camera);
		TextView tvPhoto = (TextView) contentView.findViewById(R.id.photo);
		TextView tvCancel = (TextView) contentView.findViewById(R.id.cancel);

		// 空白层
		mFlMaskLayer.setOnClickListener(onClickListener);
		// 拍照
		tvCamera.setOnClickListener(onClickListener);
		// 取消
		tvCancel.setOnClickListener(onClickListener);
		// 从相册
		tvPhoto.setOnClickListener(onClickListener);

		pictureUtil = new PictureUtil();
		this.window = window;

		lp = window.getAttributes();
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		return popupWindow;
	}

	public void showPop() {
		// Half alpha together with FLAG_DIM_BEHIND darkens the host window, and setAttributes is
		// needed for the changes to take effect.
		lp.alpha = 0.5f;
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setAttributes(lp);
		popupWindow.showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onDismiss() {
		// Runs for every dismissal, whether through dismiss(), an outside tap or back.
		lp.alpha = 1.0f;
		window.setAttributes(lp);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	/**
	 * 
	 * @Method : savePhoto
	 * @Description : 保存拍照结果获取相片路径
	 * @param data
	 * @return String 相片路径
	 */
	public String savePhoto(Intent data, Context context, boolean isRotate) {
		// Stays null and is returned as null when external storage is not mounted.
		String photoPath = null;
		String sState = Environment.getExternalStorageState();
		if (!sState.equals(Environment.MEDIA_MOUNTED)) {
			Log.i("TestFile", "SD card is not avaiable/writeable right now.");
		} else {
			// Takes the Bitmap from the result intent's "data" extra.
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			photoPath = savePhoto(bitmap, context);
		}
		return photoPath;
	}

	/**
	 * 
	 * @Method : savePhoto
	 * @Description : 保存bitmap,并刷新图库 context可以输入null，代表不刷图库
	 * @return String 路径
	 */
	public String savePhoto(Bitmap b, Context context) {
		// The path is built before writing; null is returned when the stream could not be
		// opened and no file exists.
		String savePath = getName();
		FileOutputStream os = null;
		try {
			// Writes JPEG at quality 70, then the finally block flushes and closes the stream; a
			// failure there is only logged and the path is still returned.
			os = new FileOutputStream(savePath);
			b.compress(Bitmap.CompressFormat.JPEG, 70, os);
			// 需要添加权限 <uses-permission
			// android:name="android.permission.WRITE_EXTERNAL_STORAGE"/>
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (os != null) {
					os.flush();
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Runs after the stream is closed, so the gallery is given a finished file.
		if (context != null) {
			PictureUtil.galleryAddPic(context, savePath);
		}
		return savePath;
	}
	
	/**
	 * 
	 * @Method : getName
	 * @Description :获取存入图片的文件路径
	 * @return 文件路径
	 */
	public String getName() {
		// The pattern gives names like IMG_ plus 8 date digits, an underscore, 9 time digits
		// including milliseconds, then .jpg; two saves in the same millisecond share a path and
		// the second overwrites the first.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
		Date date = new Date();
		String picName = "IMG_" + dateFormat.format(date) + ".jpg";
		// pictureUtil is only set in initPopupWindow, so this needs that call first.
		String savePath = pictureUtil.getAlbumDir().getPath();
		savePath = savePath + "/" + picName;
		return savePath;

	}

}
