/*
 * Lets the user tick contacts in a school contact tree and hands the chosen chat ids plus the book
 * extras to the chat module. The group tree loads once in onCreate. Members of a level-2 group
 * load only when it is first opened, and they are attached to the real tree node, the same tree
 * send walks. Tick state lives in each ContactsInfoBean, so it survives collapsing and
 * re-expanding and is what send later reads.
 */
package cn.ixsario.zhxy.ui.communication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.ContactsTreeAdapter;
import cn.ixsario.zhxy.adapter.TreeRecyclerViewAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.BaseBean;
import cn.ixsario.zhxy.bean.ContactsInfoBean;
import cn.ixsario.zhxy.bean.ContactsTreeBean;
import cn.ixsario.zhxy.bean.ShareVideo;
import cn.ixsario.zhxy.bean.TreeNode;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.mi.ChattingOperationCustomSample;
import cn.ixsario.zhxy.utils.GsonUtils;
import cn.ixsario.zhxy.utils.TreeRecyclerViewHelper;
import cn.ixsario.zhxy.view.TitleBar;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享给联系人：在通讯录树（同 ContactsTreeFragment：getChatClass，点开班级时 getChatUsers）里勾选，
 * 发送后把 bookId/bookTitle/bookImg 做成分享消息发到每人的单聊（shareType 为消息类型）。
 */
public class ShareActivity extends BaseActivity {
    private static final String URL = "https://school-app.example/zhyun_app/app/";

    private RecyclerView rv;
    private TreeNode<ContactsInfoBean> rootNode;
    private TreeRecyclerViewHelper<ContactsInfoBean, ContactsTreeAdapter.ContactsTreeViewHolder> treeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        TitleBar titleBar = findView(R.id.share_titleBar);
        titleBar.setTitle("选择联系人");
        titleBar.setBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightClicked("发送", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        rv = findView(R.id.rv_share_contacts);
        rv.setLayoutManager(new LinearLayoutManager(this));
        getContactsClass();
    }

    private final TreeRecyclerViewAdapter.OnTreeNodeClickListener<ContactsInfoBean, ContactsTreeAdapter.ContactsTreeViewHolder> nodeClickListener = new TreeRecyclerViewAdapter.OnTreeNodeClickListener<ContactsInfoBean, ContactsTreeAdapter.ContactsTreeViewHolder>() {
        @Override
        public void onTreeNodeClick(TreeNode<ContactsInfoBean> treeNode, ContactsTreeAdapter.ContactsTreeViewHolder holder) {
            if (treeNode.isLastChild()) {
                // 显示的结点是副本，但 details 与真实结点共用，勾选状态因此保留
                ContactsInfoBean contact = treeNode.getDetails();
                contact.setChosed(!contact.isChosed());
                holder.iv_choose.setSelected(contact.isChosed());
            } else if (treeNode.isExpand() || treeNode.getChildes() != null && treeNode.getChildes().size() > 0) {
                treeHelper.setChange(treeHelper.getRealNode(treeNode));
            } else if (treeNode.isCanExpand() && treeNode.getLevel() == 2) {
                // Fetched members are attached to the real node, not the shown copy, so send can
                // find them from rootNode.
                getClassContacts(treeHelper.getRealNode(treeNode));
            } else {
                showToast("该分组没有用户");
            }
        }
    };

    private void getContactsClass() {
        post("getChatClass.html", new HashMap<String, String>(), new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                ContactsTreeBean bean = GsonUtils.jsonToBean(result, ContactsTreeBean.class);
                // A null result means the request failed and anything else that fails to parse is
                // a parse error; the tree stays empty either way and send then finds nobody.
                if (bean == null) {
                    showToast(result == null ? "请检查网络" : "数据解析错误");
                    return;
                }
                // rootNode is the real tree; the adapter shows the flat list setList builds from a
                // clone, and treeHelper links the two so clicks on shown copies reach real nodes.
                rootNode = bean.toNode();
                rootNode.setExpand(true);
                List<TreeNode<ContactsInfoBean>> treeNodeList = new ArrayList<>();
                treeHelper = new TreeRecyclerViewHelper<>(treeNodeList, rootNode);
                treeHelper.setList(rootNode.clone(), treeNodeList);
                ContactsTreeAdapter adapter = new ContactsTreeAdapter(ShareActivity.this, treeNodeList, nodeClickListener, true);
                rv.setAdapter(adapter);
                // The helper gets the adapter last so setChange can refresh the list after
                // expanding or collapsing.
                treeHelper.setTreeAdapter(adapter);
            }
        });
    }

    private void getClassContacts(final TreeNode<ContactsInfoBean> nodeClass) {
        Map<String, String> map = new HashMap<>();
        // The parent group's hid goes as type and the group's own hid as id.
        map.put("type", nodeClass.getParent().getHid());
        map.put("id", nodeClass.getHid());
        post("getChatUsers.html", map, new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                BaseBean<List<ContactsInfoBean>> bean = GsonUtils.jsonToBean(result, new TypeToken<BaseBean<List<ContactsInfoBean>>>() {}.getType());
                if (bean == null || bean.getData() == null) {
                    showToast(result == null ? "请检查网络" : "数据解析错误");
                } else if (bean.getData().size() > 0) {
                    List<TreeNode<ContactsInfoBean>> childList = new ArrayList<>();
                    for (ContactsInfoBean contact : bean.getData()) {
                        childList.add(contact.toNode());
                    }
                    nodeClass.setChildes(childList);
                    treeHelper.setChange(nodeClass);
                } else {
                    // An empty group is marked unexpandable, so the next click on it falls through
                    // to the toast without another request.
                    nodeClass.setCanExpand(false);
                    showToast("该分组没有用户");
                }
            }
        });
    }

    private void post(String path, Map<String, String> map, HttpClientUtil.OnGetResponseData callback) {
        // Puts the saved token into the caller's map itself, null when none is stored, then posts
        // to URL plus path.
        map.put("token", SPManager.getString("token", null));
        new HttpClientUtil(callback).postRequest(URL + path, map);
    }

    /** 勾选的联系人（同一人只算一次）收到分享消息 */
    private void send() {
        List<String> bcIds = new ArrayList<>();
        if (rootNode != null) {
            addChosen(rootNode, bcIds);
        }
        // With nothing ticked the screen stays open so the user can pick again.
        if (bcIds.isEmpty()) {
            showToast("请选择联系人");
            return;
        }
        Intent intent = getIntent();
        ShareVideo shareVideo = new ShareVideo(intent.getStringExtra("bookId"), intent.getStringExtra("bookTitle"), intent.getStringExtra("bookImg"));
        // shareType defaults to 0 when the extra is missing; the listener is a static field on
        // ChattingOperationCustomSample and must be set before this runs.
        ChattingOperationCustomSample.selectContactListener.onSelectCompleted(shareVideo, intent.getIntExtra("shareType", 0), bcIds);
        showToast("分享成功");
        finish();
    }

    private void addChosen(TreeNode<ContactsInfoBean> node, List<String> bcIds) {
        ContactsInfoBean contact = node.getDetails();
        // A ticked contact with an empty BcId is left out; the walk is pre-order, so ids come out
        // in tree order.
        if (contact != null && contact.isChosed() && !TextUtils.isEmpty(contact.getBcId()) && !bcIds.contains(contact.getBcId())) {
            bcIds.add(contact.getBcId());
        }
        if (node.getChildes() != null) {
            for (TreeNode<ContactsInfoBean> child : node.getChildes()) {
                addChosen(child, bcIds);
            }
        }
    }
}
