/*
 * Shows the user's groups in an expandable list and opens the IM kit's tribe chat when a child row
 * is tapped. onCreate sets up the title bar, attaches an empty GroupExAdapter, and posts the
 * stored token to the groups endpoint. The response callback parses the JSON into a GroupEntity
 * and pushes its data into the adapter through the shared date list. On a tap, the tribe id is
 * read from the adapter's own data at that moment.
 */
package cn.ixsario.zhxy.ui.communication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.GroupExAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.GroupEntity;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.mi.MIInit;
import cn.ixsario.zhxy.utils.GsonUtils;
import cn.ixsario.zhxy.view.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupActivity extends BaseActivity implements ExpandableListView.OnChildClickListener {
    private TitleBar titleBar;
    private ExpandableListView exListView;
    private List<GroupEntity.DataBean> date = new ArrayList<>();
    private GroupExAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_grouplv);
        initView();
        initData();
    }

    public void initView() {
        titleBar = (TitleBar) findView(R.id.group_titleBar);
        exListView = (ExpandableListView) findView(R.id.exLv);
        titleBar.setBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.setTitle("群组");
    }

    public void initData() {
        adapter = new GroupExAdapter(this);
        exListView.setAdapter(adapter);
        exListView.setOnChildClickListener(this);
        // A null indicator removes the default expand arrow from the group rows.
        exListView.setGroupIndicator(null);
        downLoadGroup();
    }

    public void downLoadGroup() {
        HttpClientUtil util = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                // A null result is treated as a network failure. A body that does not parse yields
                // a null group and is dropped with no message. Result code 500 shows a server
                // error, and any other code with non-null data replaces the list.
                if (result != null) {
                    Log.e("群组------", result);
                    GroupEntity group = GsonUtils.jsonToBean(result, GroupEntity.class);
                    if (group != null) {
                        if (group.getResult() == 500) {
                            showToast("服务器异常");
                        } else if (group.getData() != null) {
                            // Clearing before addAll makes a repeated load replace the rows
                            // instead of appending to them.
                            date.clear();
                            date.addAll(group.getData());
                            adapter.upRes(date);
                        }
                    }
                } else {
                    showToast("请检查网络");
                }
            }
        });
        try {
            String url = "https://app.campus-api.example/zhyun_app/app/getGorupsforAndriod.html";
            // With no stored token this is null, and the null is placed in the request map as it
            // is.
            String token = SPManager.getString("token", null);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", token);
            util.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The tribe id comes from the adapter's getDates(), not from date, and is stored as a
        // string. Long.valueOf parses it, so a non-numeric value throws NumberFormatException.
        long tribeId = Long.valueOf(adapter.getDates().get(groupPosition).getList().get(childPosition).getTribe_id());
        Intent intent = MIInit.getInstance().mIMKit.getTribeChattingActivityIntent(tribeId);
        startActivity(intent);
        // Returning true marks the click as handled.
        return true;
    }
}
