/*
 * Collects a repair address, a repair description and optionally one photo, then sends them as a
 * repair request. A single click listener handles every button, the photo popup and submit. The
 * photo flow runs in order: a tap sets photoNo and opens the popup, the popup starts a camera or
 * gallery activity, and onActivityResult writes the returned path into photoUri[photoNo] and
 * refreshes the preview. On submit the two text fields are checked, the first photo is shrunk and
 * attached, and a result of 200 closes the screen.
 */
package cn.ixsario.zhxy.ui.logistics.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.http.GsonRequest;
import cn.hhh.commonlib.http.HttpListener;
import cn.hhh.commonlib.http.ObjectResponse;
import cn.hhh.commonlib.manager.SPManager;
import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.BaseBean;
import cn.ixsario.zhxy.popupWindow.PictureSelectPopupWindow;
import cn.ixsario.zhxy.utils.HeadImageUtils;
import cn.ixsario.zhxy.utils.PictureUtil;

import java.io.File;

/** 申请报修 */
public class ApplyRepair_2_FormActivity extends BaseActivity {
	/**
	 * Request code for the gallery pick, matched in onActivityResult; camera results come back
	 * under 5001 instead.
	 */
	private final int PICTURE = 11;
	private LinearLayout ll_add_photo;
	private Button bt_submit;
	private EditText et_address, et_repair;
	/**
	 * Slot (0 to 2) that the next picked image fills; it must be set before the popup opens,
	 * because onActivityResult reads it to know where to store the path.
	 */
	private int photoNo;
	private String[] photoUri, photoUriCompress;
	private PictureSelectPopupWindow photoUpload;// 图片popwin
	private ImageView iv_zero;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_repair);
		init();
	}

	private void init() {
		findViewById(R.id.ll_return).setOnClickListener(onClickListener);
		((TextView) findViewById(R.id.tv_title)).setText("报修申请");
		findViewById(R.id.fl_show_add_photo).setOnClickListener(onClickListener);
		ll_add_photo = (LinearLayout) findViewById(R.id.ll_add_photo);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		iv_zero = (ImageView) findViewById(R.id.iv_zero);
		bt_submit.setOnClickListener(onClickListener);
		iv_zero.setOnClickListener(onClickListener);
		et_address = (EditText) findViewById(R.id.et_address);
		et_repair = (EditText) findViewById(R.id.et_repair);
		// 拍照
		photoUpload = new PictureSelectPopupWindow();
		photoUpload.initPopupWindow(LayoutInflater.from(this), getWindow(), onClickListener);
		// Three slots, one per photoNo value; the click handlers index this array without null
		// checks, so it has to exist before any click.
		photoUri = new String[3];
	}

	private void submitApply() {
		String st_address = et_address.getText().toString();
		String st_repair = et_repair.getText().toString();
		// The address is checked before the content, and only the first empty field gets a toast;
		// nothing is sent in either case.
		if (TextUtils.isEmpty(st_address)) {
			showToast("请输入地址");
		} else if (TextUtils.isEmpty(st_repair)) {
			showToast("请输入报修内容");
		} else {
			GsonRequest<BaseBean> gsonRequest = new GsonRequest<>("https://app.campus.example/zhyun_app/app/saveKqRepairs.html", 1, BaseBean.class);
			gsonRequest.add("token", SPManager.getString("token", null));
			gsonRequest.add("address", st_address);
			gsonRequest.add("repairNotes", st_repair);
			// Only slot 0 is uploaded: it is downscaled by getSmallBitmap and saved through the
			// popup helper, and the file is attached only when saving returns a path.
			if (photoUri[0] != null) {
				Bitmap thumbnailImg = new PictureUtil().getSmallBitmap(photoUri[0]);
				String photoUriCompress = photoUpload.savePhoto(thumbnailImg, null);
				if (photoUriCompress != null)
					gsonRequest.add("img", new File(photoUriCompress));
			}
			// A null body, a result other than 200 and a transport failure all show the same retry
			// toast and keep the form open for another try.
			addRequest(0, gsonRequest, new HttpListener<BaseBean>() {
				@Override
				public void onSucceed(int what, ObjectResponse<BaseBean> response) {
					BaseBean bj = response.get();
					if (bj != null && 200 == bj.getResult()) {
						Toast.makeText(ApplyRepair_2_FormActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
						ApplyRepair_2_FormActivity.this.finish();
					} else {
						Toast.makeText(ApplyRepair_2_FormActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailed(int what, ObjectResponse<BaseBean> response) {
					Toast.makeText(ApplyRepair_2_FormActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}, true, true);
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (R.id.ll_return == id) {
				finish();
			} else if (R.id.fl_show_add_photo == id) {
				// 图片，默认1张
				photoNo = 0;
				if (photoUri[0] != null) {// 已经选中则删除
					photoUri[0] = null;
					showPhoto();
				} else {
					photoUpload.showPop();
				}

			} else if (R.id.iv_zero == id) {
				photoNo = 0;
				if (photoUri[0] != null) {// 已经选中则删除
					photoUri[0] = null;
					showPhoto();
				} else {
					photoUpload.showPop();
				}
			} else if (R.id.iv_one == id) {
				photoNo = 1;
				if (photoUri[1] != null) {// 已经选中则删除
					photoUri[1] = null;
					showPhoto();
				} else {
					photoUpload.showPop();
				}
			} else if (R.id.iv_two == id) {
				photoNo = 2;
				if (photoUri[2] != null) {// 已经选中则删除
					photoUri[2] = null;
					showPhoto();
				} else {
					photoUpload.showPop();
				}
			} else if (R.id.cancel == id || R.id.flMaskLayer == id) {
				photoUpload.dismiss();
			} else if (R.id.camera == id) {
				photoUpload.dismiss();
				// The camera result returns under request code 5001, with its file read from
				// HeadImageUtils.imageUriFromCamera.
				HeadImageUtils.openCameraImage(ApplyRepair_2_FormActivity.this);
			} else if (R.id.photo == id) {
				// The picked content Uri is turned into a file path in onActivityResult under
				// PICTURE.
				Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(picture, PICTURE);
				photoUpload.dismiss();
			} else if (R.id.bt_submit == id) {
				submitApply();
			}
		}
	};

	/**
	 * Reloads the preview only for slot 0, either from the file or from the placeholder. It then
	 * keeps ll_add_photo visible while any slot holds a path. For example, {null, "/a.jpg", null}
	 * stays visible, and all null hides it.
	 */
	private void showPhoto() {
		switch (photoNo) {
		case 0:
			if (photoUri[photoNo] != null) {
				ImgLoadUtil.load(ApplyRepair_2_FormActivity.this, "file://" + photoUri[photoNo], iv_zero);
			} else {
				ImgLoadUtil.load(ApplyRepair_2_FormActivity.this, R.drawable.icon_addpic_unfocused, iv_zero);
			}
			break;
		default:
			break;
		}

		boolean isNull = true;
		for (String s : photoUri) {
			if (s != null) {
				isNull = false;
			}
		}
		if (isNull) {
			ll_add_photo.setVisibility(View.GONE);
		} else {
			ll_add_photo.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The media store DATA column is read for the picked Uri; if the query or the column
		// lookup throws, the Uri's own path is used instead.
		if (PICTURE == requestCode && RESULT_OK == resultCode && null != data) {
			Uri selectedImage = data.getData();
			String path;
			try {
				String[] proj = {MediaStore.Images.Media.DATA};
				Cursor cursor = getContentResolver().query(selectedImage, proj, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				path = cursor.getString(column_index);
			} catch (Exception e) {
				path = selectedImage.getPath();
			}
			photoUri[photoNo] = path;
			showPhoto();
		} else if (5001 == requestCode && RESULT_OK == resultCode) {
			Uri fileUri = HeadImageUtils.imageUriFromCamera;
			// A null Uri means no camera file was available, so the user is pointed to the gallery
			// instead.
			if (fileUri != null) {
				photoUri[photoNo] = HeadImageUtils.getRealFilePath(ApplyRepair_2_FormActivity.this, fileUri);
				PictureUtil.galleryAddPic(ApplyRepair_2_FormActivity.this, photoUri[photoNo]);// 保存至系统相册
				showPhoto();
			} else {
				Toast.makeText(this, "您的SD卡不可用\n请从相册选择照片", Toast.LENGTH_SHORT).show();
			}
		}
		System.gc();

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Deletes each temp file, then nulls the array so that a repeated call does nothing; onDestroy
	 * calls it before super.
	 */
	private void deletePhoto() {
		if (photoUriCompress != null) {
			for (String uri : photoUriCompress) {
				PictureUtil.deleteTempFile(uri);
			}
			photoUriCompress = null;
		}
	}

	@Override
	protected void onDestroy() {
		deletePhoto();
		super.onDestroy();
	}
}
