/*
 * Shows one page of information items of a given type in a two-way pull-to-refresh list, fetching
 * them from the server a page at a time. The type code comes from the fragment's "arg" argument
 * and is sent with the page number and the stored token. Pulling down or the first load resets to
 * page 1 and replaces the list; pulling up asks for the next page and appends to it. The response
 * callback parses the JSON, updates the shared `list` and pushes it into `NewAdapter`.
 */
package cn.ixsario.zhxy.ui.information.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.NewAdapter;
import cn.ixsario.zhxy.bean.AdvJson;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView> {



    /**
     * Pull-to-refresh wrapper; the plain ListView inside it is `listView`.
     */
    private PullToRefreshListView mPullScrollView;
    private ListView listView;
    /**
     * Rows shown by the adapter; pull-down replaces it with the server's list, pull-up appends to
     * it.
     */
    private List<AdvJson.DataEntity.InformationsEntity>list;
    /**
     * Page sent in the next request; starts at 1 and is changed by `getNavByAccount` before each
     * request.
     */
    private int page=1;
    private NewAdapter adapter;
    /**
     * Information type sent as the "type" parameter; read from the "arg" argument, so the fragment
     * must be created with that argument.
     */
    private String code;

    private void showToast(String msg)
    {
        // The literal 1 is Toast.LENGTH_LONG.
        Toast.makeText(getActivity(), msg, 1).show();
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        /** 加载fragment布局 **/
        View view = inflater.inflate(R.layout.fragment_item, container, false);
        code=getArguments().getString("arg");
        mPullScrollView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // Created before `initView` because the adapter is built around this list.
        list=new ArrayList<>();
        initView();
        initData();
        return view;
    }

    private void initData() {
        // Starts the first page-1 load; the adapter is attached just after the request is started.
        getNavByAccount(false);
        listView.setAdapter(adapter);

    }

    private void initView() {
        listView=mPullScrollView.getRefreshableView();
        adapter=new NewAdapter(getActivity(),list);
        // BOTH enables pull-down (refresh) and pull-up (load more), which call the two listener
        // methods below.
        mPullScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullScrollView.setOnRefreshListener(this);
        // Proxy (true, false) sets the texts of the pull-down header only.
        mPullScrollView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
        mPullScrollView.getLoadingLayoutProxy(true, false).setPullLabel("");
        mPullScrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        mPullScrollView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");

        // Proxy (false, true) sets the texts of the pull-up footer only.
        mPullScrollView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        mPullScrollView.getLoadingLayoutProxy(false, true).setPullLabel("");
        mPullScrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        mPullScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
    }

    /**
     * `isUp` true means load more: page 3 becomes 4 and the results are appended; false resets
     * page to 1 and replaces the list.
     */
    private void getNavByAccount(final boolean isUp) {
        if (isUp) {
            page++;

        } else {
            page = 1;

        }
        HttpClientUtil httpClientUtil=new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                // Stops the refresh indicator first, so it stops whether or not the response
                // parses.
                mPullScrollView.onRefreshComplete();
                AdvJson advJson= GsonUtils.jsonToBean(result, AdvJson.class);
                // Only a parsed response with result 200 and a non-null item list updates the
                // rows; anything else shows a failure toast.
                if(advJson!=null&&200 ==advJson.getResult()&&advJson.getData().getInformations() !=null){
                    if (isUp) {
                        if (advJson.getData().getInformations().size() > 0){
                            list.addAll(advJson.getData().getInformations());
                        }else {
                            // An empty page on load-more means there is nothing further.
                            showToast("已经没有数据了，亲！！！");
                        }
                    }else {
                        // Swaps in the server's list, so later appends go into that list.
                        list=advJson.getData().getInformations();
                    }
                        // Passes the current list again because `list` may now be a different
                        // object from the one the adapter was built with.
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                }else {
                    showErrerMsg("失败");
                }
            }
        });
        Map<String,String>datas=new HashMap<>();
        datas.put("page",page+"");
        datas.put("type",code);
        datas.put("token", SPManager.getString("token", ""));
        try {
            httpClientUtil.postRequest("https://app.school.example/zhyun_app/app/getInformationList.html",datas);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public void showErrerMsg(String msg) {
        // The literal 0 is Toast.LENGTH_SHORT.
        Toast.makeText(getActivity(), msg, 0).show();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getNavByAccount(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getNavByAccount(true);
    }
}
