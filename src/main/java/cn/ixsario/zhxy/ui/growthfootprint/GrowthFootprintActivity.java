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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 成长足迹：孩子（SP ChildId）的足迹时间线，下拉重载第一页，上拉接着下一页
 */
public class GrowthFootprintActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView lv_list;
    private List<GrowthFootprintListBean.GrowthFootprintDataBean.GrowthFootprintBean> growthList = new ArrayList<>();
    private GrowthFootprintAdapter adapter;
    /**
     * Pages are 1-based. A refresh resets to 1, and a load-more increments before sending: three
     * loads give pages 1, 2, 3.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_footprint);
        ((TextView) findView(R.id.tv_title)).setText("成长足迹");
        findView(R.id.ll_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_list = findView(R.id.lv_list);
        adapter = new GrowthFootprintAdapter(this, growthList);
        lv_list.setAdapter(adapter);
        // BOTH enables pull-down refresh and pull-up load-more through this listener.
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_list.setOnRefreshListener(this);
        getGrowthList(false);
    }

    private void getGrowthList(final boolean isUp) {
        page = isUp ? page + 1 : 1;
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String data) {
                // This stops the pull indicator for both success and failure.
                lv_list.onRefreshComplete();
                GrowthFootprintListBean bean = GsonUtils.jsonToBean(data, GrowthFootprintListBean.class);
                if (bean != null && bean.getData() != null) {
                    // Only a refresh clears the list, and it clears on the response, so the old
                    // rows stay visible until new ones arrive. Load-more appends.
                    if (!isUp) {
                        growthList.clear();
                    }
                    growthList.addAll(bean.getData().getGrowthList());
                    adapter.notifyDataSetChanged();
                } else {
                    showToast("服务器异常");
                }
            }
        });
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        // userId is the child id from SP, not the logged-in account.
        datas.put("userId", SPManager.getString("ChildId", ""));
        datas.put("page", page + "");
        httpClientUtil.postRequest("https://app.campus-service.example/zhyun_app/app/getGrowthList.html", datas);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getGrowthList(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getGrowthList(true);
    }
}
