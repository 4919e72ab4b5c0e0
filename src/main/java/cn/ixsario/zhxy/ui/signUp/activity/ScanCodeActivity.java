/*
 * Scans a QR code or takes a typed number, fetches that student's details from the server, then
 * submits either a category choice (sign-in mode) or an interview score (interview mode). onCreate
 * binds the views, picks the mode from the launching intent and starts the scanner. The scan
 * result comes back through onActivityResult, which sets no and calls getInfo to fill the detail
 * fields. The submit button re-checks no against the edit text before verSubmit posts it. The
 * fields no, type and isSpinnerSelect carry state between these steps.
 */
package cn.ixsario.zhxy.ui.signUp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.BaseBean;
import cn.ixsario.zhxy.bean.StudentInfoBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.qrcode.Qrcode;
import cn.ixsario.zhxy.qrcode.QrcodeFactory;
import cn.ixsario.zhxy.qrcode.callback.PermissionResultCallback;
import cn.ixsario.zhxy.qrcode.callback.QrcodeCallback;
import cn.ixsario.zhxy.qrcode.qrcode.QrcodeInfo;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫码打卡、打分
 */
public class ScanCodeActivity extends Activity {

    private LinearLayout ll_return;
    /**
     * Holds the student number from the last scan or lookup, and is what both requests send as id.
     * At submit it is compared with the edit text, so an edited number must be looked up again
     * before it can be submitted.
     */
    private String no;
    private TextView tv_title;
    private TextView entry_type;
    private EditText entry_number_show;
    private TextView entry_name_show;
    private TextView entry_sex_show;
    private TextView entry_birthday_show;
    private Spinner sp_type;
    private EditText et__mark;
    private Button bt_submit;

    /**
     * Created in getCode. The activity-result and permission callbacks forward to it, so they rely
     * on onCreate having run first.
     */
    private Qrcode mQrcode;
    //type = 0 签到 type = 1 面试
    private int type;

