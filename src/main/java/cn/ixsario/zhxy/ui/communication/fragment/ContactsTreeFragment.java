/*
 * Shows contacts as a lazily loaded tree in a RecyclerView, below a group row that opens
 * GroupActivity. onActivityCreated calls getContactsClass, which posts the stored token, turns the
 * response into a TreeNode root, and hands a clone of it to a TreeRecyclerViewHelper that fills
 * the list shown by ContactsTreeAdapter. Each node click does one of three things: it passes the
 * node through getRealNode to treeHelper.setChange, opens the person-info screen for a last child,
 * or calls getClassContacts to fetch a group's members, attach them and refresh. Both requests
 * share the dialog field, which is shown before each post and hidden first thing in each callback.
 */
package cn.ixsario.zhxy.ui.communication.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.ContactsTreeAdapter;
import cn.ixsario.zhxy.adapter.TreeRecyclerViewAdapter;
import cn.ixsario.zhxy.bean.BaseBean;
import cn.ixsario.zhxy.bean.ContactsInfoBean;
import cn.ixsario.zhxy.bean.ContactsTreeBean;
import cn.ixsario.zhxy.bean.TreeNode;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.ui.communication.activity.GroupActivity;
import cn.ixsario.zhxy.utils.ActivityGet;
import cn.ixsario.zhxy.utils.GsonUtils;
import cn.ixsario.zhxy.utils.StartActivityUtils;
import cn.ixsario.zhxy.utils.TreeRecyclerViewHelper;
import cn.ixsario.zhxy.view.DividerItemDecoration;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsTreeFragment extends Fragment {
    /**
     * Cached in onCreateView; callbacks and click handlers use it as the context for intents and
     * toasts.
     */
    private Activity activity;
    private RecyclerView rv_contacts_tree;
    /**
     * Tree built from the directory response. setList flattens a clone of it, not the node itself.
     */
    private TreeNode<ContactsInfoBean> rootNode;
    /**
     * Reassigned on every request, so a callback hides whichever dialog was opened last.
     */
    private ProgressDialog dialog;
    /**
     * Created inside getContactsClass's callback. Click handlers read it when a click happens,
     * after it has been set.
     */
    private TreeRecyclerViewHelper<ContactsInfoBean, ContactsTreeAdapter.ContactsTreeViewHolder> treeHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against container without attaching, so the fragment manager adds the view
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_constacts_tree, container, false);

        activity = getActivity();

        rv_contacts_tree = (RecyclerView) rootView.findViewById(R.id.rv_contacts_tree);
        rv_contacts_tree.setLayoutManager(new LinearLayoutManager(activity));
        rv_contacts_tree.addItemDecoration(new DividerItemDecoration(activity, 1));

        //群组头部分组
        View view1 = View.inflate(getActivity(), R.layout.item_contacts_group, null);
        LinearLayout root = (LinearLayout) rootView.findViewById(R.id.root);
        // Index 0 puts the group row ahead of all existing children of root.
        root.addView(view1, 0);
        view1.findViewById(R.id.constacts_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtils.jumFragment(activity, GroupActivity.class);
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs on each onActivityCreated, so a recreated view fetches the directory again.
        getContactsClass();
    }

    /**
     * 获取通讯录目录
     */
    private void getContactsClass() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                // Hidden before parsing, so the dialog closes on both success and parse failure.
                dialog.hide();
                ContactsTreeBean contactsTreeBean = GsonUtils.jsonToBean(result, ContactsTreeBean.class);
                if (contactsTreeBean != null) {
                    //转换为树形结构
                    rootNode = contactsTreeBean.toNode();
                    // Marked expanded before setList runs on its clone.
                    rootNode.setExpand(true);

                    TreeRecyclerViewAdapter.OnTreeNodeClickListener<ContactsInfoBean, ContactsTreeAdapter.ContactsTreeViewHolder> nodeClickListener = new TreeRecyclerViewAdapter.OnTreeNodeClickListener<ContactsInfoBean, ContactsTreeAdapter.ContactsTreeViewHolder>() {
                        @Override
                        public void onTreeNodeClick(TreeNode<ContactsInfoBean> treeNode, ContactsTreeAdapter.ContactsTreeViewHolder holder) {
                            // An expanded node of any kind goes straight to setChange via
                            // getRealNode, with no further checks.
                            if (treeNode.isExpand()) {
                                treeHelper.setChange(treeHelper.getRealNode(treeNode));
                            } else {
                                // A collapsed last child is treated as a person and opens the
                                // person-info screen with its details.
                                if (treeNode.isLastChild()) {
                                    // 通讯录个人信息界面
                                    Intent intent = new Intent(activity, ActivityGet.getPersonInfoActivity());
                                    intent.putExtra("Name", treeNode.getDetails().getName());
                                    intent.putExtra("Head", treeNode.getDetails().getHead());
                                    intent.putExtra("Sex", treeNode.getDetails().getSex());
                                    intent.putExtra("Signature", treeNode.getDetails().getSignature());
                                    intent.putExtra("Nick", treeNode.getDetails().getNick());
                                    intent.putExtra("Phone", treeNode.getDetails().getPhone());
                                    intent.putExtra("Age", treeNode.getDetails().getAge());
                                    // Depname carries getDepartId() in this fragment.
                                    intent.putExtra("Depname", treeNode.getDetails().getDepartId());
                                    intent.putExtra("JobTitle", treeNode.getDetails().getJobTitle());
                                    intent.putExtra("Address", treeNode.getDetails().getAddress());
                                    intent.putExtra("BcId", treeNode.getDetails().getBcId());
                                    startActivity(intent);
                                } else {
                                    if (treeNode.isCanExpand()) {
                                        // A group whose children are already loaded goes straight
                                        // to setChange; a group without children triggers a fetch
                                        // through getClassContacts.
                                        if (treeNode.getChildes() != null && treeNode.getChildes().size() > 0) {
                                            treeHelper.setChange(treeHelper.getRealNode(treeNode));
                                        } else {
                                            getClassContacts(treeHelper.getRealNode(treeNode));
                                        }
                                    } else {
                                        // Reached when canExpand is false, for example after
                                        // getClassContacts received an empty member list, so
                                        // repeated clicks on that group make no new request.
                                        Toast.makeText(activity, "该分组没有用户", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    };

                    List<TreeNode<ContactsInfoBean>> treeNodeList = new ArrayList<>();
                    // The listener above reads treeHelper at click time, and the adapter that
                    // delivers clicks is attached only after this assignment.
                    treeHelper = new TreeRecyclerViewHelper<>(treeNodeList, rootNode);
                    // setList fills treeNodeList from a clone of rootNode. The adapter receives
                    // the same list instance, so the helper and the adapter share it.
                    treeHelper.setList(rootNode.clone(), treeNodeList);
                    ContactsTreeAdapter contactsTreeAdapter = new ContactsTreeAdapter(activity, treeNodeList, nodeClickListener, false);
                    rv_contacts_tree.setAdapter(contactsTreeAdapter);
                    // Setting the helper's adapter here means later setChange calls from clicks
                    // run after the helper knows the adapter.
                    treeHelper.setTreeAdapter(contactsTreeAdapter);
                } else {
                    Toast.makeText(activity, "数据解析错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
        String url = "https://school-app.example/zhyun_app/app/getChatClass.html";
        Map<String, String> map = new HashMap<>();
        map.put("token", SPManager.getString("token", null));
        try {
            // Shown before posting. If posting throws, the catch hides it and shows a toast
            // instead of waiting for a callback.
            dialog = ProgressDialog.show(getActivity(), null, "数据加载中...");
            httpClientUtil.postRequest(url, map);
        } catch (Exception e) {
            dialog.hide();
            e.printStackTrace();
            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取班级通讯录
     */
    private void getClassContacts(final TreeNode<ContactsInfoBean> nodeClass){
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                dialog.hide();
                // TypeToken keeps the generic List<ContactsInfoBean> type, which a plain Class
                // argument would lose to erasure.
                BaseBean<List<ContactsInfoBean>> contactsBeanList = GsonUtils.jsonToBean(result, new TypeToken<BaseBean<List<ContactsInfoBean>>>() {}.getType());
                if (contactsBeanList != null && contactsBeanList.getData() != null){
                    if (contactsBeanList.getData().size() > 0){
                        List<TreeNode<ContactsInfoBean>> childList = new ArrayList<>();
                        for (ContactsInfoBean contactsInfoBean : contactsBeanList.getData()){
                            childList.add(contactsInfoBean.toNode());
                        }
                        // Children go onto the node passed in, which the click handler got from
                        // getRealNode; that same node is then passed to setChange.
                        nodeClass.setChildes(childList);
                        treeHelper.setChange(nodeClass);
                    } else {
                        // An empty list marks the group as not expandable, so the click handler
                        // answers later clicks with a toast and makes no new request.
                        nodeClass.setCanExpand(false);
                        Toast.makeText(activity, "该分组没有用户", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "数据解析错误", Toast.LENGTH_SHORT).show();
                }
            }
        });

        String url = "https://school-app.example/zhyun_app/app/getChatUsers.html";
        Map<String, String> map = new HashMap<>();

        map.put("token", SPManager.getString("token", null));
        // type is the hid of the group's parent, and id is the group's own hid.
        map.put("type", nodeClass.getParent().getHid());
        map.put("id", nodeClass.getHid());
        try {
            // Replaces the dialog field, so the callback above hides this dialog rather than the
            // one from the directory load.
            dialog = ProgressDialog.show(getActivity(), null, "数据加载中...");
            httpClientUtil.postRequest(url, map);
        } catch (Exception e) {
            dialog.hide();
            e.printStackTrace();
            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
        }
    }
}
