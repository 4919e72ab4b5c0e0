package cn.ixsario.zhxy.ui.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.hhh.commonlib.http.GsonRequest;
import cn.hhh.commonlib.http.HttpListener;
import cn.hhh.commonlib.http.ObjectResponse;
import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.CollectAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.MyCollectJson;

/**
 * 我的收藏
 */
public class CollectActivity extends BaseActivity {
    private CollectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_list);
        ((TextView) findView(R.id.tv_title)).setText("我的收藏");
        findView(R.id.ll_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The adapter starts with no data; the list fills only after the request below succeeds.
        adapter = new CollectAdapter(this, null);
        ((ListView) findView(R.id.lv_list)).setAdapter(adapter);
        GsonRequest<MyCollectJson> request = new GsonRequest<>("https://app.example/zhyun_app/app/getMyCollection.html", 1, MyCollectJson.class);
        // With no stored token an empty string is sent, so the request still goes out.
        request.add("token", SPManager.getString("token", ""));
        addRequest(0, request, new HttpListener<MyCollectJson>() {
            @Override
            public void onSucceed(int what, ObjectResponse<MyCollectJson> response) {
                MyCollectJson json = response.get();
                // A reply with no body or no data counts as a server error. Only onFailed shows
                // the network hint.
                if (json == null || json.getData() == null) {
                    showToast("服务器异常");
                } else {
                    adapter.setListData(json.getData().getInformations());
                }
            }

            @Override
            public void onFailed(int what, ObjectResponse<MyCollectJson> response) {
                showToast("请检查网络");
            }
        }, false, false);
    }
}
