/*
 * Shows a paged, pull-to-refresh list of new messages fetched with the stored token. onCreate sets
 * up the title bar and the list, attaches an empty adapter and loads page 1. Pulling down resets
 * the page field to 1, and pulling up advances it; load() then requests that page. A page-1 reply
 * replaces the adapter contents and any later page is appended. The page field is shared state: it
 * is advanced before the request and rolled back when the request fails or returns no data, so the
 * next pull-up asks for the same page again.
 */
package cn.ixsario.zhxy.ui.find.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.hhh.commonlib.http.GsonRequest;
import cn.hhh.commonlib.http.HttpListener;
import cn.hhh.commonlib.http.ObjectResponse;
import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.NewMsgAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.NewMsgInfoJson;
import cn.ixsario.zhxy.view.TitleBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 朋友圈新消息：我的说说收到的评论和赞，分页；取过第一页即算已读
 */
public class NewMsgActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView listView;
    private NewMsgAdapter adapter;
    /**
     * Page number the next load() requests; 1 means the list is rebuilt from scratch.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newmsg);
        TitleBar titleBar = findView(R.id.newmsg_titleBar);
        titleBar.setTitle("新消息");
        titleBar.setBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listView = findView(R.id.newmsg_list);
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh respectively.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        adapter = new NewMsgAdapter(this, new ArrayList<NewMsgInfoJson.DataEntity.MessagesEntity>());
        listView.setAdapter(adapter);
        load();
    }

    private void load() {
        GsonRequest<NewMsgInfoJson> request = new GsonRequest<>("https://app.example/zhyun_app/app/getNewMessages.html", 1, NewMsgInfoJson.class);
        request.add("token", SPManager.getString("token", ""));
        request.add("page", page);
        addRequest(0, request, new HttpListener<NewMsgInfoJson>() {
            @Override
            public void onSucceed(int what, ObjectResponse<NewMsgInfoJson> response) {
                // Done first in both callbacks so the refresh indicator stops whatever the
                // outcome.
                listView.onRefreshComplete();
                NewMsgInfoJson json = response.get();
                if (json == null || json.getData() == null) {
                    showToast("服务器异常");
                    // Undoes the increment from onPullUpToRefresh: if page 3 fails, page returns
                    // to 2 and the next pull-up requests 3 again; page 1 is never lowered.
                    if (page > 1) page--;
                } else if (page == 1) {
                    // Page 1 replaces the list, so a pull-down drops any pages appended earlier.
                    adapter.upDateRes(json.getData().getMessages());
                } else {
                    adapter.addRes(json.getData().getMessages());
                }
            }

            @Override
            public void onFailed(int what, ObjectResponse<NewMsgInfoJson> response) {
                listView.onRefreshComplete();
                if (page > 1) page--;
            }
        }, false, false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        load();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Incremented before the request; both failure paths in load() undo it.
        page++;
        load();
    }
}
