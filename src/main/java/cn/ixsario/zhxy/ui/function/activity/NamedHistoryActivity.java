/*
 * Shows the roll-call history of the class given by the "classId" extra, fifteen records per page,
 * in a list that refreshes on both pull directions. Pulling down reloads page 1 and replaces the
 * list. Pulling up requests the next page and appends it. page carries the paging position between
 * requests, and nameHistoryBeanList backs both the adapter and item clicks. A tap opens
 * NamedMActivity with type 1 and that record's historyid.
 */
package cn.ixsario.zhxy.ui.function.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.NamedHistoryAdapter;
import cn.ixsario.zhxy.bean.NamedHistoryListBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点名 历史
 */

public class NamedHistoryActivity extends Activity {
    private PullToRefreshListView lv_named_list;
    private NamedHistoryAdapter namedHistoryAdapter;
    private List<NamedHistoryListBean.NameHistoryBean> nameHistoryBeanList;
    /**
     * page starts at 0 and is set to 1 by the first load; pagesize is fixed at 15 in init.
     */
    private int page, pagesize;
    private String classid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_named_history);
        ((TextView) findViewById(R.id.tv_title)).setText("点名历史");
        init();
    }

    private void init() {
        classid = getIntent().getStringExtra("classId");
        findViewById(R.id.ll_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_named_list = (PullToRefreshListView) findViewById(R.id.lv_named_list);
        lv_named_list.setOnRefreshListener(onRefreshListener);
        lv_named_list.setOnItemClickListener(onItemClickListener);
        // BOTH enables pull-down and pull-up; onRefreshListener routes each gesture to
        // getNamedHistory.
        lv_named_list.setMode(PullToRefreshBase.Mode.BOTH);
        pagesize = 15;
        // The first load counts as a pull-down, so it asks for page 1.
        getNamedHistory(false);
    }

    //获取历史点名记录
    private void getNamedHistory(final boolean isUp) {
        // page changes before the request is built. After the first load page is 1, so the next
        // pull-up sends page 2 and a pull-down sends 1 again.
        if (isUp) {
            page++;
        } else {
            page = 1;
        }
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                // The refresh indicator is stopped first, whatever the reply holds.
                lv_named_list.onRefreshComplete();
                NamedHistoryListBean namedHistoryListBean = GsonUtils.jsonToBean(result, NamedHistoryListBean.class);
                if (namedHistoryListBean != null && namedHistoryListBean.getData() != null) {
                    if (isUp) {
                        // During a pull-up, an empty page shows a last-page toast and keeps the
                        // current list.
                        if (namedHistoryListBean.getData() != null && namedHistoryListBean.getData().size() > 0) {
                            // Appending uses nameHistoryBeanList set by an earlier first-page
                            // load; if no list was received yet, this page becomes the list.
                            if (nameHistoryBeanList == null) {
                                nameHistoryBeanList = namedHistoryListBean.getData();
                            } else {
                                nameHistoryBeanList.addAll(namedHistoryListBean.getData());
                            }
                        } else {
                            Toast.makeText(NamedHistoryActivity.this, "已经是最后一页了", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A pull-down replaces the whole list with page 1.
                        nameHistoryBeanList = namedHistoryListBean.getData();
                    }
                    //刷新UI
                    setNamedHistory();
                }
            }
        });
        String url = "https://app.example/zhyun_app/app/getrollcall.html";
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        datas.put("classid", classid);
        datas.put("pagesize", pagesize + "");
        datas.put("page", page + "");
        try {
            httpClientUtil.postRequest(url, datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //刷新 UI
    private void setNamedHistory() {
        // The adapter is built once; later loads pass the current list to refreshAdapter.
        if (namedHistoryAdapter == null) {
            namedHistoryAdapter = new NamedHistoryAdapter(this, nameHistoryBeanList);
            lv_named_list.setAdapter(namedHistoryAdapter);
        } else {
            namedHistoryAdapter.refreshAdapter(nameHistoryBeanList);
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(NamedHistoryActivity.this, NamedMActivity.class);
            intent.putExtra("type", 1);
            // The click position is one higher than the list index, so position 1 reads the first
            // record.
            intent.putExtra("historyid", nameHistoryBeanList.get(position - 1).getHistoryid());
            startActivity(intent);
        }
    };

    /**
     * OnRefreshListener2 reports the two gestures separately; only the pull-up one advances the
     * page.
     */
    private PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            getNamedHistory(false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            getNamedHistory(true);
        }
    };
}
