/*
 * Shows a child's homework list in a pull-to-refresh list, which can be filtered by course through
 * a drop-down popup, and opens a detail screen when an item is tapped. Every load posts the token,
 * the child id from SPManager, the current courseId and a page number to the homework endpoint.
 * The fields courseId and page hold the current filter and paging state. Resuming, pulling down
 * and picking a course all reset page to 1 and replace the list. Pulling up increments page and
 * appends the next page to the adapter instead.
 */
package cn.ixsario.zhxy.ui.function.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.HomeworkClassAdapter;
import cn.ixsario.zhxy.adapter.HomeworkSearchAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.HomeworkBean;
import cn.ixsario.zhxy.bean.HomeworkClassBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 作业搜索界面
 */
public class HomeworkSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {


    private LinearLayout ll_hwsearch_titleback;
    private RelativeLayout rl_hwsearch_title;

    private TextView tv_hwsearch_title;

    /**
     * Current course filter sent with every list request; initView starts it as the empty id, the
     * same id the "全部" popup entry carries, so picking that entry returns to the starting state.
     */
    private String courseId;

    private ListView hwsearch_listview;
    private PopupWindow ipopupwindow;

    /**
     * Holds the latest page returned by the server; each response callback reassigns it to the
     * parsed list rather than filling the list created in initView.
     */
    private List<HomeworkBean.Homework.HomeworklistEntity> data;

    private HomeworkSearchAdapter homeworksearchAdapter;
    private HomeworkClassAdapter homeworkclassAdapter;

    private PullToRefreshListView mPullScrollView;
    /**
     * Reset to 1 by onResume, pull-down and course selection, and incremented only by pull-up, so
     * after two pull-ups from a fresh load it is 3.
     */
    private int page = 1;//作业列表数据页数

    private PopupWindow ipopupwindowSort;

    private ListView lv_dialog_hwclass;

    /**
     * Rebuilt on each popup opening with the "全部" entry at index 0 followed by the courses from
     * the server, so popup positions index straight into it.
     */
    private List<HomeworkClassBean.Course.CourseEntity> strclass;

