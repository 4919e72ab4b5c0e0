/*
 * One screen with two modes chosen by the "type" extra: taking attendance for a class, or viewing
 * a past record read-only. Both modes post the token plus either classid or historyid and fill the
 * grid from the student list returned. In taking mode, tapping a student flips its type between
 * "0" and "1" in both the bean and the view holder. Submit collects ids by type into comma lists
 * and posts them, and on success opens the class history and closes this screen. Read-only mode
 * hides the title-right button and submit and sets no item listener.
 */
package cn.ixsario.zhxy.ui.function.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.NamedMAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.BaseJson;
import cn.ixsario.zhxy.bean.NamedStudentListBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点名：type 0 给一个班（code, className）点名，点学生翻转 到/未到，请假的不能点，提交后看历史；
 * type 1 只读地看一次历史点名（historyid）
 */
public class NamedMActivity extends BaseActivity implements View.OnClickListener {
    private GridView gv_student;
    /**
     * The same list backs the adapter and the click listener, so toggles change these beans
     * directly and save() sees them.
     */
    private List<NamedStudentListBean.NamedStudentBean> students;
    /**
     * Set only in taking mode; it stays null when viewing a past record.
     */
    private String classId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_named_m);
        gv_student = findView(R.id.gv_student);
        findView(R.id.ll_return).setOnClickListener(this);
        TextView tv_title = findView(R.id.tv_title);
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        String url;
        // A missing extra defaults to 0, which selects taking mode.
        if (getIntent().getIntExtra("type", 0) == 0) {
            classId = getIntent().getStringExtra("code");
            tv_title.setText(getIntent().getStringExtra("className"));
            findView(R.id.ll_title_right).setOnClickListener(this);
            findView(R.id.bt_submit).setOnClickListener(this);
            gv_student.setOnItemClickListener(onItemClickListener);
            datas.put("classid", classId);
            url = "https://app.example/zhyun_app/app/getclassstudents.html";
        } else {
            tv_title.setText("点名详情");
            findView(R.id.ll_title_right).setVisibility(View.GONE);
            findView(R.id.bt_submit).setVisibility(View.GONE);
            datas.put("historyid", getIntent().getStringExtra("historyid"));
            url = "https://app.example/zhyun_app/app/getrollcalldetail.html";
        }
        new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String data) {
                NamedStudentListBean bean = GsonUtils.jsonToBean(data, NamedStudentListBean.class);
                if (bean != null && bean.getData() != null) {
                    students = bean.getData();
                    gv_student.setAdapter(new NamedMAdapter(NamedMActivity.this, students));
                } else {
                    showToast("服务器异常");
                }
            }
        }).postRequest(url, datas);
    }

    /**
     * Field initializers run before onCreate, so this listener already exists when onCreate
     * installs it.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NamedStudentListBean.NamedStudentBean student = students.get(position);
            // Students of type "2" cannot be toggled; only "0" and "1" flip.
            if ("2".equals(student.getType())) {
                showToast("该学生已请假");
                return;
            }
            boolean absent = "1".equals(student.getType());
            ((NamedMAdapter.NamedViewHolder) view.getTag()).onClickView(absent);
            student.setType(absent ? "0" : "1");
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return:
                finish();
                break;
            case R.id.ll_title_right:
                openHistory();
                break;
            case R.id.bt_submit:
                // students is null until the list loads, so tapping submit before then does
                // nothing.
                if (students != null) {
                    save();
                }
                break;
        }
    }

    private void openHistory() {
        Intent intent = new Intent(this, NamedHistoryActivity.class);
        intent.putExtra("classId", classId);
        startActivity(intent);
    }

    private void save() {
        // Each id is followed by a comma: ids 5 and 9 with type "1" give "5,9,", and no matches
        // give "". Type "0" students go into neither list.
        String absent = "", away = "";
        for (NamedStudentListBean.NamedStudentBean student : students) {
            if ("1".equals(student.getType())) {
                absent += student.getId() + ",";
            } else if ("2".equals(student.getType())) {
                away += student.getId() + ",";
            }
        }
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        datas.put("classid", classId);
        datas.put("chidao", absent);
        datas.put("qingjia", away);
        new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String data) {
                BaseJson baseJson = GsonUtils.jsonToBean(data, BaseJson.class);
                if (baseJson != null && baseJson.result == 200) {
                    showToast("点名已保存");
                    // History is opened before finish so the user lands on it after this screen
                    // closes.
                    openHistory();
                    finish();
                } else {
                    showToast(baseJson == null ? "服务器异常" : baseJson.msg);
                }
            }
        }).postRequest("https://app.example/zhyun_app/app/saverollcall.html", datas);
    }
}
