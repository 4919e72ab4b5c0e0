/*
 * Shows a group's details and lets the user clear that group's chat history. The group's tribe id
 * arrives in the "tribeId" intent extra. Only when the extra is present does initData register the
 * clear row's listener, store the id and look up the tribe conversation through the IM kit's
 * conversation service. getData then posts the token and tribe_id, and the callback sets the group
 * name and adds the members to the grid. Tapping a member opens the person-info activity with that
 * member's BcId. One onClick serves both the title bar's back button and the clear row.
 */
package cn.ixsario.zhxy.ui.communication.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.GroupInfoAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.GroupInfoEntity;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.mi.MIInit;
import cn.ixsario.zhxy.utils.ActivityGet;
import cn.ixsario.zhxy.utils.GsonUtils;
import cn.ixsario.zhxy.view.MyGridView;
import cn.ixsario.zhxy.view.TitleBar;

import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.utility.IMNotificationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TitleBar titleBar;
    private MyGridView gv;
    private RelativeLayout clear;
    private TextView groupName;
    private List<GroupInfoEntity.DataBean.GroupMembersBean> data = new ArrayList<>();
    private GroupInfoAdapter adapter;
    /**
     * The empty string means no tribe id was given, and getData checks for it to skip the request.
     */
    private String id = "";
    private YWConversation conversation;
    private IYWConversationService conversationService;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button reaches this handler because initView passes this to
            // titleBar.setBack.
            case R.id.title_Back:
                onBackPressed();
                break;
            case R.id.groupInfo_clear:
                // The clear row only gets this listener when the tribe extra exists, so
                // conversation has been looked up by the time this runs.
                clearMsgRecord();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupinfo);
        initView();
        initData();
    }

    public void initView() {
        gv = (MyGridView) findView(R.id.groupInfo_gridView);
        titleBar = (TitleBar) findView(R.id.groupInfo_titleBar);
        groupName = (TextView) findView(R.id.groupInfo_Name);
        clear = (RelativeLayout) findView(R.id.groupInfo_clear);
        titleBar.setBack(this);
        titleBar.setTitle("群信息");
        // A ColorDrawable of 0 is fully transparent, which hides the grid's default press
        // highlight.
        gv.setSelector(new ColorDrawable(0));
    }

    public void initData() {
        Intent intent = getIntent();
        // The extra must be a decimal number string, because Long.valueOf throws
        // NumberFormatException for anything else.
        if (intent.getStringExtra("tribeId") != null) {
            clear.setOnClickListener(this);
            id = intent.getStringExtra("tribeId");
            conversationService = MIInit.getInstance().mIMKit.getConversationService();
            conversation = conversationService.getTribeConversation(Long.valueOf(id));
        }
        getData();
        adapter = new GroupInfoAdapter(this, R.layout.groupinfo_item);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(GroupInfoActivity.this, ActivityGet.getPersonInfoActivity());
        // The adapter's item at the tapped position supplies the member's BcId, which is passed
        // under the extra key "BcId".
        String bcId = adapter.getItem(position).getBcId();
        intent.putExtra("BcId", bcId);
        Log.e("ssdf", bcId);
        startActivity(intent);
    }

    private void getData() {
        // Without a tribe id no request is sent, and the name and grid stay empty.
        if (!id.equals("")) {
            HttpClientUtil util = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
                @Override
                public void OnGetData(String result) {
                    if (result != null) {
                        Log.e("群组详情------", result);
                        GroupInfoEntity group = GsonUtils.jsonToBean(result, GroupInfoEntity.class);
                        if (group != null) {
                            // Code 500 shows a server error. Any other code with a non-empty data
                            // list fills the screen from its first entry.
                            if (group.getResult() == 500) {
                                showToast("服务器异常");
                            } else if (group.getData() != null && !group.getData().isEmpty()) {
                                // Uses only the first data entry; an empty data list leaves
                                // the group empty.
                                groupName.setText(group.getData().get(0).getGroup().getName());
                                // Members are appended to the data field, and the whole list is
                                // then handed to the adapter.
                                data.addAll(group.getData().get(0).getGroupMembers());
                                adapter.updateRes(data);
                            }
                        }
                    } else {
                        showToast("请检查网络");
                    }
                }
            });
            try {
                String url = "https://app.campus-api.example/zhyun_app/app/getGorupAndMembers.html";
                String token = SPManager.getString("token", null);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("token", token);
                // The tribe id is sent as the same string that came in the intent extra.
                map.put("tribe_id", id);
                util.postRequest(url, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 确定清空消息记录对话框
     */
    protected void clearMsgRecord() {
        String message = "清空的消息再次漫游时不会出现。你确定要清空聊天消息吗？";
        AlertDialog.Builder builder = new WxAlertDialog.Builder(this);
        // Because the dialog is not cancelable, back or an outside touch will not close it, and
        // only the two buttons do.
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    // Here id is the dialog's button parameter, which hides the activity's tribe
                    // id field inside this method.
                    public void onClick(DialogInterface dialog, int id) {
                        // All messages of the tribe conversation are deleted through its message
                        // loader, and a toast then confirms it.
                        conversation.getMessageLoader().deleteAllMessage();
                        IMNotificationUtils.showToast("记录已清空", GroupInfoActivity.this);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
