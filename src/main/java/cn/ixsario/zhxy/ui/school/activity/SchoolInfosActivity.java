/*
 * Shows a paged article list that reloads page 1 on pull-down and appends the next page on
 * pull-up. downLoadData posts the token and page number, and its callback replaces the adapter's
 * rows for page 1 and appends them for later pages. The field position tracks the last requested
 * page, and isNull records whether the last answered page had no articles, which stops further
 * pull-ups. handler ends the refresh indicator 1000 ms after each pull, whether or not a response
 * has arrived.
 */
package cn.ixsario.zhxy.ui.school.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.MoreInfoAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.MoreInfoEntity;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;
import cn.ixsario.zhxy.utils.StartActivityUtils;
import cn.ixsario.zhxy.view.MultiItemTypeSupport;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("InflateParams")
public class SchoolInfosActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {


    private PullToRefreshListView mPullScrollView;
    private ListView listView;
    private LinearLayout back;
    private TextView title;
    private MoreInfoAdapter adapter;

    /**
     * Gives articles with a non-empty img the image layout and type 0; all others get the
     * text-only layout and type 1.
     */
    private MultiItemTypeSupport<MoreInfoEntity.DataBean.ArticlesBean> school;

    private List<MoreInfoEntity.DataBean.ArticlesBean> articlesList = new ArrayList<>();

    /**
     * Set true when an answered page has null articles; a failed parse or missing data leaves it
     * unchanged.
     */
    boolean isNull;
    /**
     * Message 1 ends the pull indicator; both pull handlers send it with a 1000 ms delay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mPullScrollView.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolinfos);
        initView();
        initData();
    }

    public void initView() {
        mPullScrollView = (PullToRefreshListView) findView(R.id.schoolinfo_lv);
        back = (LinearLayout) findView(R.id.school_titleBack);
        title = (TextView) findView(R.id.school_titles);
        title.setGravity(Gravity.CENTER);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void initData() {
        title.setText("更多资讯");
        listView = mPullScrollView.getRefreshableView();
        listView.setOnItemClickListener(this);
        // BOTH enables pull-down and pull-up; the proxies below set labels separately for the
        // start (true, false) and end (false, true) loading layouts.
        mPullScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullScrollView.setOnRefreshListener(this);


        //下拉刷新
        mPullScrollView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
        mPullScrollView.getLoadingLayoutProxy(true, false).setPullLabel("");
        mPullScrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        mPullScrollView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
        //上拉加载更多
        mPullScrollView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        mPullScrollView.getLoadingLayoutProxy(false, true).setPullLabel("");
        mPullScrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        mPullScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");


        // adapter is assigned further down in this method, and the response callback calls it.
        downLoadData(1);
        school = new MultiItemTypeSupport<MoreInfoEntity.DataBean.ArticlesBean>() {
            @Override
            public int getLayoutId(int position, MoreInfoEntity.DataBean.ArticlesBean t) {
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
            public int getItemViewType(int position, MoreInfoEntity.DataBean.ArticlesBean t) {
                if (!t.getImg().equals("")) {
                    return 0;
                } else {
                    return 1;
                }
            }
        };

        adapter = new MoreInfoAdapter(this, school);
        listView.setAdapter(adapter);


    }

    /**
     * pageIndex 1 replaces the adapter's rows with updateRes, and any other page appends them with
     * addRes. articlesList holds only the latest page and is cleared before each fill, so the
     * adapter is the one place that holds all loaded rows.
     */
    public void downLoadData(final int pageIndex) {
        HttpClientUtil util = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                if (result != null) {
                    Log.e("更多资讯：", result);
                    MoreInfoEntity moreInfo = GsonUtils.jsonToBean(result, MoreInfoEntity.class);
                    if (moreInfo != null) {
                        if (moreInfo.getData() != null) {
                            if (pageIndex != 1) {
                                if (moreInfo.getData().getArticles() == null) {
                                    // A null articles list on a later page marks the end, so the
                                    // next pull-up only shows a toast.
                                    isNull = true;
                                } else {
                                    articlesList.clear();
                                    articlesList.addAll(moreInfo.getData().getArticles());
                                    adapter.addRes(articlesList);
                                    isNull = false;
                                }
                            } else {
                                if (moreInfo.getData().getArticles() == null) {
                                    isNull = true;
                                } else {
                                    articlesList.clear();
                                    articlesList.addAll(moreInfo.getData().getArticles());
                                    adapter.updateRes(articlesList);
                                    isNull = false;
                                }
                            }
                        }
                    }

                } else {
                    showToast("请检查网络");
                    // On a failed reply the page counter steps back, so the next pull-up asks for
                    // the same page. Example: position 3 fails and becomes 2, and the next pull-up
                    // requests 3 again. Page 1, and any page whose index no longer equals
                    // position, is left alone.
                    if (pageIndex > 1 && pageIndex == position) {
                        position = pageIndex - 1;
                    }
                }
            }
        });

        try {
            String url = "https://app.campus.example/zhyun_app/app/getArticleList.html";
            String token = SPManager.getString("token", null);
            HashMap<String, String> map = new HashMap<>();
            map.put("token", token);
            // The page number is sent as a decimal string.
            map.put("page", pageIndex + "");
            util.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Last requested page, starting at 1; pull-down resets it and pull-up advances it.
     */
    int position = 1;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts at page 1; a page-1 reply with articles resets isNull to
        // false.
        position = 1;

        downLoadData(position);
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The delayed stop is queued before the check, so the indicator ends even when no request
        // is sent.
        handler.sendEmptyMessageDelayed(1, 1000);
        if (!isNull) {
            position++;
            downLoadData(position);
        } else {
            showToast("没有更多了！");
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One header row is assumed before the items. The article is taken from the adapter, which
        // holds every page loaded so far.
        StartActivityUtils.jumpFragment(SchoolInfosActivity.this, SchoolInfoActivityH5.class, adapter.getItem(position - 1).getTitle(), adapter.getItem(position - 1).getUrl());
    }
}