    private HomeworkClassBean.Course.CourseEntity course1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeworksearch);
        initView();
    }

    /**
     * Message what 1 tells the user there is no more data and stops the refresh spinner; any other
     * what value is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showToast("已经没有数据了，亲！！！");
                    mPullScrollView.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };


    public void initView() {
        ll_hwsearch_titleback = (LinearLayout) findView(R.id.ll_hwsearch_titleback);


        tv_hwsearch_title = (TextView) findView(R.id.tv_hwsearch_title);

        rl_hwsearch_title = (RelativeLayout) findView(R.id.rl_hwsearch_title);

        mPullScrollView = (PullToRefreshListView) findView(R.id.homeworksearch_listview);


        // Empty course id for the first load, matching the "全部" title set just below.
        courseId = "";

        tv_hwsearch_title.setText("全部");
        ll_hwsearch_titleback.setOnClickListener(onClickListener);
        rl_hwsearch_title.setOnClickListener(onClickListener);


        hwsearch_listview = mPullScrollView.getRefreshableView();

        data = new ArrayList<>();

        homeworksearchAdapter = new HomeworkSearchAdapter(this, data);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page,
        // each routed to the OnRefreshListener2 callbacks below.
        mPullScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullScrollView.setOnRefreshListener(this);
        // The proxy with (true, false) sets the labels of the top, pull-down layout; the (false,
        // true) proxy further down sets those of the bottom, pull-up layout.
        mPullScrollView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
        mPullScrollView.getLoadingLayoutProxy(true, false).setPullLabel("");
        mPullScrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        mPullScrollView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");

        mPullScrollView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        mPullScrollView.getLoadingLayoutProxy(false, true).setPullLabel("");//（加载前）上拉加载：提示
        mPullScrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        mPullScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");


        hwsearch_listview.setAdapter(homeworksearchAdapter);

        hwsearch_listview.setOnItemClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 each time the screen returns to the foreground, so coming back from
        // the detail screen shows a fresh first page with the same course filter.
        page = 1;
        gethomeworklist(courseId, page);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.ll_hwsearch_titleback:
                    onBackPressed();
                    break;
                case R.id.rl_hwsearch_title:
                    showPop(v);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Builds a fresh course list with the "全部" entry first, creates the popup, requests the real
     * courses and shows the popup under the title bar. The response callback appends to strclass
     * and refreshes homeworkclassAdapter, which is the adapter created at the end of this method.
     */
    public void showPop(View v) {
        strclass = new ArrayList<>();
        course1 = new HomeworkClassBean.Course.CourseEntity();
        initpopupwindow(v);
        course1.setId("");
        course1.setName("全部");
        strclass.add(course1);
        gethomeworkclass();

        ipopupwindow.showAsDropDown(rl_hwsearch_title);


        /*
            实例化自定义适配类
         */
        homeworkclassAdapter = new HomeworkClassAdapter(this, strclass);

        lv_dialog_hwclass.setAdapter(homeworkclassAdapter);
        lv_dialog_hwclass.setCacheColorHint(0);
        lv_dialog_hwclass.setOnItemClickListener(new MyItemClickListener());
    }

    /**
     * The popup fills the whole display width and height. An empty BitmapDrawable background
     * together with outside-touchable and focusable lets a touch outside the list or the back key
     * close it.
     */
    public void initpopupwindow(View btn) {
        View popupwindow = LayoutInflater.from(this).inflate(R.layout.dialog_homework_class, null);
        lv_dialog_hwclass = (ListView) popupwindow.findViewById(R.id.lv_dialog_hwclass);
        //设置popupwindow的长和宽
        ipopupwindow = new PopupWindow(popupwindow, getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());

        ipopupwindow.setBackgroundDrawable(new BitmapDrawable());
        ipopupwindow.setOutsideTouchable(true);
        ipopupwindow.setFocusable(true);
    }


    /**
     * Picking a course shows its name as the title, stores its id as the filter and reloads page 1
     * before closing the popup.
     */
    private class MyItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            tv_hwsearch_title.setText(strclass.get(position).getName());

            courseId = strclass.get(position).getId();
            page = 1;
            gethomeworklist(courseId, page);
            ipopupwindow.dismiss();
        }
    }


    /**
     * Posts the token and child id to the course-type endpoint. On success the returned courses
     * are appended after the "全部" entry already in strclass. A null result shows a network toast,
     * and a response that cannot be parsed shows a server-error toast. An exception while building
     * or sending the request is only printed.
     */
    private void gethomeworkclass() {
        HttpClientUtil mHttpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                if (result != null) {
                    Log.e("gethomeworkclass---", result);
                    HomeworkClassBean homeworkclass = GsonUtils.jsonToBean(result, HomeworkClassBean.class);
                    if (homeworkclass != null) {
                        strclass.addAll(homeworkclass.getData().getCourse());
                        // strclass already holds "全部", so its size is at least 1 here and the
                        // adapter is always refreshed.
                        if (strclass.size() != 0) {
                            homeworkclassAdapter.setData(strclass);
                            homeworkclassAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast("服务器异常111");
                    }
                } else {
                    Toast.makeText(HomeworkSearchActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                }
            }
        });
        try {
            String url = "https://app.school-cloud.example/zhyun_app/app/getChildHomeworkType.html";
            String token = SPManager.getString("token", null);
            HashMap<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("userId", SPManager.getString("ChildId", ""));
            mHttpClientUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Loads one page for the given course and replaces the adapter contents through upDateRes.
     * Every branch calls onRefreshComplete so the pull-to-refresh spinner stops whether the
     * request succeeds, returns nothing or fails to parse.
     */
    private void gethomeworklist(String courSeId, int page) {
        HttpClientUtil mHttpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                if (result != null) {
                    Log.e("gethomeworklist---", result);
                    HomeworkBean homework = GsonUtils.jsonToBean(result, HomeworkBean.class);
                    if (homework != null) {
                        data.clear();
                        data = homework.getData().getHomeworks();
                        // An empty page is passed as a new empty list, which clears the displayed
                        // items.
                        if (data.size() != 0) {
                            homeworksearchAdapter.upDateRes(data);
                            mPullScrollView.onRefreshComplete();
                        } else {
                            data = new ArrayList<>();
                            homeworksearchAdapter.upDateRes(data);
                            mPullScrollView.onRefreshComplete();
                        }
                    } else {
                        showToast("服务器异常111");
                        mPullScrollView.onRefreshComplete();
                    }
                } else {
                    Toast.makeText(HomeworkSearchActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    mPullScrollView.onRefreshComplete();
                }
            }
        });
        try {
            String url = "https://app.school-cloud.example/zhyun_app/app/getChildHomework.html";
            String token = SPManager.getString("token", null);
            HashMap<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("userId", SPManager.getString("ChildId", null));
            map.put("courseId", courSeId);
            map.put("page", page+"");
            mHttpClientUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Same request as gethomeworklist, but the returned page is handed to addRes so it is appended
     * below the rows already shown; used only by pull-up.
     */
    private void gethomeworklist1(String courSeId, int page) {
        HttpClientUtil mHttpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                if (result != null) {
                    Log.e("gethomeworklist---", result);
                    HomeworkBean homework = GsonUtils.jsonToBean(result, HomeworkBean.class);
                    if (homework != null) {
                        data.clear();
                        data = homework.getData().getHomeworks();
                        if (data.size() != 0) {
                            homeworksearchAdapter.addRes(data);
                            mPullScrollView.onRefreshComplete();
                        } else {
                            data = new ArrayList<>();
                            homeworksearchAdapter.addRes(data);
                            mPullScrollView.onRefreshComplete();
                        }
                    } else {
                        showToast("服务器异常111");
                        mPullScrollView.onRefreshComplete();
                    }
                } else {
                    Toast.makeText(HomeworkSearchActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    mPullScrollView.onRefreshComplete();
                }
            }
        });
        try {
            String url = "https://app.school-cloud.example/zhyun_app/app/getChildHomework.html";
            String token = SPManager.getString("token", null);
            HashMap<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("userId", SPManager.getString("ChildId", null));
            map.put("courseId", courSeId);
            map.put("page", page+"");
            mHttpClientUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(HomeworkSearchActivity.this, HomeworkDetailActivity.class);
        // Position is reduced by one because the refreshable list's header row takes position 0,
        // so tapping position 1 opens adapter item 0.
        intent.putExtra("homeworkId", homeworksearchAdapter.data.get(position - 1).getId());
        intent.putExtra("userId", SPManager.getString("ChildId", ""));
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        gethomeworklist(courseId, page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advances to the next page before requesting it, e.g. from page 2 to page 3, and the
        // result is appended rather than replacing the list.
        page = page + 1;
        gethomeworklist1(courseId, page);
    }


}
