/*
 * Loads a paged list of meeting-room applications into a pull-to-refresh list and opens a detail
 * screen for a tapped row. A resume or pull-down reloads page 1 and replaces the rows, and a
 * pull-up loads the next page and appends it. getApplyList posts the request, and its callback
 * merges the parsed resultList into approvalBeanList, which setApplyList shows through a single
 * ApprovalAdapter. isRight, set via setRight, selects style 1 or 0 and is passed on as isApproved,
 * so it should be set before the first resume.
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
import cn.ixsario.zhxy.bean.ApplyRoomListBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.interfaces.BaseApprovalBeanInterface;
import cn.ixsario.zhxy.ui.logistics.activity.ApplyRoomDetailActivity;
import cn.ixsario.zhxy.utils.GsonUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description : 会议室申请
 */

public class ApplyRoomFragment extends Fragment {

    private Activity activity;
    private List<BaseApprovalBeanInterface> approvalBeanList;
    private ApprovalAdapter approvalAdapter;
    private PullToRefreshListView lv;
    /**
     * page is the 1-based page last requested. number is the page size, fixed at 15 and sent as
     * pageSize.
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
        // BOTH enables pull-down to reload and pull-up to fetch the next page.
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
        // Reloads page 1 each time the fragment resumes, including on return from the detail
        // screen.
        getApplyList(false);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(activity, ApplyRoomDetailActivity.class);
            intent.putExtra("type", 1);
            // One is subtracted for the header row placed before the data, so tapping the first
            // data row (position 1) reads index 0.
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
     * Example: a resume sets page 1, then a pull-up sets page 2 and, on reply, appends up to 15
     * more rows after the current ones.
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
                // The refresh indicator is stopped before the checks, so it also stops when the
                // reply has no usable list.
                lv.onRefreshComplete();
                ApplyRoomListBean applyRoomListBean = GsonUtils.jsonToBean(result, ApplyRoomListBean.class);
                // An early return here keeps the rows already displayed.
                if (applyRoomListBean == null || applyRoomListBean.getData() == null || applyRoomListBean.getData().getResultList() == null) {
                    return;
                }

                if (approvalBeanList == null) {
                    approvalBeanList = new ArrayList<BaseApprovalBeanInterface>();
                }
                // A reload clears the existing rows; a pull-up keeps them and adds the new page.
                if (!isUp) {
                    approvalBeanList.clear();
                }
                approvalBeanList.addAll(applyRoomListBean.getData().getResultList());

                setApplyList();
            }
        });

        String url = "https://app.school-portal.example/zhyun_app/app/getMeetingApplyList.html";
        Map<String, String> map = new HashMap<>();
        map.put("token", SPManager.getString("token",""));
        map.put("page", page + "");
        map.put("pageSize", number + "");
        // Both branches send a style value; isRight only decides whether it is 1 or 0.
        if (isRight) {
            map.put("style", "1");
        } else {
            map.put("style", "0");
        }

        // Only exceptions raised while sending are caught. They end the refresh and show a short
        // connection-failure toast.
        try {
            httpClientUtil.postRequest(url, map);
        } catch (Exception e) {
            lv.onRefreshComplete();
            Toast.makeText(activity, "连接失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Creates and attaches the adapter once, then hands the same list to refreshAdapter on later
     * replies.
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
