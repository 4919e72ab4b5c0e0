/*
 * Loads purchase records a page at a time into a pull-to-refresh list. The isRight flag is sent as
 * style "1" or "0" to choose which server list comes back. A resume or a pull-down restarts at
 * page 1 and replaces the rows; a pull-up moves page forward by one and appends the new rows. The
 * response callback parses ApplyBuyListBean and copies its resultList into approvalBeanList. That
 * one list instance backs a single ApprovalAdapter, and a tap opens ApplyBuyDetailActivity with
 * the entry's id.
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
import cn.ixsario.zhxy.bean.ApplyBuyListBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.interfaces.BaseApprovalBeanInterface;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyBuyDetailActivity;
import cn.ixsario.zhxy.utils.GsonUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyBuyFragment extends Fragment {
    private PullToRefreshListView lv;
    private Activity activity;
    private List<BaseApprovalBeanInterface> approvalBeanList;
    /**
     * Page number of the current request: set to 1 by reloads and raised by one per pull-up,
     * always before the request is built.
     */
    private int page;
    /**
     * Page size sent to the server. It is set to 15 when the view is created.
     */
    private int number;
    private ApprovalAdapter approvalAdapter;
    /**
     * Decides the style parameter on each request and is forwarded as isApproved to the detail
     * screen.
     */
    private boolean isRight;

    /**
     * Set this before the first resume so the initial request uses it; a later change applies from
     * the next load.
     */
    public void setRight(boolean right) {
        isRight = right;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_pull_to_refresh_listview, container, false);
        lv = (PullToRefreshListView) v.findViewById(R.id.listView);
        // Both pull directions are enabled: down reloads, up pages forward, handled by
        // onRefreshListener2.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(onRefreshListener2);
        lv.setOnItemClickListener(onItemClickListener);
        number = 15;
        // Stored for the later callbacks that build the toast, the adapter and the intents.
        activity = getActivity();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 whenever the fragment resumes, which also discards pages appended
        // earlier.
        getApplyList(false);
    }

    /**
     * With isUp false the list is rebuilt from page 1; with isUp true the next page is appended.
     * Example: two pull-ups after a resume request pages 2 and 3, giving up to 45 rows.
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
                // Ends the refresh animation first, whatever the parse result.
                lv.onRefreshComplete();
                ApplyBuyListBean applyCarListBean = GsonUtils.jsonToBean(data, ApplyBuyListBean.class);
                // A null bean, data or resultList leaves the shown rows untouched.
                if (applyCarListBean != null && applyCarListBean.getData() != null && applyCarListBean.getData().getResultList() != null) {
                    if (approvalBeanList == null) {
                        approvalBeanList = new ArrayList<>();
                    }
                    // Next-page results keep the existing rows, while reload results replace them.
                    if (!isUp) {
                        approvalBeanList.clear();
                    }
                    approvalBeanList.addAll(applyCarListBean.getData().getResultList());
                    setApplyList();
                }
            }
        });
        String url = "https://app.campus-service.example/zhyun_app/app/getPurchaseList.html";
        Map<String, String> map = new HashMap<>();
        // The stored token, or an empty string when none is saved.
        map.put("token", SPManager.getString("token", ""));
        map.put("page", page + "");
        map.put("pageSize", number + "");
        if (isRight){
            map.put("style", "1");
        } else {
            map.put("style", "0");
        }
        // If sending throws, no response callback can stop the indicator, so this block stops it
        // and shows a failure toast.
        try {
            httpClientUtil.postRequest(url, map);
        } catch (Exception e) {
            lv.onRefreshComplete();
            Toast.makeText(activity, "连接失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Builds the adapter once with approvalBeanList; later loads refresh it with that same list.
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
            Intent intent = new Intent(activity, ApplyBuyDetailActivity.class);
            intent.putExtra("type", 1);
            // The list view's positions run one past the list indices, hence position - 1.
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
