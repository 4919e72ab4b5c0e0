/*
 * Builds the parent's school home page. It has a pull-to-refresh list of articles with a header
 * (scrolling headline, notice link) and a footer, an image banner, a function grid and an embedded
 * friends-circle fragment. getUserId posts the stored child id and token, then refills the banner,
 * headline and article lists from the response. A Timer posts a tick to the main-thread handler
 * every 4 s. Each tick advances the headline through broadList, and the shared position field also
 * decides which notice a headline click opens. A broadcast receiver and onResume both refresh the
 * function grid whenever FlavorsHelper's isChange flag is set.
 */
package cn.ixsario.zhxy.ui.school;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.hhh.commonlib.base.BaseFragment;
import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.MyApplication;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.STFMPAdapter;
import cn.ixsario.zhxy.adapter.SchoolAdapter;
import cn.ixsario.zhxy.bean.SchoolFMBean;
import cn.ixsario.zhxy.bean.SchoolsEntity;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.popupWindow.BroadPopupWindow;
import cn.ixsario.zhxy.service.HintBroadcastService;
import cn.ixsario.zhxy.ui.activity.NoticeListActivity;
import cn.ixsario.zhxy.ui.my.activity.FriendCircleActivity;
import cn.ixsario.zhxy.ui.school.activity.SchoolInfoActivityH5;
import cn.ixsario.zhxy.ui.school.activity.SchoolInfosActivity;
import cn.ixsario.zhxy.ui.school.fragment.SchoolFriendsFragment;
import cn.ixsario.zhxy.utils.FlavorsHelper;
import cn.ixsario.zhxy.utils.GsonUtils;
import cn.ixsario.zhxy.utils.StartActivityUtils;
import cn.ixsario.zhxy.view.AutoTextView;
import cn.ixsario.zhxy.view.MultiItemTypeSupport;
import cn.ixsario.zhxy.view.convenientbanner.ConvenientBanner;
import cn.ixsario.zhxy.view.convenientbanner.adapter.NetworkImageHolderView;
import cn.ixsario.zhxy.view.convenientbanner.holder.CBViewHolderCreator;
import cn.ixsario.zhxy.view.convenientbanner.listener.MyOnItemClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 家长的校园Fragment
 */
