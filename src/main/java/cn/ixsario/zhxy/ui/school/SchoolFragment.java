/*
 * Builds the school home screen: a pull-to-refresh list whose header holds an image banner and a
 * rotating notice headline, followed by article rows. downLoadData posts the stored token, and its
 * callback refills the shared lists urlList, broadList and articlesList, pushes the articles into
 * the adapter and rebuilds the banner. A Timer posts message 2 to handler every 3000 ms to step
 * the headline through broadList. The position field that this step advances is also what a
 * headline click uses to pick the notice for the popup. onResume and onPause start and stop banner
 * turning, and onDestroy cancels the timer and any queued headline messages.
 */
package cn.ixsario.zhxy.ui.school;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.hhh.commonlib.base.BaseFragment;
import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.MyApplication;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.SchoolAdapter;
import cn.ixsario.zhxy.bean.SchoolsEntity;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.interfaces.HeaderViewInterface;
import cn.ixsario.zhxy.popupWindow.BroadPopupWindow;
import cn.ixsario.zhxy.ui.activity.NoticeListActivity;
import cn.ixsario.zhxy.ui.school.activity.SchoolInfoActivityH5;
import cn.ixsario.zhxy.ui.school.activity.SchoolInfosActivity;
import cn.ixsario.zhxy.utils.GsonUtils;
import cn.ixsario.zhxy.utils.StartActivityUtils;
import cn.ixsario.zhxy.view.AutoTextView;
import cn.ixsario.zhxy.view.MultiItemTypeSupport;
import cn.ixsario.zhxy.view.SchoolTabView;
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

