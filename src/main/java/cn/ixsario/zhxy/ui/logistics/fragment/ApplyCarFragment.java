/*
 * Displays car application records in a pull-to-refresh list, loading them from the server a page
 * at a time. Which of two lists is fetched depends on isRight, sent as style "1" or "0". Resuming
 * or pulling down resets to page 1 and replaces the shown rows; pulling up advances page and
 * appends. Each response is parsed as ApplyCarListBean, and its resultList is merged into
 * approvalBeanList. That list is shown by one ApprovalAdapter, and tapping an entry starts
 * ApplyCarDetailActivity with its id.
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
import cn.ixsario.zhxy.bean.ApplyCarListBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.interfaces.BaseApprovalBeanInterface;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyCarDetailActivity;
import cn.ixsario.zhxy.utils.GsonUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyCarFragment extends Fragment {
    private PullToRefreshListView lv;
    private Activity activity;
    private List<BaseApprovalBeanInterface> approvalBeanList;
    /**
     * Current page. It is 0 before the first load, 1 after any reload, and one higher per pull-up,
     * updated before the request is sent.
     */
    private int page;
    /**
     * Rows per page, sent as pageSize and set to 15 in onCreateView.
     */
    private int number;
    private ApprovalAdapter approvalAdapter;
    /**
     * Chooses style "1" or "0" per request and becomes the isApproved extra for the detail screen.
     */
    private boolean isRight;

    /**
     * Takes effect on the next request, so call it before the first resume for the initial load.
     */
    public void setRight(boolean right) {
        isRight = right;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_pull_to_refresh_listview, container, false);
        lv = (PullToRefreshListView) v.findViewById(R.id.listView);
        // Enables both pull directions: pulling down reloads and pulling up loads the following
        // page.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(onRefreshListener2);
        lv.setOnItemClickListener(onItemClickListener);
        number = 15;
        // Used later for the failure toast, the adapter and the detail intents.
        activity = getActivity();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts over from page 1, dropping appended pages and showing current data.
        getApplyList(false);
    }

    /**
     * false means a fresh page 1 that replaces the list; true means the next page added to the
     * end. Example: a pull-down after two pull-ups sets page back to 1 and shows at most 15 rows.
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
                // Finishes the refresh indicator whether or not the data below turns out usable.
                lv.onRefreshComplete();
                ApplyCarListBean applyCarListBean = GsonUtils.jsonToBean(data, ApplyCarListBean.class);
                // Nothing changes on screen if the bean, its data or resultList is null.
                if (applyCarListBean != null && applyCarListBean.getData() != null && applyCarListBean.getData().getResultList() != null) {
                    if (approvalBeanList == null) {
                        approvalBeanList = new ArrayList<>();
                    }
                    // Reloads clear the old rows, while pull-ups keep them and add the new page
                    // after them.
                    if (!isUp) {
                        approvalBeanList.clear();
                    }
                    approvalBeanList.addAll(applyCarListBean.getData().getResultList());
                    setApplyList();
                }
            }
        });
        String url = "https://app.campus-service.example/zhyun_app/app/getCarApplyList.html";
        Map<String, String> map = new HashMap<>();
        // Token taken from SPManager, defaulting to an empty string.
        map.put("token", SPManager.getString("token", ""));
        map.put("page", page + "");
        map.put("pageSize", number + "");
        if (isRight){
            map.put("style", "1");
        } else {
            map.put("style", "0");
        }
        // A thrown exception means no response will arrive, so the indicator is stopped here and a
        // toast reports the failure.
        try {
            httpClientUtil.postRequest(url, map);
        } catch (Exception e) {
            lv.onRefreshComplete();
            Toast.makeText(activity, "连接失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * The adapter is made on the first successful load; after that the same list is handed to
     * refreshAdapter.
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
            Intent intent = new Intent(activity, ApplyCarDetailActivity.class);
            intent.putExtra("type", 1);
            // Position is one higher than the matching list index, so position 1 maps to index 0.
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
