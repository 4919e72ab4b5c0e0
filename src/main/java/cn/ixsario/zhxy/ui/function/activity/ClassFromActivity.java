/*
 * Fetches the timetable once in onCreate by posting only the token, and shows it as a plain text
 * list. Each entry of the reply is a string map, which the callback turns into one display line
 * before setting a new adapter. There is no paging or refresh; reopening the screen is the only
 * way to reload.
 */
package cn.ixsario.zhxy.ui.function.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.BaseBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程表：老师所带班级、家长孩子所在班级的课，每行“班级 星期 第几节 课程”
 */
public class ClassFromActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_list);
        ((TextView) findView(R.id.tv_title)).setText("课程表");
        findView(R.id.ll_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ListView lv_list = findView(R.id.lv_list);
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String data) {
                // Parsed with a TypeToken into lists of string maps because fields are read by key
                // rather than into a dedicated bean.
                BaseBean<List<Map<String, String>>> bean = GsonUtils.jsonToBean(data, new TypeToken<BaseBean<List<Map<String, String>>>>() {
                }.getType());
                // A null bean or null data shows a toast and leaves the list empty; an empty data
                // list gives an empty list with no toast.
                if (bean == null || bean.getData() == null) {
                    showToast("服务器异常");
                    return;
                }
                List<String> rows = new ArrayList<>();
                for (Map<String, String> lesson : bean.getData()) {
                    // A missing key becomes "null" through string concatenation; for example
                    // {className:"3班", week:"周一", section:"2", course:"数学"} becomes "3班  周一  第2节
                    // 数学".
                    rows.add(lesson.get("className") + "  " + lesson.get("week") + "  第" + lesson.get("section") + "节  " + lesson.get("course"));
                }
                lv_list.setAdapter(new ArrayAdapter<>(ClassFromActivity.this, R.layout.item_sp_show, rows));
            }
        });
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        httpClientUtil.postRequest("https://app.campus-service.example/zhyun_app/app/getClassTimetable.html", datas);
    }
}
