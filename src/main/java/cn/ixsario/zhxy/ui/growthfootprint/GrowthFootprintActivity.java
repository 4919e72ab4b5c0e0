package cn.ixsario.zhxy.ui.growthfootprint;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.GrowthFootprintAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.GrowthFootprintListBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 成长足迹：孩子（SP ChildId）的足迹时间线
 */
public class GrowthFootprintActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_list);
        ((TextView) findView(R.id.tv_title)).setText("成长足迹");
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
                GrowthFootprintListBean bean = GsonUtils.jsonToBean(data, GrowthFootprintListBean.class);
                if (bean != null && bean.getData() != null) {
                    lv_list.setAdapter(new GrowthFootprintAdapter(GrowthFootprintActivity.this, bean.getData().getGrowthList()));
                } else {
                    showToast("服务器异常");
                }
            }
        });
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        datas.put("userId", SPManager.getString("ChildId", ""));
        datas.put("page", "1");
        httpClientUtil.postRequest("https://app.campus-service.example/zhyun_app/app/getGrowthList.html", datas);
    }
}
