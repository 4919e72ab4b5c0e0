/*
 * Shows contacts as an expandable teacher tree in a ListView. onCreateView inflates the list and
 * the search box. onActivityCreated then adds the group header row and calls downLoadData, which
 * posts the stored token and, when the response is usable, refills the teacher lists and calls
 * initDatas. initDatas flattens root, class and teacher rows into FileBean id/parent-id pairs,
 * copies each teacher into allUser, and installs a SimpleTreeAdapter whose leaf clicks open the
 * person-info screen. The list fields are shared between the download callback and initDatas,
 * which only appends, so they must be cleared before it runs.
 */
package cn.ixsario.zhxy.ui.communication.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.hhh.commonlib.base.BaseFragment;
import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.SimpleTreeAdapter;
import cn.ixsario.zhxy.bean.ConstactsEntity;
import cn.ixsario.zhxy.bean.ConstactsInfoEntity;
import cn.ixsario.zhxy.bean.FileBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.tree.Node;
import cn.ixsario.zhxy.tree.TreeListViewAdapter;
import cn.ixsario.zhxy.ui.communication.activity.GroupActivity;
import cn.ixsario.zhxy.utils.ActivityGet;
import cn.ixsario.zhxy.utils.GsonUtils;
import cn.ixsario.zhxy.utils.StartActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通讯录model
 */
