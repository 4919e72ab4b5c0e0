package cn.ixsario.zhxy.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.hhh.commonlib.manager.AppManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.MainControllerAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.ControllerBean;
import cn.ixsario.zhxy.interfaces.OnRecyclerItemClickListener;
import cn.ixsario.zhxy.ui.communication.CommunicationFragment;
import cn.ixsario.zhxy.ui.find.FindFragment;
import cn.ixsario.zhxy.ui.my.MyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：底栏切换各个页面
 */
public class MainActivity extends BaseActivity implements OnRecyclerItemClickListener<ControllerBean> {
    private final List<ControllerBean> beans = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> tags = new ArrayList<>();
    private RecyclerView rv_controller;
    private MainControllerAdapter adapter;
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 主界面是任务的根，登录和启动页到此结束
        AppManager.getAppManager().finishOtherActivity(activityWeakReference);

        // 首页（老师 SchoolFragment / 家长 ParentSchoolFragment）和资讯（InformationFragment）两个页签加在这里，排在最前
        addTab("通讯录", CommunicationFragment.TAG, new CommunicationFragment());
        addTab("发现", FindFragment.TAG, new FindFragment());
        addTab("我的", MyFragment.class.getSimpleName(), new MyFragment());

        rv_controller = findView(R.id.rv_controller);
        rv_controller.setLayoutManager(new GridLayoutManager(this, Math.max(1, beans.size())));
        adapter = new MainControllerAdapter(this, beans, this);
        rv_controller.setAdapter(adapter);
    }

    private void addTab(String name, String tag, Fragment fragment) {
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
            bean.setChecked(bean == data);
        }
        int index = beans.indexOf(data);
        Fragment fragment = fragments.get(index);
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
            transaction.commitAllowingStateLoss();
            current = fragment;
        }
        rv_controller.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }
}