public class ParentSchoolFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    public static final String TAG = SchoolFragment.class.getSimpleName();
    private SchoolAdapter adapter;
    private ListView listView;
    private GridView gv_function;
    private ConvenientBanner convenientBanner;
    private List<String> urlList = new ArrayList<>();
    private List<SchoolsEntity.DataBean.NoticesBean.NoticesBeans> broadList = new ArrayList<>();
    private List<SchoolsEntity.DataBean.ArticlesBean.ArticlesBeans> articlesList = new ArrayList<>();
    /**
     * Static, so the last id passed to getUserId is shared by every instance of this fragment.
     */
    private static String userId = "";
    /**
     * Display width in pixels, read in onCreateView and exposed through the static getWidth.
     */
    private static double width = 0;
    private SchoolFMBean[] beans;
    private BroadPopupWindow popupWindow;
    private RelativeLayout change;
    private RelativeLayout more;

    private View childView;
    private STFMPAdapter fmAdapter;
    private MultiItemTypeSupport<SchoolsEntity.DataBean.ArticlesBean.ArticlesBeans> school;
    private AutoTextView headLine;
    /**
     * Index of the next notice the headline will show; after a tick that showed item k it equals k
     * + 1.
     */
    private int position = 0;
    private PullToRefreshListView mPullToRefreshListView;
    private View footView;
    private HintReceiver hintReceiver;
    private SchoolFriendsFragment schoolFriendsFragment;
    private Timer timer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WindowManager wm = (WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        View view = inflater.inflate(R.layout.fragment_school, container, false);


        // PullToRefreshListView wraps the real ListView, and headers, footers, the adapter and
        // listeners are attached to that inner ListView.
        mPullToRefreshListView = (PullToRefreshListView) findView(view, R.id.school_listview);
        listView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(this);

        childView = View.inflate(getActivity(), R.layout.school_childviewitem_p, null);
        footView = View.inflate(getActivity(), R.layout.school_footview, null);
        listView.addHeaderView(childView);
        listView.addFooterView(footView);
        headLine = (AutoTextView) childView.findViewById(R.id.broad_tv);


        convenientBanner = (ConvenientBanner) view.findViewById(R.id.school_guide);
        gv_function = (GridView) view.findViewById(R.id.gv_function);
        change = (RelativeLayout) view.findViewById(R.id.school_change);
        more = (RelativeLayout) view.findViewById(R.id.school_info);

        // Must run after listView is assigned above, because it installs a scroll listener on it.
        initFriendCircle((RelativeLayout) view.findViewById(R.id.rl_root));
        popupWindow = new BroadPopupWindow();
        popupWindow.initPopupWindow(getActivity());


        initClick();
        setSchoolFMBeanses();
        // The receiver is registered each time the view is created but unregistered only in
        // onDestroy.
        initHintService();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created here, so adapter is null until onActivityCreated; getUserId's
        // callback calls adapter.updateRes.
        initData(savedInstanceState);
    }

    private void initFriendCircle(ViewGroup rootView) {
        FragmentManager fm = getChildFragmentManager();
        // Looks up the child by tag first, so a fragment kept by the child FragmentManager across
        // recreation is reused instead of adding a second copy.
        schoolFriendsFragment = (SchoolFriendsFragment) fm.findFragmentByTag(SchoolFriendsFragment.TAG);
        if (schoolFriendsFragment == null) {
            schoolFriendsFragment = new SchoolFriendsFragment();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.fl_friends, schoolFriendsFragment, SchoolFriendsFragment.TAG);
            transaction.commit();
        }
        findView(rootView, R.id.tv_friends_more).setOnClickListener(this);
        // Inflated with rootView as the parent only to get its layout params; it is attached to
        // rootView explicitly further down.
        View commentView = LayoutInflater.from(getActivity()).inflate(R.layout.item_comment_edit, rootView, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Each change of scroll state is forwarded to the friends fragment; individual
                // scroll positions are ignored.
                schoolFriendsFragment.onScroll();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        schoolFriendsFragment.initCommentView(commentView);
        rootView.addView(commentView);
        commentView.clearFocus();

    }

    public void getUserId(String id) {
        userId = id;
        // An empty id sends no request, so a refresh started with it would not be completed by
        // this method.
        if (!TextUtils.isEmpty(userId)) {

            HttpClientUtil util = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
                @Override
                public void OnGetData(String result) {
                    // Ends the pull-to-refresh spinner whenever a response arrives, even if it
                    // cannot be parsed.
                    mPullToRefreshListView.onRefreshComplete();
                    SchoolsEntity index = GsonUtils.jsonToBean(result, SchoolsEntity.class);

                    if (index != null) {

                        // Each list is cleared before its own try block, so a missing section (for
                        // example null banners) leaves that list empty while the other sections
                        // still load.
                        urlList.clear();
                        try {
                            for (int i = 0; i < index.getData().getBanners().getBanners().size(); i++) {
                                String url = index.getData().getBanners().getBanners().get(i).getUrl();
                                urlList.add(url);
                            }
                        } catch (Exception e) {
                        }

                        broadList.clear();
                        try {
                            for (int i = 0; i < index.getData().getNotices().getNotices().size(); i++) {
                                broadList.add(index.getData().getNotices().getNotices().get(i));
                            }
                        } catch (Exception e) {
                        }

                        articlesList.clear();
                        try {
                            for (int i = 0; i < index.getData().getArticles().getArticles().size(); i++) {
                                articlesList.add(index.getData().getArticles().getArticles().get(i));
                            }
                        } catch (Exception e) {
                        }
                        adapter.updateRes(articlesList);

                        // The banner is rebuilt from urlList on every successful load.
                        setViewPager();
                    }

                }
            });
            try {
                String url = "https://app.campus-platform.example/zhyun_app/app/getChildIndex.html";

                HashMap<String, String> map = new HashMap<>();
                map.put("userId", userId);
                map.put("token", SPManager.getString("token", ""));
                util.postRequest(url, map);
            } catch (Exception e) {
                // Also ends the spinner when building or sending the request throws, so the list
                // does not stay in its refreshing state.
                mPullToRefreshListView.onRefreshComplete();
                e.printStackTrace();
            }
        }
    }


    protected void initData(Bundle savedInstanceState) {

        school = new MultiItemTypeSupport<SchoolsEntity.DataBean.ArticlesBean.ArticlesBeans>() {
            @Override
            public int getLayoutId(int position, SchoolsEntity.DataBean.ArticlesBean.ArticlesBeans t) {
                // Articles whose image string is non-empty use schoolnews_item and view type 0; an
                // empty image uses schoolnews_item02 and type 1.
                return !t.getImg().equals("") ? R.layout.schoolnews_item : R.layout.schoolnews_item02;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position, SchoolsEntity.DataBean.ArticlesBean.ArticlesBeans t) {
                return !t.getImg().equals("") ? 0 : 1;
            }
        };

        adapter = new SchoolAdapter(getActivity(), school);
        listView.setAdapter(adapter);

        setHeadLine();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.broad_tv:

                try {
                    // Shows the notice currently in the headline, at position - 1. Before the
                    // first tick that finds notices, position is 0, so get(-1) throws and the
                    // catch leaves the popup hidden.
                    popupWindow.setcontent(broadList.get(position - 1).getText(), broadList.get(position - 1).getCreatedate());
                    popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
                    popupWindow.showPopupWindow(headLine);
                } catch (Exception e) {

                }
                break;
            case R.id.tv_friends_more://点击加载更多
                startActivity(new Intent(getActivity(), FriendCircleActivity.class));
                break;
            case R.id.school_change:
                // Passes the same cached articlesList to the adapter again; no request is made.
                adapter.updateRes(articlesList);
                break;
            case R.id.school_info:
                StartActivityUtils.jumFragment(getActivity(), SchoolInfosActivity.class);

                break;
            case R.id.tv_notice:
                StartActivityUtils.jumFragment(getActivity(), NoticeListActivity.class);
                break;
        }
    }

    private void setSchoolFMBeanses() {
        SchoolFMBean[] beans = FlavorsHelper.getFunction(getActivity()).getHomeCommonFunction();
        // Clears the flag after loading the grid, so the next onResume does not reload the same
        // functions.
        FlavorsHelper.getFunction(getActivity()).isChange = false;
        fmAdapter = new STFMPAdapter(getActivity(), beans);
        gv_function.setAdapter(fmAdapter);

    }

    private void initClick() {
        more.setOnClickListener(this);
        change.setOnClickListener(this);
        headLine.setOnClickListener(this);
        childView.findViewById(R.id.tv_notice).setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }


    private void setViewPager() {

        // The pages are the current urlList with two indicator drawables, normal and focused.
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, urlList).setPageIndicator(new int[]{R.drawable.point_normal, R.drawable.point_focus});

        convenientBanner.setOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });

    }

    //开始自动翻页
    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        convenientBanner.startTurning(5000);
        // isChange is set by FlavorsHelper, for example through upDateHint in the receiver, and is
        // cleared after the grid is updated so each change is applied once.
        if (FlavorsHelper.getFunction(getActivity()).isChange) {
            fmAdapter.upDate(FlavorsHelper.getFunction(getActivity()).getHomeCommonFunction());
            FlavorsHelper.getFunction(getActivity()).isChange = false;
        }

    }

    //停止翻页
    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();
    }

    public static double getWidth() {
        return width;
    }

    private void setHeadLine() {
        // Starts a new Timer on every initData call; onDestroyView cancels it. It posts a tick
        // every 4000 ms, starting at once.
        timer = new Timer();
        // Delay 0 and period 4000 ms. The TimerTask runs on the timer's thread, so it only posts
        // message 2 and the handler updates headLine on the main thread.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(2);

            }
        }, 0, 4000);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // onRefresh sends this message only when no child id is stored. It ends the
                    // spinner and loads only if an id has been stored since then.
                    mPullToRefreshListView.onRefreshComplete();
                    String id = SPManager.getString("ChildId", "");
                    if (!id.equals("")) {
                        getUserId(id);
                    }
                    break;
                case 2:
                    if (broadList.size() > 0) {
                        // Cycles through the notices. With 3 notices the ticks show 0, 1, 2;
                        // position then reaches 3, is reset to 0 and notice 0 is shown again. The
                        // reset also covers a list that shrank after a refresh.
                        if (position <= broadList.size() - 1) {
                            headLine.next();
                            headLine.setText(broadList.get(position).getText());
                            position++;
                        } else {
                            position = 0;
                            headLine.next();
                            headLine.setText(broadList.get(position).getText());
                            position++;
                        }
                    }
                    break;
            }
        }
    };


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表前有两个头部视图，末尾有一个底部视图
        if (position - 2 < 0 || position - 2 >= articlesList.size()) {
            return;
        }
        // For example, a list position of 2 opens articlesList[0]; header and footer taps fall
        // outside the checked range and are ignored.
        String type = articlesList.get(position - 2).getType();
        Intent intent = new Intent(getActivity(), SchoolInfoActivityH5.class);
        intent.putExtra("Value", articlesList.get(position - 2).getUrl());
        intent.putExtra("Title", articlesList.get(position - 2).getTitle());
        intent.putExtra("id", articlesList.get(position - 2).getId());
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // With a stored child id this reloads the page and the friends fragment; without one it
        // only ends the refresh through message 1.
        String id = SPManager.getString("ChildId", "");
        if (!id.equals("")) {
            getUserId(id);
            if (schoolFriendsFragment != null) {
                schoolFriendsFragment.update();
            }
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 初始化提醒服务
     */
    private void initHintService() {
        hintReceiver = new HintReceiver();
        // Listens for the "cn.ixsario.zhxy.HINT" action that the started HintBroadcastService is
        // expected to send.
        IntentFilter intentFilter = new IntentFilter("cn.ixsario.zhxy.HINT");
        getActivity().registerReceiver(hintReceiver, intentFilter);

        Intent hintServiceIntent = new Intent(getActivity(), HintBroadcastService.class);
        getActivity().startService(hintServiceIntent);
    }

    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Cancelling the timer stops new ticks, and removing message 2 drops ticks already queued
        // so the handler does not touch headLine after the view is gone.
        handler.removeMessages(2);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in initHintService; it runs with the activity still
        // attached, because getActivity is used here.
        getActivity().unregisterReceiver(hintReceiver);
        super.onDestroy();
    }

    private class HintReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Hint updates are applied only while the hosting activity is the root of its task;
            // other broadcasts are ignored.
            if (getActivity().isTaskRoot()) {
                Parcelable[] parcelables = intent.getParcelableArrayExtra("hintList");
                // upDateHint may set isChange; the grid is refreshed and the flag cleared only in
                // that case.
                FlavorsHelper.getFunction(getActivity()).upDateHint(parcelables);
                if (FlavorsHelper.getFunction(getActivity()).isChange) {
                    fmAdapter.upDate(FlavorsHelper.getFunction(getActivity()).getHomeCommonFunction());
                    FlavorsHelper.getFunction(getActivity()).isChange = false;
                }
            }
        }
    }

}