public class ContactsFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = ContactsFragment.class.getSimpleName();

    private ListView mTree;
    private SimpleTreeAdapter<FileBean> mAdapter;
    /**
     * Flat rows handed to SimpleTreeAdapter. The first two constructor numbers act as node id and
     * parent id: class rows point at the root's 1, and teacher rows point at their class's 200 +
     * i.
     */
    private List<FileBean> mDatas = new ArrayList<>();
    private LinearLayout search;

    private RelativeLayout group;

    /**
     * Holds the single data object from the latest usable response; downLoadData clears it and
     * then adds exactly one entry.
     */
    private List<ConstactsEntity.DataBean> list = new ArrayList<>();

    /**
     * Class groups from the latest response, copied one by one from getTeachers(); initDatas walks
     * this list to build the rows.
     */
    private List<ConstactsEntity.DataBean.TeachersBean> teacher = new ArrayList<>();

    // 联系人
    private ArrayList<ConstactsInfoEntity> allUser = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built in initView so that mTree and search exist before onActivityCreated
        // runs initData, which uses both.
        return initView(inflater);
    }

    protected View initView(LayoutInflater inflater) {
        // Inflated with a null parent, so the inflater does not apply the layout_ attributes of
        // the layout's root element.
        View view = inflater.inflate(R.layout.fragment_constacts, null);
        // 列表
        mTree = (ListView) view.findViewById(R.id.id_tree);
        // 搜索框
        search = (LinearLayout) view.findViewById(R.id.constacts_relative);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mTree and search are already found when initData adds the
        // header and the listeners.
        initData(savedInstanceState);
    }

    protected void initData(Bundle savedInstanceState) {
        // 头部分组
        View view1 = View.inflate(getActivity(), R.layout.tree_item, null);
        // 群组
        group = (RelativeLayout) view1.findViewById(R.id.constacts_rela);
        // The header is added before downLoadData, so it is in place before initDatas calls
        // setAdapter; older ListView releases throw if addHeaderView comes after setAdapter.
        mTree.addHeaderView(view1);
        downLoadData();
        group.setOnClickListener(this);
        search.setOnClickListener(this);
    }

    private void initDatas() {
        // Root row with id 1 and parent 0. With no classes it stays a leaf with an empty bcId, so
        // clicking it shows the 待分组 toast.
        mDatas.add(new FileBean(1, 0, "老师", "", "", "", "", "", "", "", "", "", ""));

        for (int i = 0; i < teacher.size(); i++) {
            // Class row i gets id 200 + i under the root. For example, the third class (i = 2)
            // gets 202, and its teachers get parent 202.
            mDatas.add(new FileBean(200 + i, 1, teacher.get(i).getClassname(), "", "", "", "", "", "", "", "", "", ""));
            for (int j = 0; j < teacher.get(i).getTeachers().size(); j++) {
                // Teacher row under its class row. Its id is i + 2000, taken from the class index,
                // so every teacher of class i = 2 carries id 2002. Arguments run nick, head, sex
                // as text, signature, name, phone, age, departId, jobTitle, address, bcId.
                mDatas.add(new FileBean(i + 2000, 200 + i, teacher.get(i).getTeachers().get(j).getNick(), teacher.get(i).getTeachers().get(j).getHead(), teacher.get(i).getTeachers().get(j).getSex() + "",
                        teacher.get(i).getTeachers().get(j).getSignature(), teacher.get(i).getTeachers().get(j).getName(), teacher.get(i).getTeachers().get(j).getPhone(), teacher.get(i).getTeachers().get(j).getAge()
                        , teacher.get(i).getTeachers().get(j).getDepartId(), teacher.get(i).getTeachers().get(j).getJobTitle(), teacher.get(i).getTeachers().get(j).getAddress(), teacher.get(i).getTeachers().get(j).getBcId()));

                // Each teacher is also copied into allUser, which downLoadData clears before a new
                // download.
                ConstactsInfoEntity user = new ConstactsInfoEntity();
                user.setAddress(teacher.get(i).getTeachers().get(j).getAddress());
                user.setInstitutionId(teacher.get(i).getTeachers().get(j).getInstitutionId());
                user.setCreateTime(teacher.get(i).getTeachers().get(j).getCreateTime());
                user.setLastUpdateTime(teacher.get(i).getTeachers().get(j).getLastUpdateTime());
                user.setModifyPerson(teacher.get(i).getTeachers().get(j).getModifyPerson());
                user.setComment(teacher.get(i).getTeachers().get(j).getComment());
                user.setId(teacher.get(i).getTeachers().get(j).getId());
                user.setCode(teacher.get(i).getTeachers().get(j).getCode());
                user.setName(teacher.get(i).getTeachers().get(j).getName());
                user.setPhone(teacher.get(i).getTeachers().get(j).getPhone());
                user.setContact(teacher.get(i).getTeachers().get(j).getContact());
                user.setPassword(teacher.get(i).getTeachers().get(j).getPassword());
                // Sex is turned into text by appending an empty string, the same way it is passed
                // to FileBean above.
                user.setSex(teacher.get(i).getTeachers().get(j).getSex() + "");
                user.setHead(teacher.get(i).getTeachers().get(j).getHead());
                user.setNick(teacher.get(i).getTeachers().get(j).getNick());
                user.setCustodyType(teacher.get(i).getTeachers().get(j).getCustodyType());
                user.setDepartId(teacher.get(i).getTeachers().get(j).getDepartId());
                user.setClassId(teacher.get(i).getTeachers().get(j).getClassId());
                user.setArea(teacher.get(i).getTeachers().get(j).getArea());
                user.setSignature(teacher.get(i).getTeachers().get(j).getSignature());
                user.setDate(teacher.get(i).getTeachers().get(j).getDate());
                user.setBcId(teacher.get(i).getTeachers().get(j).getBcId());
                user.setType(teacher.get(i).getTeachers().get(j).getType());
                user.setToken(teacher.get(i).getTeachers().get(j).getToken());
                user.setAge(teacher.get(i).getTeachers().get(j).getAge());
                user.setJobTitle(teacher.get(i).getTeachers().get(j).getJobTitle());
                allUser.add(user);
            }
        }

        try {
            // The constructor can throw the checked IllegalAccessException. The catch below only
            // prints it, and mTree keeps whichever adapter it had before.
            mAdapter = new SimpleTreeAdapter<FileBean>(mTree, getActivity(), mDatas, 0);
            mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                    // Only leaf rows react here. A class with no teachers is also a leaf, and
                    // because its bcId is empty it falls into the 待分组 branch.
                    if (node.isLeaf()) {
                        // A non-empty bcId marks a teacher row, since root and class rows were
                        // built with an empty one.
                        if (node.getBcid() != null && !node.getBcid().equals("")) {
                            // 通讯录个人信息界面
                            Intent intent = new Intent(getActivity(), ActivityGet.getPersonInfoActivity());
                            // Extras are copied from the node's getters under fixed keys: Name
                            // gets getNick(), Nick gets getName(), and Depname gets getDepname().
                            intent.putExtra("Name", node.getNick());
                            intent.putExtra("Head", node.getImage());
                            intent.putExtra("Sex", node.getSex());
                            intent.putExtra("Signature", node.getSin());
                            intent.putExtra("Nick", node.getName());
                            intent.putExtra("Phone", node.getPhone());
                            intent.putExtra("Age", node.getAge());
                            intent.putExtra("Depname", node.getDepname());
                            intent.putExtra("JobTitle", node.getJobTitle());
                            intent.putExtra("Address", node.getAddress());
                            intent.putExtra("BcId", node.getBcid());
                            startActivity(intent);
                        } else {
                            showToast("待分组");
                        }
                    }
                }
            });
            // Each successful download replaces the ListView's adapter with one built on the
            // refilled mDatas.
            mTree.setAdapter(mAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    //下载联系人
    public void downLoadData() {
        // The callback receives the raw response text. Null text is treated as a network failure;
        // an unparsable or incomplete body is treated as a server fault.
        HttpClientUtil util = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                if (getActivity() == null) {
                    return;
                }
                if (result != null) {
                    ConstactsEntity constacts = GsonUtils.jsonToBean(result, ConstactsEntity.class);
                    // All three levels must be present. Otherwise nothing is cleared, and the
                    // previous tree stays on screen.
                    if (constacts != null && constacts.getData() != null && constacts.getData().getTeachers() != null) {
                        // Earlier results are cleared first, so calling downLoadData twice
                        // replaces the tree rather than duplicating it.
                        list.clear();
                        teacher.clear();
                        mDatas.clear();
                        allUser.clear();
                        list.add(constacts.getData());
                        for (int j = 0; j < constacts.getData().getTeachers().size(); j++) {
                            teacher.add(constacts.getData().getTeachers().get(j));
                        }
                        initDatas();
                    } else {
                        showToast("服务器异常，抢修中");
                    }
                } else {
                    showToast("请检查网络");
                }
            }
        });

        try {
            String url = "https://school-app.example/zhyun_app/app/getContacts.html";
            // Defaults to null when no token is stored, and is posted as is in the token field.
            String token = SPManager.getString("token", null);
            Log.e("ssss联系人---", "getContacts");
            HashMap<String, String> map = new HashMap<>();
            map.put("token", token);
            util.postRequest(url, map);

        } catch (Exception e) {
            // Any exception from building or sending the request is only printed. No toast is
            // shown, and the current tree is kept.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the group header row's id is handled, and it opens GroupActivity.
        switch (v.getId()) {
            case R.id.constacts_rela:
                StartActivityUtils.jumFragment(getActivity(), GroupActivity.class);
                break;
        }
    }

    /**
     * getActivity() returns null once the fragment is detached; the response callback returns
     * early in that case, so a response that arrives after detach does not reach Toast.
     */
    private void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
