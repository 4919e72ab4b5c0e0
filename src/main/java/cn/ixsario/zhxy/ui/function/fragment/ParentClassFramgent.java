/*
 * Shows a paged list of course entries from the server in a pull-to-refresh list and opens each
 * entry's url in a web screen when tapped. Every resume and every pull-down reloads page 1 and
 * replaces the list; pull-up requests the next page and appends it. getParentClassList updates the
 * page counter before posting. Its callback stops the refresh indicator, merges the result into
 * parentClassBeanList and passes it to setList, which builds the adapter on first use and
 * refreshes it afterwards.
 */
package cn.ixsario.zhxy.ui.function.fragment;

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
import cn.ixsario.zhxy.adapter.ParentClassAdapter;
import cn.ixsario.zhxy.bean.ParentClassListBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.ui.activity.CommentWebActivity;
import cn.ixsario.zhxy.utils.GsonUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParentClassFramgent extends Fragment {


    private PullToRefreshListView lv;
    private Activity activity;
    /**
     * Starts at 0 and is first set to 1 by the resume request; pull-up raises it by one before
     * sending, so 1 becomes 2.
     */
    private int page;
    /**
     * Page size sent with each request, set to 15 in onCreateView.
     */
    private int number;
    private ParentClassAdapter parentClassAdapter;
    private List<ParentClassListBean.DataBean.ParentClassBean> parentClassBeanList;

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(activity, CommentWebActivity.class);
            // The position minus one skips the list's leading row, so position 1 opens the first
            // entry.
            intent.putExtra("url", parentClassBeanList.get(position - 1).getUrl());
            intent.putExtra("title", "精品课堂");
            intent.putExtra("id", parentClassBeanList.get(position - 1).getParentClassId());
            startActivity(intent);
        }
    };

    private PullToRefreshBase.OnRefreshListener2 onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            getParentClassList(false);
        }

        @Override

        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            getParentClassList(true);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_pull_to_refresh_listview, container, false);
        lv = (PullToRefreshListView) rootView.findViewById(R.id.listView);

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
        getParentClassList(false);
    }

    private void getParentClassList(final boolean isUp) {
        if (isUp) {
            page++;
        } else {
            page = 1;
        }
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                // The indicator is stopped first, so it ends whether or not the response parses.
                lv.onRefreshComplete();
                ParentClassListBean parentClassListBean = GsonUtils.jsonToBean(result, ParentClassListBean.class);
                if (parentClassListBean != null && parentClassListBean.getData() != null && parentClassListBean.getData().getList() != null) {
                    if (isUp) {
                        // An empty next page shows a last-page toast and leaves the list
                        // unchanged; setList still runs and refreshes with the existing list.
                        if (parentClassListBean.getData().getList().size() == 0) {
                            Toast.makeText(activity, "已经是最后一页了", Toast.LENGTH_SHORT).show();
                        } else if (parentClassBeanList == null) {
                            parentClassBeanList = parentClassListBean.getData().getList();
                        } else {
                            parentClassBeanList.addAll(parentClassListBean.getData().getList());
                        }
                    } else {
                        // Pull-down and resume replace the whole list with page 1.
                        parentClassBeanList = parentClassListBean.getData().getList();
                    }

                    setList();
                } else {
                    Toast.makeText(activity, "数据解析错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
        String url = "https://api.campus.example/zhyun_app/app//showSchLessonList.html";
        Map<String, String> map = new HashMap<>();
        map.put("token", SPManager.getString("token", ""));
        map.put("page", page + "");
        map.put("number", number + "");
        try {
            httpClientUtil.postRequest(url, map);
        } catch (Exception e) {
            // If posting throws, the indicator is stopped here and a connection-failed toast is
            // shown.
            lv.onRefreshComplete();
            Toast.makeText(activity, "连接失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    private void setList() {
        // The adapter is created and attached on the first successful response; later responses
        // pass the current list to refreshAdapter.
        if (parentClassAdapter == null) {
            parentClassAdapter = new ParentClassAdapter(getActivity(), parentClassBeanList);
            lv.setAdapter(parentClassAdapter);
        } else {
            parentClassAdapter.refreshAdapter(parentClassBeanList);
        }
    }


}
