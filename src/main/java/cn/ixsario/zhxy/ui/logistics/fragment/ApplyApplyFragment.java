/*
 * Shows application records fetched over HTTP, one page at a time, in a pull-to-refresh list. The
 * isRight flag decides which of two server lists is requested. Each resume and each pull-down
 * reloads page 1 and replaces the rows, while each pull-up asks for the next page and appends it.
 * The response callback turns the JSON into ApplyApplyListBean and copies its datalist into
 * approvalBeanList. That list feeds one ApprovalAdapter, which is created once and refreshed after
 * that, and tapping a row opens ApplyADetailActivity for that row.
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
import cn.ixsario.zhxy.bean.ApplyApplyListBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.interfaces.BaseApprovalBeanInterface;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyADetailActivity;
import cn.ixsario.zhxy.utils.GsonUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyApplyFragment extends Fragment {
    private PullToRefreshListView lv;
    private Activity activity;
    private List<BaseApprovalBeanInterface> approvalBeanList;
    private ApprovalAdapter approvalAdapter;
    /**
     * Page last requested. It is 0 until the first load sets it to 1, resets to 1 on each reload,
     * and goes up by one per pull-up before the request is sent.
     */
    private int page;
    /**
     * Sent as pageSize. It is assigned 15 in onCreateView, so it stays 0 until the view exists.
     */
    private int number;
    /**
     * Read on every request to choose approveFlag "1" or "0", and passed to the detail screen as
     * isApproved.
     */
    private boolean isRight;

    /**
     * Must be called before the fragment resumes if the first request is to use it; a later call
     * only affects the next load.
     */
    public void setRight(boolean right) {
        isRight = right;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_pull_to_refresh_listview, container, false);
        lv = (PullToRefreshListView) v.findViewById(R.id.listView);
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page,
        // both through onRefreshListener2.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(onRefreshListener2);
        lv.setOnItemClickListener(onItemClickListener);
        number = 15;
        // Held for the toast, the adapter and the intents that the later callbacks build.
        activity = getActivity();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the detail screen drops any appended pages and
        // shows a fresh page 1.
        getApplyList(false);
    }

    /**
     * isUp true appends the next page and false replaces everything with page 1. Example: after a
     * resume page is 1, and one pull-up sends page=2 and pageSize=15, so its rows follow the first
     * 15.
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
                // Stops the refresh indicator before parsing, so it stops even when the response
                // cannot be parsed.
                lv.onRefreshComplete();
                ApplyApplyListBean applyCarListBean = GsonUtils.jsonToBean(data, ApplyApplyListBean.class);
                // If the bean, its data or its datalist is null, the current rows and the adapter
                // stay unchanged.
                if (applyCarListBean != null && applyCarListBean.getData() != null && applyCarListBean.getData().getDatalist() != null) {
                    if (approvalBeanList == null) {
                        approvalBeanList = new ArrayList<>();
                    }
                    // Only a reload clears the list; a next-page result is added after the rows
                    // already shown.
                    if (!isUp) {
                        approvalBeanList.clear();
                    }
                    approvalBeanList.addAll(applyCarListBean.getData().getDatalist());
                    setApplyList();
                }
            }
        });
        String url = "https://app.campus-service.example/zhyun_app/app/goods/applyLine.html";
        Map<String, String> map = new HashMap<>();
        // Uses the token stored in SPManager, or an empty string when none is stored.
        map.put("token", SPManager.getString("token", ""));
        map.put("page", page + "");
        map.put("pageSize", number + "");
        if (isRight) {
            map.put("approveFlag", "1");
        } else {
            map.put("approveFlag", "0");
        }
        // When postRequest throws, this method stops the indicator itself and shows a
        // connection-failed toast.
        try {
            httpClientUtil.postRequest(url, map);
        } catch (Exception e) {
            lv.onRefreshComplete();
            Toast.makeText(activity, "连接失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Creates and attaches the adapter on the first successful load; later loads pass the same
     * list instance to refreshAdapter.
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
            Intent intent = new Intent(activity, ApplyADetailActivity.class);
            intent.putExtra("type", 1);
            // Click positions are one ahead of list indices, so position 1 opens the entry at
            // approvalBeanList index 0.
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
