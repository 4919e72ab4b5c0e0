/*
 * Loads a paged list of approval items from the server, shows them in a pull-to-refresh list and
 * opens a detail screen for the tapped item's type. getApplyList posts the token, page number,
 * page size and an isCheck flag taken from isRight. Its callback merges the parsed rows into
 * approvalBeanList and passes them to setApplyList, which creates or refreshes the adapter.
 * Pulling down or resuming the fragment reloads page 1, and pulling up requests the next page. The
 * item click listener reads the same shared list to pick the detail activity. setRight must be
 * called before the fragment resumes, because the first request already reads isRight.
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
import cn.ixsario.zhxy.bean.MyApprovaListBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.interfaces.BaseApprovalBeanInterface;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyADetailActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyBuyDetailActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyCarDetailActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyExpensesDetailActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyPrintDetailActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyRepairDetailActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyRepair_2_DetailActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyRoomDetailActivity;
import cn.ixsario.zhxy.ui.logistics.activity.ApprovalLeaveDetailActivity;
import cn.ixsario.zhxy.utils.GsonUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述 我审核的
 **/
public class MyApprovalFragment extends Fragment {
    private PullToRefreshListView lv;
    private Activity activity;
    private ApprovalAdapter approvalAdapter;
    /**
     * 每页数据
     */
    private int number;
    /**
     * 当前页
     */
    private int page;

    /**
     * Selects which items are requested (isCheck "1" when true, "0" when false) and is passed to
     * every detail screen as "isApproved".
     */
    private boolean isRight;
    /**
     * Holds the rows from all loaded pages. It is created on the first successful response and
     * shared by the adapter and the click listener.
     */
    private List<BaseApprovalBeanInterface> approvalBeanList;

    public void setRight(boolean b) {
        isRight = b;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.layout_pull_to_refresh_listview, container, false);
        lv = (PullToRefreshListView) convertView.findViewById(R.id.listView);
        // BOTH turns on pull-down, which reloads, and pull-up, which fetches the next page; both
        // go through onRefreshListener2.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(onRefreshListener2);
        lv.setOnItemClickListener(onItemClickListener);
        // Page size sent as pageSize with every request.
        number = 15;
        activity = getActivity();
        return convertView;
    }

    /**
     * Each resume reloads from page 1, so the list is fetched again when the user comes back from
     * a detail screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        getApplyList(false);
    }


    /**
     * 申请列表
     */
    private void getApplyList(final boolean isUp) {
        // Example: after the first load page is 1; one pull-up makes it 2 and another makes it 3;
        // a pull-down or a resume sets it back to 1.
        if (isUp) {
            page++;
        } else {
            page = 1;
        }

        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {

                // The refresh indicator is stopped before parsing, so it also ends when the
                // response cannot be parsed.
                lv.onRefreshComplete();
                MyApprovaListBean myApprovaListBean = GsonUtils.jsonToBean(result, MyApprovaListBean.class);
                if (myApprovaListBean != null) {
                    // A null body or a null data list leaves the shown rows and the adapter
                    // unchanged.
                    if (null != myApprovaListBean.getData() && null != myApprovaListBean.getData().getDatalist()) {
                        if (null == approvalBeanList) {
                            approvalBeanList = new ArrayList<>();
                        }
                        // A reload replaces the rows; a next-page load appends the new rows after
                        // the existing ones.
                        if (!isUp) {
                            approvalBeanList.clear();
                        }
                        approvalBeanList.addAll(myApprovaListBean.getData().getDatalist());
                        setApplyList();
                    }
                }

            }
        });
        String url = "https://app.example/zhyun_app/app/lcsplb.html";
        Map<String, String> map = new HashMap<>();
        map.put("token", SPManager.getString("token", ""));
        map.put("page", "" + page);
        map.put("pageSize", "" + number);
        if (isRight) {
            map.put("isCheck", "1");
        } else {
            map.put("isCheck", "0");
        }
        // If posting throws, the refresh indicator is stopped and a short connection-failure toast
        // is shown.
        try {
            httpClientUtil.postRequest(url, map);
        } catch (Exception e) {
            lv.onRefreshComplete();
            Toast.makeText(activity, "连接失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * 申请列表的 postExecute
     */
    private void setApplyList() {
        // The adapter is built once around approvalBeanList; later loads hand it the list again
        // through refreshAdapter.
        if (null == approvalAdapter) {
            approvalAdapter = new ApprovalAdapter(activity, approvalBeanList, true);
            lv.setAdapter(approvalAdapter);
        } else {
            approvalAdapter.refreshAdapter(approvalBeanList);
        }

    }

    /**
     * 条目点击
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent;
            // The clicked row is read at position - 1, so the list position is taken to be one
            // higher than the row's index in approvalBeanList. Each type code from 1 to 9 opens
            // its own detail activity.
            switch (approvalBeanList.get(position - 1).getType()) {
                case 1:
                    intent = new Intent(activity, ApplyCarDetailActivity.class);
                    break;
                case 2:
                    intent = new Intent(activity, ApplyRoomDetailActivity.class);
                    break;
                case 3:
                    intent = new Intent(activity, ApplyExpensesDetailActivity.class);
                    break;
                case 4:
                    intent = new Intent(activity, ApplyBuyDetailActivity.class);
                    break;
                case 5:
                    intent = new Intent(activity, ApplyRepairDetailActivity.class);
                    break;
                case 6:
                    intent = new Intent(getActivity(), ApprovalLeaveDetailActivity.class);
                    // Only the type 6 screen receives the item's agree code, as "isAgree".
                    intent.putExtra("isAgree", approvalBeanList.get(position - 1).getAgreeCode());
                    break;
                case 7:
                    intent = new Intent(getActivity(), ApplyADetailActivity.class);
                    break;
                case 8:
                    intent = new Intent(getActivity(), ApplyPrintDetailActivity.class);
                    break;
                case 9:
                    intent = new Intent(getActivity(), ApplyRepair_2_DetailActivity.class);
                    break;
                // An item with any other type code opens nothing.
                default:
                    return;
            }
            // Every detail screen that opens gets type 2, the item id and the current isRight
            // value.
            intent.putExtra("type", 2);
            intent.putExtra("id", approvalBeanList.get(position - 1).getId());
            intent.putExtra("isApproved", isRight);
            startActivity(intent);
        }
    };

    /**
     * 下拉刷新
     */
    private PullToRefreshBase.OnRefreshListener2 onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            getApplyList(false);
        }

        // Pull-up appends the next page; pull-down above replaces the list with page 1.
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            getApplyList(true);
        }
    };
}
