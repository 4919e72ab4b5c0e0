/*
 * Builds the main screen: onCreate registers five tabs into the parallel lists beans, tags and
 * fragments, and shows them as a one-row grid whose adapter reports taps to onItemClick. The first
 * tab depends on the stored userType: SchoolFragment for 0, ParentSchoolFragment for any other
 * value. onItemClick marks the tapped bean as checked, hides the shown fragment, and shows or adds
 * the chosen one under its tag. For parents, the children come from the stored "users" JSON. The
 * chosen index lives in BindStuAdapter.flag and is saved as ChildId and BindId, and loadChild
 * passes that child to the parent home once its view exists.
 */
package cn.ixsario.zhxy.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.hhh.commonlib.manager.AppManager;
import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.BindStuAdapter;
import cn.ixsario.zhxy.adapter.MainControllerAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.ControllerBean;
import cn.ixsario.zhxy.bean.LoginEntity;
import cn.ixsario.zhxy.interfaces.OnRecyclerItemClickListener;
import cn.ixsario.zhxy.service.HintBroadcastService;
import cn.ixsario.zhxy.ui.communication.CommunicationFragment;
import cn.ixsario.zhxy.ui.find.FindFragment;
import cn.ixsario.zhxy.ui.information.InformationFragment;
import cn.ixsario.zhxy.ui.my.MyFragment;
import cn.ixsario.zhxy.ui.school.ParentSchoolFragment;
import cn.ixsario.zhxy.ui.school.SchoolFragment;
import cn.ixsario.zhxy.utils.FlavorsHelper;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主界面：底栏切换各个页面
 */
public class MainActivity extends BaseActivity implements OnRecyclerItemClickListener<ControllerBean> {
    /**
     * Index i of beans, tags and fragments belongs to the same tab, so addTab appends to all three
     * together and onItemClick finds the others through beans.indexOf.
     */
    private final List<ControllerBean> beans = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> tags = new ArrayList<>();
    private RecyclerView rv_controller;
    private MainControllerAdapter adapter;
    /**
     * This is the fragment on screen, and it stays null until the first selection; onItemClick
     * uses that null to accept the bind-time click.
     */
    private Fragment current;
    /**
     * This is set only on the parent path. For teachers it stays null, so the fragment ==
     * parentSchool test in onItemClick never matches.
     */
    private ParentSchoolFragment parentSchool;
    private LoginEntity.User.ChildBean[] children;
    private TextView tv_child;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 主界面是任务的根，登录和启动页到此结束
        AppManager.getAppManager().finishOtherActivity(activityWeakReference);

        // 首页：老师 SchoolFragment，家长 ParentSchoolFragment（当前孩子的）
        if (SPManager.getInt("userType", 0) == 0) {
            // A teacher has no bound child, so any BindId already stored is cleared.
            SPManager.saveString("BindId", null);
            addTab("校园", SchoolFragment.TAG, new SchoolFragment());
        } else {
            addTab("校园", ParentSchoolFragment.TAG, new ParentSchoolFragment());
            // This is the last tab just added, which is the restored instance when addTab found
            // one under the tag.
            parentSchool = (ParentSchoolFragment) fragments.get(fragments.size() - 1);
            // This must run after parentSchool is set and after setContentView, because it looks
            // up tv_child.
            initChildren();
        }
        addTab("资讯", InformationFragment.TAG, new InformationFragment());
        addTab("通讯录", CommunicationFragment.TAG, new CommunicationFragment());
        addTab("发现", FindFragment.TAG, new FindFragment());
        addTab("我的", MyFragment.class.getSimpleName(), new MyFragment());

