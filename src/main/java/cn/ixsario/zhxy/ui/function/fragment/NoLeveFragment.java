/*
 * Lists leave requests awaiting approval, loaded page by page from the server, with pull-down to
 * reload and pull-up to append. View setup wires the pull-to-refresh list and requests page 1, and
 * each resume requests page 1 again. getNoleve posts the page number with type 1. Its callback
 * either replaces the list (page 1) or appends to it, then posts message 888 a second later to
 * close the refresh indicator. Tapping a row opens the leave detail screen with that request's id
 * and student name.
 */
package cn.ixsario.zhxy.ui.function.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.hhh.commonlib.base.BaseFragment;
import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.NoLeveAdapter;
import cn.ixsario.zhxy.bean.NoleveJson;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.ui.function.activity.LeveInfoActivity;
import cn.ixsario.zhxy.utils.GsonUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:未审批学生请假列表页面
 */

public class NoLeveFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView PullScrollView;
    /**
     * Next page for pull-up: reset to 1 on pull-down and on resume, and incremented before each
     * pull-up request, so 1 becomes 2 on the first pull-up.
     */
    private int page = 1;
    private NoLeveAdapter onLeveAdapter;
    /**
     * Backs row clicks; after a page-1 response it is the list object taken from the response, and
     * later pages are added onto it.
     */
    private List<NoleveJson.DataEntity.LeavesEntity> list;
    private ListView listview;
    /**
     * Only message 888 is acted on, and it ends the pull-to-refresh animation; the no-argument
     * Handler binds to the looper of the thread that creates the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 888:
                    PullScrollView.onRefreshComplete();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater);
    }

    protected View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_noleve, null);
        PullScrollView = (PullToRefreshListView) findView(view, R.id.noleve_refresh_list);
        initList();
        return view;
    }

    private void initList() {
        list = new ArrayList<>();
        onLeveAdapter = new NoLeveAdapter(getActivity(), list);
        listview = PullScrollView.getRefreshableView();
        listview.setAdapter(onLeveAdapter);
        // BOTH enables pull-down and pull-up; the label calls below set the header texts with
        // (true, false) and the footer texts with (false, true).
        PullScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        PullScrollView.setOnRefreshListener(this);
        PullScrollView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
        PullScrollView.getLoadingLayoutProxy(true, false).setPullLabel("");
        PullScrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        PullScrollView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");

        PullScrollView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        PullScrollView.getLoadingLayoutProxy(false, true).setPullLabel("");
        PullScrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        PullScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");

        PullScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(getActivity(), LeveInfoActivity.class);
                // The position is reduced by one before indexing list, so position 1 maps to the
                // first leave entry.
                intent.putExtra("leaveId", list.get(arg2-1).getId());
                intent.putExtra("leveName", list.get(arg2-1).getStudentName());
                startActivity(intent);
            }
        });
        getNoleve(1);
    }

    private void getNoleve(final int page) {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {

            @Override
            public void OnGetData(String result) {
                if (result != null) {
                    NoleveJson noleveJson = GsonUtils.jsonToBean(result, NoleveJson.class);
                    if (noleveJson != null) {
                        // This page parameter shadows the field, so the branch follows the page
                        // that was requested, not the value the field holds when the reply
                        // arrives.
                        if (page == 1) {
                            list.clear();
                            list = noleveJson.getData().getLeaves();
                            onLeveAdapter.upDateRes(list);
                            handler.sendEmptyMessageDelayed(888, 1000);
                        } else {
                            // For later pages both list and adapter receive the same new entries,
                            // so clicks index the rows the adapter shows.
                            list.addAll(noleveJson.getData().getLeaves());
                            onLeveAdapter.addRes(noleveJson.getData().getLeaves());
                            handler.sendEmptyMessageDelayed(888, 1000);
                        }
                    } else {
                        // Each branch, including a null body or unparseable JSON, schedules
                        // message 888, so the refresh indicator closes one second later.
                        handler.sendEmptyMessageDelayed(888, 1000);
                    }
                } else {
                    handler.sendEmptyMessageDelayed(888, 1000);
                }
            }
        });

        Map<String, String> datas = new HashMap<String, String>();
        datas.put("token", SPManager.getString("token", ""));
        datas.put("type", "1");
        // The page goes out as a decimal string, so 3 becomes "3"; type is fixed at 1.
        datas.put("page", page + "");
        try {
            httpClientUtil.postRequest("https://api.campus.example/zhyun_app/app/teacherGetLeaveList.html", datas);
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        getNoleve(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page++;
        getNoleve(page);
    }

    @Override
    public void onResume() {
        page = 1;
        getNoleve(1);
        super.onResume();
    }
}
