/*
 * Loads a paged list of repair requests from a separate endpoint into a pull-to-refresh list and
 * opens a detail screen for a tapped row. A resume or pull-down requests page 1 and replaces the
 * rows; a pull-up requests the next page and appends it. getApplyList builds the POST, its
 * callback merges the parsed dataList into approvalBeanList, and setApplyList shows that list
 * through one ApprovalAdapter. Unlike the similar fragments, this request sends the page size as
 * number and the isRight choice as type 1 or 0.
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
import cn.ixsario.zhxy.bean.ApplyRepair_2_ListBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.interfaces.BaseApprovalBeanInterface;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyRepair_2_DetailActivity;
import cn.ixsario.zhxy.utils.GsonUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyRepair_2_Fragment extends Fragment {

    private Activity activity;
    private List<BaseApprovalBeanInterface> approvalBeanList;
    private ApprovalAdapter approvalAdapter;
    private PullToRefreshListView lv;
    /**
     * page is the 1-based page last requested. number is the page size, 15, sent under the key
     * number.
     */
    private int page, number;

    private boolean isRight;

    public void setRight(boolean right) {
        isRight = right;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_pull_to_refresh_listview, container, false);

        lv = (PullToRefreshListView) rootView.findViewById(R.id.listView);
        // BOTH allows pull-down (reload page 1) and pull-up (next page).
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(onRefreshListener2);
        lv.setOnItemClickListener(onItemClickListener);

        number = 15;
        activity = getActivity();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches page 1 whenever the fragment resumes, for example after the detail screen
        // closes.
        getApplyList(false);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(activity, ApplyRepair_2_DetailActivity.class);
            intent.putExtra("type", 1);
            // position - 1 accounts for the header row ahead of the data, so the first data row,
            // at position 1, reads index 0.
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

    /**
     * Example: after a resume (page 1) and two pull-ups, the third request carries page 3 and
     * number 15, and the list holds the earlier rows followed by the new ones.
     */
    private void getApplyList(final boolean isUp) {
        if (isUp) {
            page++;
        } else {
            page = 1;
        }
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                // Runs before the checks, so the refresh indicator stops even when nothing usable
                // comes back.
                lv.onRefreshComplete();
                ApplyRepair_2_ListBean applyRepairListBean = GsonUtils.jsonToBean(result, ApplyRepair_2_ListBean.class);
                // Any missing level ends here without changing the shown rows.
                if (applyRepairListBean == null || applyRepairListBean.getData() == null || applyRepairListBean.getData().getDataList() == null) {
                    return;
                }

                // Created on the first usable reply and afterwards only cleared or added to.
                if (approvalBeanList == null) {
                    approvalBeanList = new ArrayList<BaseApprovalBeanInterface>();
                }
                if (!isUp) {
                    approvalBeanList.clear();
                }
                approvalBeanList.addAll(applyRepairListBean.getData().getDataList());

                setApplyList();
            }
        });

        String url = "https://app.school-portal.example/zhyun_app/app/sendListKqRepairs.html";
        Map<String, String> map = new HashMap<>();
        map.put("token", SPManager.getString("token",""));
        map.put("page", page + "");
        map.put("number", number + "");
        // isRight is sent under type here, and as isApproved to the detail screen.
        if (isRight) {
            map.put("type", "1");
        } else {
            map.put("type", "0");
        }

        // Only send-time exceptions are caught. The refresh is ended and a short
        // connection-failure toast is shown.
        try {
            httpClientUtil.postRequest(url, map);
        } catch (Exception e) {
            lv.onRefreshComplete();
            Toast.makeText(activity, "连接失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * The first call binds a new adapter to the list; later calls pass the same list to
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

}