        rv_controller = findView(R.id.rv_controller);
        // The span count equals the tab count, so every tab shares one row. Math.max keeps the
        // span count at least 1 when beans is empty.
        rv_controller.setLayoutManager(new GridLayoutManager(this, Math.max(1, beans.size())));
        adapter = new MainControllerAdapter(this, beans, this);
        rv_controller.setAdapter(adapter);
    }

    /**
     * 家长：孩子来自登录返回的 users；上次选的孩子仍在其中就沿用，否则选第一个
     */
    private void initChildren() {
        children = GsonUtils.jsonToBean(SPManager.getString("users", null), LoginEntity.User.ChildBean[].class);
        // With no children, tv_child stays hidden and onItemClick never schedules loadChild,
        // because it checks children.length.
        if (children == null || children.length == 0) {
            return;
        }
        BindStuAdapter.flag = 0;
        // The last child whose id equals the stored ChildId wins, and with no match flag stays 0.
        // Example: children s1 and s4 with ChildId s4 give flag 1.
        for (int i = 0; i < children.length; i++) {
            if (children[i].id.equals(SPManager.getString("ChildId", ""))) {
                BindStuAdapter.flag = i;
            }
        }
        // This saves the child even when it is unchanged, so BindId holds a child id again on the
        // parent path.
        saveChild(BindStuAdapter.flag);
        tv_child = findView(R.id.tv_child);
        tv_child.setVisibility(View.VISIBLE);
        tv_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChildren();
            }
        });
    }

    /**
     * position must be a valid index into children. The index goes to the static flag and the id
     * to both ChildId and BindId.
     */
    private void saveChild(int position) {
        BindStuAdapter.flag = position;
        SPManager.saveString("ChildId", children[position].id);
        SPManager.saveString("BindId", children[position].id);
    }

    /**
     * 显示当前孩子并载入其首页
     */
    private void loadChild() {
        // This reads BindStuAdapter.flag as an index into children, so it needs a non-empty array
        // and a flag already set by saveChild.
        tv_child.setText("当前孩子：" + children[BindStuAdapter.flag].name + "（切换）");
        parentSchool.getUserId(children[BindStuAdapter.flag].id);
    }

    private void showChildren() {
        final BindStuAdapter bindStuAdapter = new BindStuAdapter(this, R.layout.item_bind_stu);
        bindStuAdapter.updateRes(Arrays.asList(children));
        new AlertDialog.Builder(this).setTitle("选择孩子").setAdapter(bindStuAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row, and it equals the index in children because the adapter
                // got Arrays.asList(children) in the same order.
                saveChild(which);
                loadChild();
            }
        }).show();
    }

    private void addTab(String name, String tag, Fragment fragment) {
        // When the activity is recreated, the FragmentManager already holds a fragment under this
        // tag. Reusing it keeps a second copy from being added under the same tag.
        Fragment restored = getSupportFragmentManager().findFragmentByTag(tag);
        if (restored != null) {
            // 重建时沿用已恢复的页面，先隐藏，由底栏决定显示哪个
            getSupportFragmentManager().beginTransaction().hide(restored).commit();
            fragment = restored;
        }
        beans.add(new ControllerBean(name, R.drawable.ic_tab_checked, R.drawable.ic_tab_unchecked,
                getResources().getColor(R.color.titleblue), getResources().getColor(R.color.gray)));
        tags.add(tag);
        fragments.add(fragment);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, ControllerBean data) {
        // 绑定第 0 项时适配器也会报一次点击，只在还没有选中页面时当作选中
        if (rv_controller.isComputingLayout() && current != null) {
            return;
        }
        for (ControllerBean bean : beans) {
            // Identity comparison leaves exactly one bean checked, the one whose row was tapped.
            bean.setChecked(bean == data);
        }
        int index = beans.indexOf(data);
        Fragment fragment = fragments.get(index);
        // Tapping the tab already shown skips the transaction, but the bar is still refreshed
        // below.
        if (fragment != current) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (current != null) {
                transaction.hide(current);
            }
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.fl_content, fragment, tags.get(index));
            }
            // commitAllowingStateLoss lets the switch go through even after the state has been
            // saved, though the change may then not be restored.
            transaction.commitAllowingStateLoss();
            current = fragment;
            // A null view means the parent home has not built its view yet, so this only happens
            // the first time that tab is shown.
            if (fragment == parentSchool && children != null && children.length > 0 && parentSchool.getView() == null) {
                // 家长首页的视图建好后载入当前孩子的首页
                rv_controller.post(new Runnable() {
                    @Override
                    public void run() {
                        // Running the pending add first creates the parent home's view before
                        // loadChild hands it the child id.
                        getSupportFragmentManager().executePendingTransactions();
                        loadChild();
                    }
                });
            }
        }
        // The refresh is posted because this method can run while RecyclerView computes its
        // layout, and RecyclerView throws if its data is changed during layout.
        rv_controller.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // 首页开的红点轮询随主界面结束
        stopService(new Intent(this, HintBroadcastService.class));
        // 首页功能表里的弹窗建在本界面上，功能表也随主界面结束
        FlavorsHelper.functionClear();
        // The service stop and the function clearing run before the superclass teardown.
        super.onDestroy();
    }
}
