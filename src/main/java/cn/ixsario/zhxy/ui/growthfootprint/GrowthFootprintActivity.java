package cn.ixsario.zhxy.ui.growthfootprint;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.hhh.commonlib.http.GsonRequest;
import cn.hhh.commonlib.http.HttpListener;
import cn.hhh.commonlib.http.ObjectResponse;
import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.GrowthFootprintAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.GrowthFootprintListBean;
import cn.ixsario.zhxy.view.TitleBar;

/**
 * 成长足迹：孩子的成长记录，按时间倒序（extras "name" 为标题；"userId" 为孩子，缺省为当前学生 ChildId）
 */
public class GrowthFootprintActivity extends BaseActivity {
    private GrowthFootprintAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_list);
        TitleBar titleBar = findView(R.id.title_list_bar);
        titleBar.setTitle(getIntent().getStringExtra("name"));
        titleBar.setBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        adapter = new GrowthFootprintAdapter(this, null);
        ((ListView) findView(R.id.title_list_view)).setAdapter(adapter);
        String userId = getIntent().getStringExtra("userId");
        GsonRequest<GrowthFootprintListBean> request = new GsonRequest<>("https://app.example/zhyun_app/app/getGrowthList.html", 1, GrowthFootprintListBean.class);
        request.add("token", SPManager.getString("token", ""));
        request.add("userId", userId != null ? userId : SPManager.getString("ChildId", ""));
        addRequest(0, request, new HttpListener<GrowthFootprintListBean>() {
            @Override
            public void onSucceed(int what, ObjectResponse<GrowthFootprintListBean> response) {
                GrowthFootprintListBean bean = response.get();
                if (bean == null || bean.getData() == null) {
                    showToast(bean == null || bean.getMsg() == null ? "服务器异常" : bean.getMsg());
                } else {
                    adapter.refreshAdapter(bean.getData().getGrowthList());
                }
            }

            @Override
            public void onFailed(int what, ObjectResponse<GrowthFootprintListBean> response) {
                showToast("请检查网络");
            }
        }, false, false);
    }
}
