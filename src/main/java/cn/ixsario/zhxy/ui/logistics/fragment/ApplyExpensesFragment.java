/*
 * Lists expense application records from the server, one page at a time, in a pull-to-refresh
 * list. The isRight flag picks between two server lists by sending style "1" or "0". A resume or
 * pull-down loads page 1 and replaces the rows, and a pull-up loads the next page and appends it.
 * The callback parses ApplyExpensesListBean and copies its resultList into approvalBeanList. That
 * list is the data of one ApprovalAdapter, and tapping a row starts ApplyExpensesDetailActivity
 * with that row's id.
 */
package cn.ixsario.zhxy.ui.logistics.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.ApprovalAdapter;
import cn.ixsario.zhxy.bean.ApplyExpensesListBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.interfaces.BaseApprovalBeanInterface;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyExpensesDetailActivity;
import cn.ixsario.zhxy.utils.GsonUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyExpensesFragment extends Fragment {
    private PullToRefreshListView lv;
    private Activity activity;
    private List<BaseApprovalBeanInterface> approvalBeanList;
    /**
     * Page sent with the next request. Reloads set it to 1 and pull-ups raise it by one before
     * sending.
     */
    private int page;
    /**
     * Page size, 15 once onCreateView has run.
     */
    private int number;
    private ApprovalAdapter approvalAdapter;
    /**
     * Becomes style "1" or "0" in each request and isApproved in each detail intent.
     */
    private boolean isRight;

    /**
     * Only requests made after this call see the new value, so it should precede the first resume.
     */
    public void setRight(boolean right) {
        isRight = right;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_pull_to_refresh_listview, container, false);
        lv = (PullToRefreshListView) v.findViewById(R.id.listView);
        // Pull-down and pull-up are both active: one reloads page 1 and the other fetches the next
        // page.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(onRefreshListener2);
        lv.setOnItemClickListener(onItemClickListener);
        number = 15;
        // Needed later by the toast, the adapter and the intents created in callbacks.
        activity = getActivity();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume always reloads page 1, so pages appended earlier are dropped.
        getApplyList(false);
    }

    /**
     * Pass true to append the following page and false to reset to page 1. Example: from page 1, a
     * pull-up sends page=2 with pageSize=15, and the returned rows are added after the existing
     * ones.
     */
    private void getApplyList(final boolean isUp) {
        if (isUp) {
            page++;
        } else {
            page = 1;
        }
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String data) {
                // Stopping the indicator comes first so it ends even when parsing yields nothing.
                lv.onRefreshComplete();
                ApplyExpensesListBean applyExpensesListBean = GsonUtils.jsonToBean(data, ApplyExpensesListBean.class);
                // The shown rows stay as they are when the bean, its data or resultList is null.
                if (applyExpensesListBean != null && applyExpensesListBean.getData() != null && applyExpensesListBean.getData().getResultList() != null) {
                    if (approvalBeanList == null) {
                        approvalBeanList = new ArrayList<>();
                    }
                    // The list is cleared only on a reload; pages loaded by pull-up are added
                    // after it.
                    if (!isUp) {
                        approvalBeanList.clear();
                    }
                    approvalBeanList.addAll(applyExpensesListBean.getData().getResultList());
                    setApplyList();
                }
            }
        });
        String url = "https://app.campus-service.example/zhyun_app/app/getPaidApplyList.html";
        Map<String, String> map = new HashMap<>();
        // The saved token, or an empty string when none is stored.
        map.put("token", SPManager.getString("token", ""));
        map.put("page", page + "");
        map.put("pageSize", number + "");
        if (isRight){
            map.put("style", "1");
        } else {
            map.put("style", "0");
        }
        // On an exception no response callback runs, so the indicator is stopped here and a
        // connection-failed toast appears.
        try {
            httpClientUtil.postRequest(url, map);
        } catch (Exception e) {
            lv.onRefreshComplete();
            Toast.makeText(activity, "连接失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * The first successful load creates and attaches the adapter; each later load refreshes it
     * with the same list.
     */
    private void setApplyList() {
        if (approvalAdapter == null) {
            approvalAdapter = new ApprovalAdapter(activity, approvalBeanList);
            lv.setAdapter(approvalAdapter);
        } else {
            approvalAdapter.refreshAdapter(approvalBeanList);
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(activity, ApplyExpensesDetailActivity.class);
            intent.putExtra("type", 1);
            // Subtracting one lines the clicked position up with the list index, so position 1
            // reads index 0.
            intent.putExtra("id", approvalBeanList.get(position - 1).getId());
            intent.putExtra("isApproved", isRight);
            startActivity(intent);
        }
    };
    private PullToRefreshBase.OnRefreshListener2 onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            getApplyList(false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            getApplyList(true);
        }
    };
}
