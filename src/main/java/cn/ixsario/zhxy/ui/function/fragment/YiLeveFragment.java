/*
 * Lists leave requests in a pull-to-refresh list. Pulling down reloads page 1 and pulling up loads
 * the next page. getNoleve posts the token, a fixed type and the page number. Its callback
 * replaces the list for page 1 or appends for later pages, and it ends the refresh animation on
 * every path. Tapping a row opens AgreeLeveInfoAcitivity with that leave's id and student name.
 * Page 1 is requested when the view is built and again on each onResume.
 */
package cn.ixsario.zhxy.ui.function.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import cn.ixsario.zhxy.ui.function.activity.AgreeLeveInfoAcitivity;
import cn.ixsario.zhxy.utils.GsonUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YiLeveFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{
    private PullToRefreshListView PullScrollView;

    private ListView listview;
    private NoLeveAdapter onLeveAdapter;
    /**
     * Last requested page: pull-up increments it, and pull-down and onResume reset it to 1.
     */
    private int page=1;
    /**
     * Mirrors the rows the adapter shows, so click positions can be mapped back to entries.
     */
    private List<NoleveJson.DataEntity.LeavesEntity> list;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater);
    }


    protected View initView(LayoutInflater inflater) {
        View view=inflater.inflate(R.layout.fragment_yileve, null);
        PullScrollView=(PullToRefreshListView)findView(view,R.id.yileve_refresh_list);
        initList();
        return view;
    }

    private void initList() {
        list=new ArrayList<>();
        onLeveAdapter=new NoLeveAdapter(getActivity(), list) ;
        listview=PullScrollView.getRefreshableView();
        listview.setAdapter(onLeveAdapter);
        // BOTH turns on the pull-down header and the pull-up footer, which route to
        // onPullDownToRefresh and onPullUpToRefresh.
        PullScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        PullScrollView.setOnRefreshListener(this);
        // getLoadingLayoutProxy(true, false) selects only the pull-down header labels; the (false,
        // true) calls below set the footer.
        PullScrollView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
        PullScrollView.getLoadingLayoutProxy(true, false).setPullLabel("");
        PullScrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        PullScrollView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
        // 设置上拉刷新文本
        PullScrollView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        PullScrollView.getLoadingLayoutProxy(false, true).setPullLabel("");
        PullScrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        PullScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
        PullScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Ignores taps while nothing is loaded, which also avoids indexing an empty list.
                if (list.size() >= 1){
                    Intent intent=new Intent(getActivity(),AgreeLeveInfoAcitivity.class);
                    // 列表带有下拉头部，位置需减一
                    intent.putExtra("leaveId",list.get(position-1).getId());
                    intent.putExtra("leveName",list.get(position-1).getStudentName());
                    startActivity(intent);
                }
            }

        });
        getNoleve(1);
    }
    /**
     * 获取请假列表
     */
    private void getNoleve(final int page){
        HttpClientUtil httpClient=new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String s) {
                if (s!=null){
                    NoleveJson json=GsonUtils.jsonToBean(s,NoleveJson.class);
                    if(json!=null){
                        if (page==1){
                            // Page 1 reassigns list to the response's own list instead of clearing
                            // it, so later clicks and appends act on that list.
                            list=json.getData().getLeaves();
                            onLeveAdapter.upDateRes(list);
                            PullScrollView.onRefreshComplete();
                        }else {
                            // Later pages extend both the local list and the adapter, keeping
                            // click indexes lined up with the rows shown.
                            list.addAll(json.getData().getLeaves());
                            onLeveAdapter.addRes(json.getData().getLeaves());
                            PullScrollView.onRefreshComplete();
                        }
                    }else {
                        // onRefreshComplete is called on every branch, so the spinner stops even
                        // when the body is null or can't be parsed.
                        PullScrollView.onRefreshComplete();
                    }
                }else {
                    PullScrollView.onRefreshComplete();
                }
            }
        });
        Map<String,String> datas =new HashMap<>();
        datas.put("token", SPManager.getString("token",""));
        datas.put("type","2");
        // The page number is sent as a decimal string, for example "3".
        datas.put("page",page+"");
        try {
            httpClient.postRequest("https://app.campus.example/zhyun_app/app/teacherGetLeaveList.html",datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page=1;
        getNoleve(1);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The increment happens before the request, so after the first load a pull-up asks for
        // page 2.
        page++;
        getNoleve(page);

    }

    @Override
    public void onResume() {
        // Resetting to page 1 here reloads the first page each time the fragment resumes, for
        // example after returning from the detail activity.
        page=1;
        getNoleve(1);
        super.onResume();
    }
}