    /**
     * 防止Spinner初始化时执行onItemSelected()方法
     */
    boolean isSpinnerFirst = true;
    /**
     * Becomes true only for a selection made after the spinner's automatic first one. In sign-in
     * mode verSubmit refuses to post while it is false.
     */
    boolean isSpinnerSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_scan_code);
        // Views are bound before scanning starts because the scan result callback writes into
        // them.
        init();
        getCode();
    }

    private void getCode() {
        mQrcode = QrcodeFactory.newQrcode(this);
        // The scan outcome arrives later through onActivityResult, or through
        // onRequestPermissionsResult if a permission must be granted first.
        mQrcode.start();
    }

    private void init() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("扫码验证");
        entry_type = findViewById(R.id.entry_type);
        entry_number_show = findViewById(R.id.entry_number_show);
        entry_name_show = findViewById(R.id.entry_name_show);
        entry_sex_show = findViewById(R.id.entry_sex_show);
        entry_birthday_show = findViewById(R.id.entry_birthday_show);
        sp_type = findViewById(R.id.sp__type);
        et__mark = findViewById(R.id.et__mark);
        bt_submit = findViewById(R.id.bt_submit);
        ll_return = findViewById(R.id.ll_return);

        entry_number_show.setOnClickListener(onClickListener);
        findViewById(R.id.bt_getInfo).setOnClickListener(onClickListener);
        ll_return.setOnClickListener(onClickListener);
        bt_submit.setOnClickListener(onClickListener);

        // The text of the chosen item is sent as schooltype by verSubmit.
        final String[] mItems = getResources().getStringArray(R.array.studenttype);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_student_type, mItems);
        sp_type.setAdapter(adapter);
        sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first call comes from the adapter being set rather than from the user. The
                // shown item is hidden and the flag stays false, so the form looks and counts as
                // having no category chosen.
                if (isSpinnerFirst) {
                    view.setVisibility(View.INVISIBLE);
                    isSpinnerSelect = false;
                } else {
                    view.setVisibility(View.VISIBLE);
                    isSpinnerSelect = true;
                }
                isSpinnerFirst = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Moves the selection to position 1 and back to 0, which needs the array to hold
                // at least two items.
                sp_type.setSelection(1);
                sp_type.setSelection(0);
            }
        });
        sp_type.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // AdapterView only fires onItemSelected when the new position differs from
                // mOldSelectedPosition. Resetting it to -1 on each touch makes re-picking the
                // already shown item (for example position 0) count as a selection, so it becomes
                // visible and sets isSpinnerSelect. Reflection failures are only logged. Returning
                // false leaves touch handling to the spinner.
                try {
                    Field field = AdapterView.class.getDeclaredField("mOldSelectedPosition");
                    field.setAccessible(true);
                    field.setInt(sp_type, -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        String name = getIntent().getStringExtra("name");
        // Only this exact extra value switches to interview mode (type 1), hiding the category
        // spinner and showing the score field. Any other value, or a missing extra, leaves sign-in
        // mode.
        if ("面试扫码".equals(name)) {
            type = 1;
            tv_title.setText("面试");
            entry_type.setText("面试分数");
            sp_type.setVisibility(View.GONE);
            et__mark.setVisibility(View.VISIBLE);
        } else {
            type = 0;
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_return:
                    finish();
                    break;
                case R.id.bt_submit:
                    // For example, if the scan gave "1001" and the field was then edited to
                    // "1002", the check fails until bt_getInfo looks up "1002".
                    if (!TextUtils.isEmpty(no) && no.equals(entry_number_show.getText().toString())) {
                        verSubmit();
                    } else {
                        Toast.makeText(ScanCodeActivity.this, "编号错误，请重新验证", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Looks up a hand-typed or edited number.
                case R.id.bt_getInfo:
                    // An empty field still overwrites no with an empty string, which makes the
                    // submit check fail.
                    no = entry_number_show.getText().toString();
                    if (!TextUtils.isEmpty(no)) {
                        getInfo();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mQrcode.onActivityResult(requestCode, resultCode, data, new QrcodeCallback() {
            @Override
            public void onSuccess(QrcodeInfo info) {
                // A null result shows a toast but keeps the screen open, whereas onFailed closes
                // it.
                if (info != null) {
                    no = info.getResult();
                    getInfo();
                } else {
                    Toast.makeText(ScanCodeActivity.this, "扫码失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String errMsg) {
                Toast.makeText(ScanCodeActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denied permission closes the screen, since scanning cannot go ahead without it.
        mQrcode.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionResultCallback() {
            @Override
            public void denyPermission() {
                Toast.makeText(ScanCodeActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                ScanCodeActivity.this.finish();
            }
        });
    }

    /**
     * Posts the stored token (an empty string if none is saved) together with no. The response
     * callback parses it into StudentInfoBean and fills the detail fields.
     */
    private void getInfo() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                if (result != null) {
                    StudentInfoBean studentInfoBean = GsonUtils.jsonToBean(result, StudentInfoBean.class);
                    if (studentInfoBean != null) {
                        // In interview mode a success value of "0" shows the verify-first prompt
                        // and finishes the activity.
                        if (1 == type && "0".equals(studentInfoBean.getStudentInfoData().getSuccess())) {
                            Toast.makeText(ScanCodeActivity.this, "请先验证", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        // Writing no back into the edit text makes the submit equality check pass
                        // after a scan.
                        entry_number_show.setText(no);
                        entry_name_show.setText(studentInfoBean.getStudentInfoData().getStudentname());
                        entry_sex_show.setText(studentInfoBean.getStudentInfoData().getGender());
                        entry_birthday_show.setText(studentInfoBean.getStudentInfoData().getBirthday());
                    } else {
                        Toast.makeText(ScanCodeActivity.this, "扫码失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Toast.makeText(ScanCodeActivity.this, "扫码失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        datas.put("id", no);
        // Request exceptions here are only logged, with no toast for the user.
        try {
            httpClientUtil.postRequest("https://app.school.example/zhyun_app/app/scanCode.html", datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the payload for the current mode. Either validation failure returns before any
     * request is sent.
     */
    private void verSubmit() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                if (result != null) {
                    BaseBean baseJson = GsonUtils.jsonToBean(result, BaseBean.class);
                    // Only a parsed result of 200 counts as success and closes the screen. Any
                    // other outcome keeps the form open so it can be submitted again.
                    if (baseJson != null && 200 == baseJson.result) {
                        Toast.makeText(ScanCodeActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ScanCodeActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ScanCodeActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Map<String, String> datas = new HashMap<>();
        datas.put("id", no);
        if (type == 0) {
            // In sign-in mode the user must have actively chosen a category before anything is
            // sent.
            if (!isSpinnerSelect) {
                Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
                return;
            }
            datas.put("schooltype", sp_type.getSelectedItem().toString());
        } else {
            // The score is sent as raw text, and an empty field is the only case rejected.
            String mark = et__mark.getText().toString();
            if (TextUtils.isEmpty(mark)) {
                Toast.makeText(this, "请打分", Toast.LENGTH_SHORT).show();
                return;
            }
            datas.put("facegrade", et__mark.getText().toString());
        }

        // Unlike getInfo, a request exception here is also reported to the user with a toast.
        try {
            httpClientUtil.postRequest("https://app.school.example/zhyun_app/app/giveMark.html", datas);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ScanCodeActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
        }
    }
}
