/*
 * Shows one mailbox message read-only and lets the user delete it. init disables the form's
 * inputs, replaces the category spinner with a plain label, hides the submit buttons, reads the
 * message id from the "emailId" extra and calls getEmailById. That request's callback stores the
 * parsed EmailInfoBean in emailBean and then calls setInfo to fill the views. The id field is
 * shared by the fetch and the delete request. The top-right button opens a confirmation dialog
 * whose positive choice calls deleteEmail, which closes the screen once the server confirms.
 */
package cn.ixsario.zhxy.ui.function.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.BaseBean;
import cn.ixsario.zhxy.bean.EmailInfoBean;
import cn.ixsario.zhxy.bean.ReturnBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 信箱详情
 */
public class EmailReadActivity extends Activity {

	private TextView tv_title;
	private EmailInfoBean emailBean;
	private EditText et_emile_title;
	private EditText et_emile_user;
	private EditText et_phone;
	private EditText et_reason;
	private Spinner sp_mark;
	private TextView tv_emile_user;
	private FrameLayout fl_emile_type;
	private FrameLayout fl_phone;
	private FrameLayout fl_emile_user;
	private TextView tv_mark;
	private boolean isSubmit;
	private Button bt_sure;
	private Button bt_reset;
	private ImageView[] imageViews;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_universal_email);
		init();
	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("信箱");

		fl_phone = (FrameLayout) findViewById(R.id.fl_phone);
		fl_emile_user = (FrameLayout) findViewById(R.id.fl_emile_user);
		fl_emile_type = (FrameLayout) findViewById(R.id.fl_emile_type);

		et_emile_title = (EditText) findViewById(R.id.et_emile_title);
		et_emile_user = (EditText) findViewById(R.id.et_emile_user);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_reason = (EditText) findViewById(R.id.et_reason);

		sp_mark = (Spinner) findViewById(R.id.sp_mark);
		tv_mark = (TextView) findViewById(R.id.tv_mark);
		tv_emile_user = (TextView) findViewById(R.id.tv_emile_user);

		findViewById(R.id.ll_return).setOnClickListener(onClickListener);
		LinearLayout ll_right = (LinearLayout) findViewById(R.id.ll_right);
		bt_sure = (Button) findViewById(R.id.bt_sure);
		bt_reset = (Button) findViewById(R.id.bt_reset);

		ImageView iv_one = (ImageView) findViewById(R.id.iv_one);
		ImageView iv_two = (ImageView) findViewById(R.id.iv_two);
		ImageView iv_zero = (ImageView) findViewById(R.id.iv_zero);
		// Order matters: setInfo indexes this array by picture position, so picture 0 goes to
		// iv_zero, picture 1 to iv_one and picture 2 to iv_two.
		imageViews = new ImageView[]{iv_zero, iv_one, iv_two};

		ll_right.setVisibility(View.VISIBLE);

		// bt_sure and bt_reset get the shared listener, but both are hidden below and the
		// listener's switch has no case for their ids.
		bt_sure.setOnClickListener(onClickListener);
		bt_reset.setOnClickListener(onClickListener);
		ll_right.setOnClickListener(onClickListener);

		tv_emile_user.setText("发件人邮箱");
		// Disabling the inputs and hiding the spinner and action buttons makes the form
		// display-only; the category is shown through tv_mark instead.
		et_emile_title.setEnabled(false);
		et_emile_user.setEnabled(false);
		et_phone.setEnabled(false);
		et_reason.setEnabled(false);
		sp_mark.setVisibility(View.GONE);
		tv_mark.setVisibility(View.VISIBLE);
		bt_sure.setVisibility(View.GONE);
		bt_reset.setVisibility(View.GONE);
		// id must be set before getEmailById runs, and deleteEmail later sends the same value as
		// xxId.
		id = getIntent().getStringExtra("emailId");
		getEmailById();

	}

	private void getEmailById() {
		HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				BaseBean<EmailInfoBean> baseBean = GsonUtils.jsonToBean(result, new TypeToken<BaseBean<EmailInfoBean>>() {
				}.getType());
				// A null parse or empty data leaves the screen unfilled with no message, and
				// setInfo is never reached, so it can rely on emailBean being non-null.
				if (baseBean != null && baseBean.getData() != null) {
					emailBean = baseBean.getData();
					setInfo();
				}
			}
		});

		Map<String, String> map = new HashMap<String, String>();
		map.put("token", SPManager.getString("token", ""));
		map.put("xxId", id);
		String url = "https://app.campus-service.example/zhyun_app/app/readXx.html";
		try {
			httpClientUtil.postRequest(url, map);
		} catch (Exception e) {
			e.printStackTrace();
			// This toast covers only an exception thrown by postRequest; a reply the callback
			// cannot use shows nothing.
			Toast.makeText(this, "获取邮件失败.", Toast.LENGTH_SHORT).show();
		}
	}

	private void setInfo() {
		// xxStyle codes "1" to "5" map to the category labels; null or any other code leaves
		// tv_mark with its layout text.
		if (emailBean.getXxStyle() != null) {
			switch (emailBean.getXxStyle()) {
				case "1":
					tv_mark.setText("建议");
					break;
				case "2":
					tv_mark.setText("求助");
					break;
				case "3":
					tv_mark.setText("投诉");
					break;
				case "4":
					tv_mark.setText("咨询");
					break;
				case "5":
					tv_mark.setText("其他");
					break;
				default:
					break;
			}
		}
		et_emile_title.setText(emailBean.getTitle());
		et_emile_user.setText(emailBean.getEmail());
		et_phone.setText(emailBean.getPhoneNumber());
		et_reason.setText(emailBean.getContent());

		// An empty URL hides its slot instead of loading it. For example, pics ["a", ""] loads
		// slot 0, hides slot 1, and the switch below then hides slot 2.
		for (int i = 0; i < emailBean.getPic().size(); i++) {
			if (TextUtils.isEmpty(emailBean.getPic().get(i))) {
				imageViews[i].setVisibility(View.GONE);
			} else {
				ImgLoadUtil.load(this, emailBean.getPic().get(i), imageViews[i]);
			}
		}
		// Falls through on purpose: hide every image slot past the last picture
		switch (emailBean.getPic().size()) {
			case 0:
				imageViews[0].setVisibility(View.GONE);
			case 1:
				imageViews[1].setVisibility(View.GONE);
			case 2:
				imageViews[2].setVisibility(View.GONE);
				break;
			default:
				break;
		}
		// Replaces the generic title set in init with the sender's name, or with a received-mail
		// label when no sender name is given.
		if(!TextUtils.isEmpty(emailBean.getSendName())){
			tv_title.setText(emailBean.getSendName()+"的邮件");
		}else{
			tv_title.setText("我的收件");
		}
		// Type "2" messages hide the phone, sender-mail and category rows; every other type keeps
		// all three.
		if ("2".equals(emailBean.getType())) {
			fl_phone.setVisibility(View.GONE);
			fl_emile_user.setVisibility(View.GONE);
			fl_emile_type.setVisibility(View.GONE);
		}
	}


	private void showDeleteDialog() {
		new AlertDialog.Builder(this)
				.setMessage("您确实要删除该邮件吗？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// deleteEmail only starts the request, so the dialog is dismissed at once
						// and the activity closes later from the request callback if the server
						// confirms.
						deleteEmail();
						dialog.dismiss();
					}
				})
				.show();
	}


	private void deleteEmail() {
		HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				ReturnBean rb = GsonUtils.jsonToBean(result, ReturnBean.class);
				if (rb != null && rb.getData() != null) {
					// Only a result of "1" counts as deleted; any other reply leaves the screen
					// open with no message.
					if ("1".equals(rb.getData().getResult())) {
						Toast.makeText(EmailReadActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
						finish();
					}
				}
			}
		});

		Map<String, String> map = new HashMap<String, String>();
		map.put("token", SPManager.getString("token", ""));
		map.put("xxId", id);
		String url = "https://app.campus-service.example/zhyun_app/app/deleteXx.html";
		try {
			httpClientUtil.postRequest(url, map);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "删除失败.", Toast.LENGTH_SHORT).show();
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ll_right:
					showDeleteDialog();
					break;
				case R.id.ll_return:
					finish();
					break;
				default:
					break;
			}
		}
	};

}