@SuppressWarnings({"deprecation","InflateParams"})
public class SchoolFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    public  static final String TAG=SchoolFragment.class.getSimpleName();
    // Screen width in pixels, written by initView from the default display and read through
    // getWidth. It is static, so it keeps the value from the most recent initView and stays 0
    // before the first one.
    private static double width = 0;//屏幕宽度
    private ListView listView;//列表
    // Chooses a row layout and view type for each article; it is built in initData and handed to
    // SchoolAdapter.
    private MultiItemTypeSupport<SchoolsEntity.DataBean.ArticlesBean.ArticlesBeans>  school;//列表adapter类型

    //轮播图广播 1.list url,2.轮播图,3.广播悬念
    private List<String> urlList = new ArrayList<>();

    private ConvenientBanner convenientBanner;
    private AutoTextView headLine;
    private SchoolAdapter adapter;
    private RelativeLayout more, change;
    private View footView;
    private View childView;

    //list
    private List<SchoolsEntity.DataBean.NoticesBean.NoticesBeans> broadList = new ArrayList<>();
    // Articles from the latest response. The same list goes to the adapter on each load and on the
    // change button, and onItemClick indexes into it.
    private List<SchoolsEntity.DataBean.ArticlesBean.ArticlesBeans> articlesList = new ArrayList<>();

    // Created once in dealWithView and reused for every headline click, with new text set each
    // time.
    private BroadPopupWindow popupWindow;

    private PullToRefreshListView mPullToRefreshListView;
    private HeaderViewInterface<Object> schoolTabView;

    /**
     * 实例化fragment
     */
    public SchoolFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are built and wired here; data loading and the headline timer start later, in
        // onActivityCreated through initData.
        return this.initView(inflater);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.initData(savedInstanceState);
    }

    // Records the screen width, inflates the layout without a parent, then adds the headers and
    // listeners; dealWithView must run before initClick because initClick registers on the views
    // that dealWithView finds.
    protected View initView(LayoutInflater inflater) {
        WindowManager wm = (WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        View view = inflater.inflate(R.layout.fragment_school, null);
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.school_listview);


        dealWithView(view);
        initClick();
        return view;
    }


    // Posts the token to the index endpoint and refreshes banner URLs, notices and articles from
    // the reply. onRefreshComplete runs first in the callback, so the pull indicator stops whether
    // or not parsing succeeds; if the request itself throws, the catch below stops it instead.
    public void downLoadData() {
//多图文
        HttpClientUtil util = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                mPullToRefreshListView.onRefreshComplete();

                SchoolsEntity index = GsonUtils.jsonToBean(result, SchoolsEntity.class);

                if (index != null) {
                    urlList.clear();
                    // Each section is read in its own try, so a missing banners, notices or
                    // articles part only leaves that list empty after its clear, and the other
                    // sections are still filled.
                    try {
                        for (int i = 0; i < index.getData().getBanners().getBanners().size(); i++) {
                            String url = index.getData().getBanners().getBanners().get(i).getUrl();
                            urlList.add(url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    broadList.clear();
                    try {
                        for (int i = 0; i < index.getData().getNotices().getNotices().size(); i++) {
                            broadList.add(index.getData().getNotices().getNotices().get(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    articlesList.clear();

                    try {
                        for (int i = 0; i < index.getData().getArticles().getArticles().size(); i++) {
                            articlesList.add(index.getData().getArticles().getArticles().get(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Articles reach the adapter and the banner is rebuilt only after all three
                    // lists are refilled.
                    adapter.updateRes(articlesList);
                    setViewPager();

                } else {
                    // A null parse result leaves all three lists and the views as they were.
                    showToast("请检查网络");
                }

            }
        });

        try {
            String url = "https://app.campus.example/zhyun_app/app/index.html";
            // The token stored under the key token is sent as a form field; when none is stored,
            // the value is null.
            String token = SPManager.getString("token", null);
            HashMap<String, String> map = new HashMap<>();
            map.put("token", token);
            util.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            mPullToRefreshListView.onRefreshComplete();
        }


    }


    protected void initData(Bundle savedInstanceState) {
        // adapter is assigned further down in this method, and the response callback calls
        // adapter.updateRes on it.
        downLoadData();

        school = new MultiItemTypeSupport<SchoolsEntity.DataBean.ArticlesBean.ArticlesBeans>() {
            @Override
            public int getLayoutId(int position, SchoolsEntity.DataBean.ArticlesBean.ArticlesBeans t) {
                // An article with a non-empty img gets the image layout and one with an empty img
                // gets the text-only layout. getItemViewType must apply the same test, mapping to
                // 0 and 1, so recycled rows match their layout.
                if (!t.getImg().equals("")) {
                    return R.layout.schoolnews_item;
                } else {
                    return R.layout.schoolnews_item02;
                }
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position, SchoolsEntity.DataBean.ArticlesBean.ArticlesBeans t) {
                if (!t.getImg().equals("")) {
                    return 0;
                } else {
                    return 1;
                }
            }
        };

        adapter = new SchoolAdapter(getActivity(), school);
        listView.setAdapter(adapter);
        setHeadLine();

    }


    @Override
    public void onClick(View v) {
        // school_change rebinds the current articlesList without a new request; the other ids open
        // activities.
        switch (v.getId()) {
            case R.id.school_change:
                adapter.updateRes(articlesList);
                break;
            case R.id.school_info:
                StartActivityUtils.jumFragment(getActivity(), SchoolInfosActivity.class);
                break;
            case R.id.tv_notice:
                StartActivityUtils.jumFragment(getActivity(), NoticeListActivity.class);
                break;

            case R.id.broad_tv:
                try {
                    // position already points one past the notice on screen, because handler
                    // increments it after each show, so position - 1 is the notice being shown.
                    // Example: after index 2 is shown, position is 3 and the popup gets
                    // broadList.get(2). Any exception, such as one raised when there are no
                    // notices yet, is swallowed and no popup appears.
                    popupWindow.setcontent(broadList.get(position - 1).getText(), broadList.get(position - 1).getCreatedate());
                    popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
                    popupWindow.showPopupWindow(headLine);
                } catch (Exception e) {

                }

                break;
            default:
                break;
        }

    }

    private void dealWithView(View view) {

        // Headers and the footer are added here, before initData sets the adapter, which ListView
        // on older Android versions requires.
        listView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(this);

        //顶部view
        childView = View.inflate(getActivity(), R.layout.school_childviewitem, null);
        listView.addHeaderView(childView);
        footView = View.inflate(getActivity(), R.layout.school_footview, null);


        schoolTabView = new SchoolTabView(getActivity());
        schoolTabView.fillView(new Object(), listView);
        listView.addFooterView(footView);
        headLine = (AutoTextView) childView.findViewById(R.id.broad_tv);
        // The banner and the two buttons are looked up in the fragment layout, while the headline
        // comes from the inflated header view.
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.school_guide);
        change = (RelativeLayout) view.findViewById(R.id.school_change);
        more = (RelativeLayout) view.findViewById(R.id.school_info);
        //创建
        popupWindow = new BroadPopupWindow();
        popupWindow.initPopupWindow(getActivity());


    }

    private void initClick() {
        more.setOnClickListener(this);
        change.setOnClickListener(this);
        headLine.setOnClickListener(this);
        childView.findViewById(R.id.tv_notice).setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }


    //设置banner
    private void setViewPager() {
        // Rebuilt after every load with the current urlList. Each page gets a new
        // NetworkImageHolderView, and the two drawables are the normal and focused indicator dots.
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {

                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, urlList).setPageIndicator(new int[]{R.drawable.point_normal, R.drawable.point_focus});
        convenientBanner.setOnPageChangeListener(this);
        convenientBanner.setOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
    }

    //    主动进行轮播
    @Override
    public void onResume() {
        super.onResume();
        // Auto-turning runs only while the fragment is resumed, with 5000 passed as the turning
        // interval; onPause stops it.
        convenientBanner.startTurning(5000);
        schoolTabView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        convenientBanner.stopTurning();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //get width
    public static double getWidth() {
        return width;
    }

    // Bound to the looper of the thread that creates the fragment, so the Timer's background
    // thread reaches the views only by posting here. Message 1 reloads and stops the refresh
    // indicator, and message 2 advances the headline.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    downLoadData();
                    mPullToRefreshListView.onRefreshComplete();
                    break;
                case 2:
                    if (broadList.size()>0){
                        // position wraps to 0 once it passes the last notice. Example with 3
                        // notices: indexes 0, 1 and 2 are shown, position becomes 3, and the next
                        // tick resets it to 0 and shows index 0 again. The size check above keeps
                        // an empty list from being indexed.
                        if (position <= (broadList.size() - 1)) {
                            headLine.next();
                            headLine.setText(broadList.get(position).getText());//跟异步请求有关
                            position++;
                        } else {
                            position = 0;
                            headLine.next();
                            headLine.setText(broadList.get(position).getText());//跟异步请求有关
                            position++;
                        }
                    }

                    break;
            }
        }
    };

    private Timer timer;

    private void setHeadLine() {

        // Any earlier Timer is cancelled first. The new task posts to handler every 3000 ms,
        // starting at once, until it is cancelled again here or in onDestroy.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 0, 3000);
    }

    // Index of the next notice to show in the headline; onClick reads it as one past the notice on
    // screen.
    private int position = 0;


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting 3 maps list rows to articles, so this counts 3 rows above the first article
        // in the list. Header and footer rows open nothing.
        if (position - 3 < 0 || position - 3 >= articlesList.size()) {
            return;
        }
        StartActivityUtils.jumpFragment(getActivity(), SchoolInfoActivityH5.class, articlesList.get(position - 3).getTitle(), articlesList.get(position - 3).getUrl());
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The refresh indicator is stopped in the download callback, or in its catch if the
        // request throws.
        downLoadData();
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Removing queued message 2 keeps a headline update that the timer had already posted from
        // running after destroy.
        handler.removeMessages(2);
        schoolTabView.onDestroy();
        super.onDestroy();
    }

    private void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
