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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一份作业还没看的学生名单（extra homeworkId）
 */
public class NoReadHomworkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_list);
        ((TextView) findView(R.id.tv_title)).setText("未读学生");
        findView(R.id.ll_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ListView lv_list = findView(R.id.lv_list);
        // The callback is built first, but it can only fire after postRequest below.
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String data) {
                // The data is parsed as a plain list of names, one row per name.
                BaseBean<List<String>> names = GsonUtils.jsonToBean(data, new TypeToken<BaseBean<List<String>>>() {
                }.getType());
                // A null body or null data shows the toast. An empty list just leaves the list
                // blank.
                if (names != null && names.getData() != null) {
                    lv_list.setAdapter(new ArrayAdapter<>(NoReadHomworkActivity.this, R.layout.item_sp_show, names.getData()));
                } else {
                    showToast("服务器异常");
                }
            }
        });
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        datas.put("homeworkId", getIntent().getStringExtra("homeworkId"));
        httpClientUtil.postRequest("https://app.campus-service.example/zhyun_app/app/getNoReadList.html", datas);
    }
}
