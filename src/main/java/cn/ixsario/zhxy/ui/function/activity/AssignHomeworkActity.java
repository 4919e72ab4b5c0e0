/*
 * Form that publishes homework to the class given by the classId and className extras. The course
 * comes back through onActivityResult, and the start and end times are pre-filled text that
 * DateTimePickDialogUtil edits in place. submit() posts the token, class, course, content and both
 * time strings as form fields. The BaseJson reply decides the outcome: result 200 closes the
 * screen, and any other result shows its msg.
 */
package cn.ixsario.zhxy.ui.function.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.BaseJson;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.DateTimePickDialogUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 给一个班布置作业：选课程（XuankecActivity 以 10086 返回 kecid/kec）、起止时间、内容，发布
 */
public class AssignHomeworkActity extends BaseActivity implements View.OnClickListener {
    private TextView tv_course, tv_start_time, tv_end_time;
    private EditText et_content;
    /**
     * courseId stays null until a course is returned, which is what the submit check tests.
     */
    private String classId, courseId;
    private DateTimePickDialogUtil timePick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_homework);
        classId = getIntent().getStringExtra("classId");
        ((TextView) findView(R.id.tv_title)).setText(getIntent().getStringExtra("className"));
        tv_course = findView(R.id.tv_course);
        tv_start_time = findView(R.id.tv_start_time);
        tv_end_time = findView(R.id.tv_end_time);
        et_content = findView(R.id.et_content);
        tv_course.setText("请选择课程");
        // This display format is also what the server receives, because submit sends the TextView
        // text as it stands.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        tv_start_time.setText(format.format(new Date()));
        // End time defaults to exactly 86,400,000 ms later; opened at 09:30, the end shows 09:30
        // on the following day.
        tv_end_time.setText(format.format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L)));
        // The picker is built with the start text as of onCreate and with the end view; later
        // edits to the start field do not rebuild it.
        timePick = new DateTimePickDialogUtil(this, tv_start_time.getText().toString(), tv_end_time, null);
        findView(R.id.ll_return).setOnClickListener(this);
        findView(R.id.bt_submit).setOnClickListener(this);
        tv_course.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return:
                finish();
                break;
            case R.id.tv_course:
                // Request code 1 is never checked; onActivityResult accepts any request and looks
                // only at resultCode.
                startActivityForResult(new Intent(this, XuankecActivity.class), 1);
                break;
            case R.id.tv_start_time:
                timePick.dateTimePicKDialog(tv_start_time);
                break;
            case R.id.tv_end_time:
                timePick.dateTimePicKDialogs(tv_end_time, null);
                break;
            case R.id.bt_submit:
                // Checked in order: course first, then content, which is trimmed so input of only
                // spaces is refused; the times are not checked.
                if (courseId == null) {
                    showToast("请选择课程");
                } else if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
                    showToast("请输入作业内容");
                } else {
                    submit();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, or a null Intent such as after back, keeps the previously chosen
        // course.
        if (resultCode == 10086 && data != null) {
            courseId = data.getStringExtra("kecid");
            tv_course.setText(data.getStringExtra("kec"));
        }
    }

    private void submit() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String data) {
                BaseJson baseJson = GsonUtils.jsonToBean(data, BaseJson.class);
                // A reply that does not parse into a BaseJson shows a generic error, and the form
                // stays open for another try.
                if (baseJson == null) {
                    showToast("服务器异常");
                } else if (baseJson.result == 200) {
                    showToast("发布成功");
                    finish();
                } else {
                    showToast(baseJson.msg);
                }
            }
        });
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        datas.put("classId", classId);
        datas.put("courseId", courseId);
        // Content is sent untrimmed, even though the check above trimmed it.
        datas.put("content", et_content.getText().toString());
        datas.put("startTime", tv_start_time.getText().toString());
        datas.put("endTime", tv_end_time.getText().toString());
        httpClientUtil.postRequest("https://app.campus-service.example/zhyun_app/app/saveHomework.html", datas);
    }
}
