/*
 * Lists homework items with paged pull-to-refresh and an edit mode for selecting and deleting
 * several at once. isbj holds the mode: when true a row tap opens HomeworkInfoActivity, when false
 * taps toggle selection. Each selection is stored both in the item's selected flag and in b.map,
 * which maps list index to homework id; row taps, the adapter's SetPisition callback and the
 * select-all button update the two together. onResume loads page 1 whenever the screen shows,
 * pull-up requests the next page, and delete joins the selected ids into one request and reloads
 * page 1 on success.
 */
package cn.ixsario.zhxy.ui.function.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.HomeworkListAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.BaseJson;
import cn.ixsario.zhxy.bean.BrandNameParcelable;
import cn.ixsario.zhxy.bean.HomeworkListJson;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomeworkActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, HomeworkListAdapter.OnSelectCallBack1 {

    private LinearLayout ll_homeworkback;
    private LinearLayout add_homework;
    private LinearLayout delect_homework;
    private LinearLayout bianjie_homework;
    private LinearLayout all_homework;
    private PullToRefreshListView mPullScrollView;
    private ListView listView;
    private HomeworkListAdapter homeworkListAdapter;
    private List<HomeworkListJson.DataEntity.HomeworksEntity> homelist;
    private BrandNameParcelable b;
    /**
     * Next page to request; pull-down and onResume reset it to 1, and each pull-up increments it.
     */
    private int page = 1;
    /**
     * true is browse mode; false is edit mode, with the delete bar shown and adapter type 1.
     */
    private boolean isbj = true;
    private RelativeLayout rl_homework_bj;
    private TextView bj_tx;
    private int index = -1;
    private ImageView select_todo;
    /**
     * Counts select-all taps: an odd count selects everything, an even count clears, and a
     * successful delete resets it to 0.
     */
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework);
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_homeworkback:
                onBackPressed();
                break;
            case R.id.rl_homework_bj:
                if (isbj) {
                    add_homework.setVisibility(View.GONE);
                    bianjie_homework.setVisibility(View.VISIBLE);
                    bj_tx.setText("完成");
                    homeworkListAdapter.setType(1);
                    isbj = false;
                } else {
                    add_homework.setVisibility(View.VISIBLE);
                    bianjie_homework.setVisibility(View.GONE);
                    bj_tx.setText("编辑");
                    homeworkListAdapter.setType(0);
                    isbj = true;
                }
                break;
            case R.id.add_homework:
                Intent intent = new Intent(this, AddHomeworkActivity.class);
                startActivity(intent);
                break;
            case R.id.all_homework:
                // Example: the first tap makes count 1 and selects every loaded row, putting index
                // i with its id into b.map; the second tap makes count 2 and clears them.
                count++;
                if (count % 2 != 0) {
                    for (int i = 0; i < homelist.size(); i++) {
                        homeworkListAdapter.getItem(i).setIsselected(true);
                        select_todo.setImageResource(R.drawable.xuanzhong);
                        b.map.put(i, homelist.get(i).getId());
                    }
                    homeworkListAdapter.notifyDataSetChanged();
                } else {
                    // Removal goes through the key iterator so entries can be dropped while
                    // walking the map without a ConcurrentModificationException.
                    Iterator<Integer> iterator = b.map.keySet().iterator();
                    select_todo.setImageResource(R.drawable.noxuan);
                    while (iterator.hasNext()) {
                        int key = iterator.next();
                        iterator.remove();
                        b.map.remove(key);
                    }
                    for (int i = 0; i < homelist.size(); i++) {
                        homeworkListAdapter.getItem(i).setIsselected(false);
                    }
                    homeworkListAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.delect_homework:
                if (b.map.isEmpty()) {
                    showToast("请选择作业");
                    break;
                }
                // Each id is placed in front followed by a comma, so ids a then b visited give
                // "b,a,"; the trailing comma is then cut and "b,a" is sent.
                String id = "";
                for (Map.Entry<Integer, String> entry : b.map.entrySet()) {
                    id = entry.getValue() + "," + id;
                }
                if (id.length() > 0) {
                    delect(id.substring(0, id.length() - 1));
                }
                break;
        }
    }


    /**
     * 初始化控件
     */
    public void initView() {
        ll_homeworkback = (LinearLayout) findView(R.id.ll_homeworkback);
        add_homework = (LinearLayout) findView(R.id.add_homework);
        mPullScrollView = (PullToRefreshListView) findView(R.id.pull_homework_list);
        bianjie_homework = (LinearLayout) findView(R.id.bianjie_homework);
        rl_homework_bj = (RelativeLayout) findView(R.id.rl_homework_bj);
        delect_homework = (LinearLayout) findView(R.id.delect_homework);
        all_homework = (LinearLayout) findView(R.id.all_homework);
        select_todo = (ImageView) findView(R.id.select_todo);
        bj_tx = (TextView) findView(R.id.bj_tx);

        // b.map must exist before any click handler runs, because selection and delete read it
        // directly.
        b = new BrandNameParcelable();
        b.map = new HashMap<>();
        ll_homeworkback.setOnClickListener(this);
        add_homework.setOnClickListener(this);
        rl_homework_bj.setOnClickListener(this);
        all_homework.setOnClickListener(this);
        delect_homework.setOnClickListener(this);
        homelist = new ArrayList<>();
        listView = mPullScrollView.getRefreshableView();
        // The adapter receives homelist here; getHomeList later hands it each fresh first page
        // through upDateRes.
        homeworkListAdapter = new HomeworkListAdapter(this, homelist, 0);
        homeworkListAdapter.setCallBack(this);
        listView.setAdapter(homeworkListAdapter);
        // BOTH enables pull-down to reload page 1 and pull-up to load the next page. The labels
        // below set the header views (true, false) and the footer views (false, true).
        mPullScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullScrollView.setOnRefreshListener(this);
        mPullScrollView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
        mPullScrollView.getLoadingLayoutProxy(true, false).setPullLabel("");
        mPullScrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        mPullScrollView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
        mPullScrollView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        mPullScrollView.getLoadingLayoutProxy(false, true).setPullLabel("");
        mPullScrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        mPullScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
        mPullScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions run one ahead of homelist indexes, so position 1 is item 0;
                // every lookup here subtracts 1.
                if (isbj) {
                    Intent intent = new Intent(HomeworkActivity.this, HomeworkInfoActivity.class);
                    intent.putExtra("homeworkId", homelist.get(position - 1).getId());
                    startActivity(intent);
                } else {
                    // Toggle: a selected row is unselected and its index removed from b.map; an
                    // unselected row is selected and its index and id are added.
                    if (homeworkListAdapter.getItem(position - 1).isIsselected()) {
                        homeworkListAdapter.getItem(position - 1).setIsselected(false);
                        Iterator<Integer> iterator = b.map.keySet().iterator();
                        while (iterator.hasNext()) {
                            int key = iterator.next();
                            if (position - 1 == key) {
                                iterator.remove();
                                b.map.remove(key);
                            }
                        }
                    } else {
                        homeworkListAdapter.getItem(position - 1).setIsselected(true);
                        b.map.put(position - 1, homelist.get(position - 1).getId());
                    }
                    homeworkListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Sends the comma-joined ids as one "ids" field. Exceptions are only logged, and a non-200
     * reply leaves the selection and edit mode as they were.
     */
    private void delect(String substring) {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String s) {
                BaseJson ba;
                if (s != null) {

                    ba = GsonUtils.jsonToBean(s, BaseJson.class);
                    // A reply with result 200 counts as success, leaves edit mode and clears the selection.
                    if (ba != null && ba.getResult() == 200) {
                        b.map.clear();
                        count = 0;
                        select_todo.setImageResource(R.drawable.noxuan);
                        showToast("删除成功");
                        // Page 1 is fetched again so the list no longer shows the deleted rows.
                        getHomeList(1);
                        add_homework.setVisibility(View.VISIBLE);
                        bianjie_homework.setVisibility(View.GONE);
                        bj_tx.setText("编辑");
                        homeworkListAdapter.setType(0);
                        isbj = true;
                    }
                }
            }
        });
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        datas.put("ids", substring);
        try {
            httpClientUtil.postRequest("https://app.campus-service.example/zhyun_app/app/deleteHomeworks.html", datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据
     */
    public void initData() {

        listView.setAdapter(homeworkListAdapter);
    }


    /**
     * 获取作业列表
     */
    private void getHomeList(final int page) {
        // A page of 1 or less replaces the list with the returned homeworks, and a higher page
        // appends them to homelist and the adapter. Each branch of the reply handling ends the
        // refresh animation.
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String s) {
                HomeworkListJson homeworkListJson = GsonUtils.jsonToBean(s, HomeworkListJson.class);
                if (homeworkListJson != null) {
                    // A non-200 result shows a toast and ends the refresh. A null parse ends it
                    // without a toast.
                    if (homeworkListJson.getResult() == 200) {
                        // Example: a pull-down sends page 1 and replaces the rows; after three
                        // pull-ups that follow, page is 4 and its rows are appended.
                        if (page <= 1) {
                            // homelist is swapped for the returned list, so b.map indexes and
                            // later get(position - 1) lookups refer to this new list.
                            homelist = homeworkListJson.getData().getHomeworks();
                            homeworkListAdapter.upDateRes(homelist);
                            mPullScrollView.onRefreshComplete();
                        } else {
                            homelist.addAll(homeworkListJson.getData().getHomeworks());
                            homeworkListAdapter.addRes(homeworkListJson.getData().getHomeworks());
                            mPullScrollView.onRefreshComplete();
                        }
                    } else {
                        showToast("服务器异常");
                        mPullScrollView.onRefreshComplete();
                    }
                } else {
                    mPullScrollView.onRefreshComplete();
                }
            }
        });
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        datas.put("page", page + "");
        try {
            httpClientUtil.postRequest("https://app.campus-service.example/zhyun_app/app/getHomeworkList.html", datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        page = 1;
        getHomeList(page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        page++;
        getHomeList(page);
    }

    /**
     * Adapter callback that toggles a row by its adapter index, with no header offset. It updates
     * the item flag and b.map in the same way as a row tap in edit mode.
     */
    @Override
    public void SetPisition(int possition) {
        if (homeworkListAdapter.getItem(possition).isIsselected()) {
            homeworkListAdapter.getItem(possition).setIsselected(false);
            Iterator<Integer> iterator = b.map.keySet().iterator();
            while (iterator.hasNext()) {
                int key = iterator.next();
                if (possition == key) {
                    iterator.remove();
                    b.map.remove(key);
                }
            }
        } else {
            homeworkListAdapter.getItem(possition).setIsselected(true);
            b.map.put(possition, homelist.get(possition).getId());
        }
        homeworkListAdapter.notifyDataSetChanged();
    }

    /**
     * The first list load happens here, not in onCreate. Coming back from AddHomeworkActivity or
     * HomeworkInfoActivity also reloads page 1, so changes made there show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        getHomeList(page);
    }
}
