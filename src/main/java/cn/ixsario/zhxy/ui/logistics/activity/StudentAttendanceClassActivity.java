package cn.ixsario.zhxy.ui.logistics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.StudentAttendanceAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.StudentAttendanceBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 考勤：我所带班级学生今天的到校、离校时间
 */
public class StudentAttendanceClassActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_list);
        ((TextView) findViewById(R.id.tv_title)).setText("考勤");
        findViewById(R.id.ll_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Final so the callback can set its adapter.
        final ListView lv_attendance = (ListView) findViewById(R.id.lv_list);
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                StudentAttendanceBean bean = GsonUtils.jsonToBean(result, StudentAttendanceBean.class);
                // A null body or null data shows the toast. Note that this adapter takes the data
                // before the context.
                if (bean != null && bean.getData() != null) {
                    lv_attendance.setAdapter(new StudentAttendanceAdapter(bean.getData(), StudentAttendanceClassActivity.this));
                } else {
                    showToast("获取考勤失败");
                }
            }
        });
        Map<String, String> datas = new HashMap<>();
        // Only the token is sent, so which class is shown is decided by the server.
        datas.put("token", SPManager.getString("token", ""));
        httpClientUtil.postRequest("https://app.example/zhyun_app/app/showClassAttendance.html", datas);
    }
}
