package cn.ixsario.zhxy.ui.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.MyalbumAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.BaseBean;
import cn.ixsario.zhxy.bean.MyalbumEntity;
import cn.ixsario.zhxy.bean.Myalbumitem;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的相册：自己说说里的图片，按日期一行
 */
public class MyalbumActivity extends BaseActivity {
    /**
     * The adapter holds this same list, so rows must be added to it in place; replacing the list
     * would leave the adapter showing the old one.
     */
    private List<Myalbumitem> items = new ArrayList<>();
    private MyalbumAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_list);
        ((TextView) findView(R.id.tv_title)).setText("我的相册");
        findView(R.id.ll_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        adapter = new MyalbumAdapter(this, items);
        ((ListView) findView(R.id.lv_list)).setAdapter(adapter);
        Map<String, String> map = new HashMap<>();
        map.put("token", SPManager.getString("token", ""));
        new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                BaseBean<List<MyalbumEntity>> bean = GsonUtils.jsonToBean(result, new TypeToken<BaseBean<List<MyalbumEntity>>>() {}.getType());
                if (bean == null || bean.getData() == null) {
                    showToast("服务器异常");
                    return;
                }
                // 服务器按日期倒序给出，相邻同日期的并作一行
                for (MyalbumEntity entity : bean.getData()) {
                    // Only the last row is compared, so entries share a row only when they are
                    // adjacent. For example, dates A, A, B, A give three rows.
                    Myalbumitem last = items.isEmpty() ? null : items.get(items.size() - 1);
                    if (last == null || !last.getTime1().equals(entity.getTime())) {
                        last = new Myalbumitem(entity.getTime(), new ArrayList<MyalbumEntity>());
                        items.add(last);
                    }
                    // Each entry is appended to the row for its date, keeping the server's order
                    // inside the row.
                    last.getMyalbumitem().add(entity);
                }
                // The adapter is notified once, after every entry has been grouped.
                adapter.notifyDataSetChanged();
            }
        }).postRequest("https://app.example/zhyun_app/app/getMyAlbum.html", map);
    }
}
