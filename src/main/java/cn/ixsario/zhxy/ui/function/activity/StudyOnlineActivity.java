/*
 * Shows school videos in a ViewPager whose page titles come from `list`, with tab headers kept in
 * step with the pager and a two-column category popup that filters the local video page. onCreate
 * builds the views, then posts a request for first-level categories; only a successful, non-empty
 * reply fills `firstdata` and calls initPopup, which in turn requests second-level categories for
 * the highlighted first-level entry. Choosing a second-level entry closes the popup and hands the
 * combined category name and id to the LocalVideoFragment kept in `fragment`, which reloads its
 * list. Anything touching `popupWindow` must run after the first-level reply, so tab1OnClick
 * checks `firstdata` before using it.
 */
package cn.ixsario.zhxy.ui.function.activity;

import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hhh.commonlib.base.BaseFragment;
import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.FirstClassAdapter;
import cn.ixsario.zhxy.adapter.SecondClassAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.FirstItemEntity;
import cn.ixsario.zhxy.bean.SecondItemEntity;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.ui.function.fragment.LocalVideoFragment;
import cn.ixsario.zhxy.ui.function.fragment.OnLineFragment;
import cn.ixsario.zhxy.utils.GsonUtils;
import cn.ixsario.zhxy.utils.ScreenUtils;
import cn.ixsario.zhxy.view.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 在线学习界面
 */

public class StudyOnlineActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    public static final String TAG = StudyOnlineActivity.class.getSimpleName();
    private TitleBar titleBar;
    private TextView tabVideoTv, tabSchoolTv;
    private ViewPager viewPager;
    /**
     * Drives getCount and getPageTitle; initView adds a single title, so the pager reports one
     * page.
     */
    private List<String> list = new ArrayList<>();//页面标题
    private LinearLayout ll_view_tab;
    private TabPageIndicatorAdapter adapter;
    private RelativeLayout local, onLine;
    /**
     * Stays null until the pager creates or restores page 0, so every use depends on the pager
     * having laid out its first page.
     */
    private LocalVideoFragment fragment;
    private OnLineFragment onLineFragment;

    private PopupWindow popupWindow; //分类列表弹窗
    /**
     * Filled only by getFirstData and shared with the left-hand adapter, so its order matches the
     * left list positions used in the click and dismiss handlers.
     */
    private List<FirstItemEntity.DataBean.VideoCatesBean> firstdata = new ArrayList<>();
    /**
     * Cleared and refilled on each successful second-level reply; the right-hand list's item
     * positions index into it.
     */
    private List<SecondItemEntity.DataBean.VideoCatesBean> seconddata = new ArrayList<>();
    private ListView leftLV, rightLV;
    private SecondClassAdapter secondAdapter;
    /**
     * Name of the highlighted first-level category, prefixed to the second-level name when
     * building the fragment title.
     */
    private String firstName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_study);
        // initView must run first because initData sets the adapter on the ViewPager that initView
        // looks up.
        initView();
        initData();
    }

    public void initView() {
        titleBar = (TitleBar) findView(R.id.study_titleBar);
        tabVideoTv = (TextView) findView(R.id.study_tabVideoTv);
        tabSchoolTv = (TextView) findView(R.id.study_tabSchoolTv);
        viewPager = (ViewPager) findView(R.id.study_viewPager);
        ll_view_tab = (LinearLayout) findView(R.id.ll_view_tab);

        local = (RelativeLayout) findView(R.id.study_tabSchool);
        onLine = (RelativeLayout) findView(R.id.study_tabVideo);

        titleBar.setTitles("在线学习", onClickListener);
        titleBar.setBack(onClickListener);
        titleBar.setRightsClicked(onClickListener);
        // Lets swipes update the tab selection through onPageSelected, just as taps do in the
        // click listener.
        viewPager.setOnPageChangeListener(this);

        local.setOnClickListener(onClickListener);
        onLine.setOnClickListener(onClickListener);
        // Starting selection matches page 0, the page the pager shows first.
        local.setSelected(true);
        tabVideoTv.setSelected(false);
        tabSchoolTv.setSelected(true);
        list.add("本校视频");
        ll_view_tab.setVisibility(View.GONE);
    }

    //设置点击监听。
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_Back:
                    onBackPressed();
                    break;
                case R.id.title_rights:
                    // Search is skipped while page 0 does not exist yet or its fragment has no
                    // held data, so the next screen never receives a null list.
                    if (fragment != null && fragment.Holddatas() != null) {
                        Intent intent = new Intent(StudyOnlineActivity.this, VideoSearchActivity.class);
                        intent.putParcelableArrayListExtra("SearchVideo", fragment.Holddatas());
                        startActivity(intent);
                    }
                    break;
                case R.id.study_tabSchool://本校视频的切换
                    // A tap on the tab that is already selected toggles the category popup instead
                    // of only switching pages.
                    if (local.isSelected()) {
                        tab1OnClick();
                    }
                    viewPager.setCurrentItem(0);
                    local.setSelected(true);
                    onLine.setSelected(false);
                    tabVideoTv.setSelected(false);
                    tabSchoolTv.setSelected(true);
                    break;
                case R.id.study_tabVideo://在线视频视频
                    viewPager.setCurrentItem(1);
                    local.setSelected(false);
                    onLine.setSelected(true);
                    tabVideoTv.setSelected(true);
                    tabSchoolTv.setSelected(false);
                    break;
                // This entry lives inside the popup layout, so it can only be tapped after
                // initPopup has run; an empty id asks the fragment for the unfiltered list.
                case R.id.all_video:
                    tabSchoolTv.setText("本校视频");
                    fragment.setTitle("全部");
                    fragment.getVideoList("");
                    popupWindow.dismiss();
                    break;
                case R.id.title_comment2://点击标题显示列表
                    tab1OnClick();
                    break;
            }
        }
    };
    public void initData() {
        initDatas();
        adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        // The pager calls getItem or instantiateItem later, which is when `fragment` gets
        // assigned.
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Mirrors the tab branches of the click listener so a swipe and a tap leave the same
        // selection state.
        switch (arg0) {
            case 0:
                local.setSelected(true);
                onLine.setSelected(false);
                tabVideoTv.setSelected(false);
                tabSchoolTv.setSelected(true);
                break;
            case 1:
                local.setSelected(false);
                onLine.setSelected(true);
                tabVideoTv.setSelected(true);
                tabSchoolTv.setSelected(false);
                break;
        }
    }

    /**
     * FragmentPagerAdapter keeps pages in the FragmentManager and calls getItem only when no
     * fragment exists yet for a position, which is why instantiateItem also records page 0.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            if (position == 0) {
                // Position 0 also stores the LocalVideoFragment in the activity field, which the
                // search button, the "all" entry and handleResult all go through; instantiateItem
                // also sets it when the pager restores the fragment without calling getItem.
                fragment = StudyOnlineActivity.this.fragment = new LocalVideoFragment();
                StudyOnlineActivity.this.fragment.setOnTitleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tab1OnClick();
                    }
                });
            } else {
                // Every position other than 0 gets an OnLineFragment.
                fragment = onLineFragment = new OnLineFragment();
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                StudyOnlineActivity.this.fragment = (LocalVideoFragment) item;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside `list`; with one title, position 1 maps to index
            // 0.
            return list.get(position % list.size());
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }


    private void initDatas() {
        getFirstData();

    }

    /**
     * Called only from getFirstData after `firstdata` has at least one entry, so the get(0) calls
     * below have an element to read.
     */
    private void initPopup() {
        popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_layout, null);
        LinearLayout all = (LinearLayout) view.findViewById(R.id.all_video);
        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);

        popupWindow.setContentView(view);
        // A non-null background lets the focusable popup be dismissed by touches outside it.
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//WRAP_CONTENT
        // The popup spans the full screen width and sizes its height to its content.
        popupWindow.setWidth(ScreenUtils.getScreenWidth(this));
        //LEFT
        final FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstdata);
        leftLV.setAdapter(firstAdapter);
        all.setOnClickListener(onClickListener);

        //RIGHT
        secondAdapter = new SecondClassAdapter(this, seconddata);
        rightLV.setAdapter(secondAdapter);
        // Each dismissal scrolls both lists to the top and reloads the right-hand list for the
        // highlighted left entry, so reopening shows categories that match the highlight.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                leftLV.setSelection(0);
                rightLV.setSelection(0);
                getSecondData(firstdata.get(firstAdapter.getSelectedPosition()).getId());
            }
        });
        //初始化右边第一个列表
        getSecondData(firstdata.get(0).getId());
        firstName = firstdata.get(0).getCateName();
        leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The second-level request is sent even when the tapped row is already
                // highlighted; the name and highlight change only when the position differs.
                getSecondData(firstdata.get(position).getId());
                FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
                if (adapter.getSelectedPosition() != position) {
                    firstName = firstdata.get(position).getCateName();
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        rightLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing here also fires the dismiss listener, which requests second-level
                // data again for the highlighted first-level entry.
                popupWindow.dismiss();
                firstAdapter.getSelectedPosition();
                // The title joins both names with no separator, so first-level "A" and
                // second-level "B" give "AB".
                String tsb = firstName + seconddata.get(position).getCateName();
                String ids = seconddata.get(position).getId();
                handleResult(ids, tsb);
            }
        });
    }

    /**
     * Toggles the popup anchored under the title view; while `firstdata` is empty the popup has
     * not been built, so nothing happens.
     */
    private void tab1OnClick() {
        if (firstdata.size() > 0) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAsDropDown(findViewById(R.id.title_comment2));
                popupWindow.setAnimationStyle(-1);
            }
        }
    }

    /**
     * Updates the title before the fragment fetches videos for the given second-level id.
     */
    private void handleResult(String id, String s) {
        fragment.setTitle(s);
        fragment.getVideoList(id);
    }

    /**
     * The callback receives the raw reply text, or null when the request got no response, and
     * parses it as JSON into FirstItemEntity.
     */
    private void getFirstData() {
        HttpClientUtil util = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String s) {
                if (s != null) {
                    Log.e("一级列表筛选", s);
                    FirstItemEntity item = GsonUtils.jsonToBean(s, FirstItemEntity.class);
                    if (item != null) {
                        // A 200 reply with an empty category list adds nothing, shows no toast and
                        // leaves the popup unbuilt, so title taps do nothing.
                        if (item.getResult() == 200 && item.getData() != null && item.getData().getVideoCates() != null) {
                            if (item.getData().getVideoCates().size() > 0) {
                                for (int i = 0; i < item.getData().getVideoCates().size(); i++) {
                                    firstdata.add(item.getData().getVideoCates().get(i));
                                }
                                initPopup();
                            }
                        } else {
                            showToast("服务器繁忙，请稍后再试！");
                        }
                    } else {
                        showToast("服务器繁忙，请稍后再试！");
                    }
                } else {
                    showToast("网络异常,请检查网络");
                }
            }
        });
        try {
            final String url = "https://app.example/zhyun_app/app/getVideoFirstCates.html";
            // The stored token is sent as is and is null if none was saved; the page is fixed at
            // "0".
            String token = SPManager.getString("token", null);
            HashMap<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("page", "0");
            util.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getSecondData(String s) {
        // A null or empty parent id sends no request, and the right-hand list keeps what it last
        // showed.
        if (s != null && !s.equals("")) {
            HttpClientUtil util = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
                @Override
                public void OnGetData(String s) {
                    if (s != null) {
                        Log.e("二级列表筛选", s);
                        SecondItemEntity second = GsonUtils.jsonToBean(s, SecondItemEntity.class);
                        if (second != null) {
                            if (second.getResult() == 200 && second.getData() != null
                                    && second.getData().getVideoCates() != null) {
                                // The old entries are cleared only on a successful reply; failures
                                // and null replies leave the previous second-level list in place.
                                seconddata.clear();
                                for (int i = 0; i < second.getData().getVideoCates().size(); i++) {
                                    seconddata.add(second.getData().getVideoCates().get(i));
                                }
                                // Hands the refilled list to the right-hand adapter so the visible
                                // rows match `seconddata`.
                                secondAdapter.upRes(seconddata);
                            } else {
                                showToast("服务器繁忙，请稍后再试！");
                            }
                        } else {
                            showToast("服务器繁忙，请稍后再试！");
                        }
                    } else {
                        showToast("网络无响应");
                    }
                }
            });
            try {
                final String url = "https://app.example/zhyun_app/app/getVideoSecondCates.html";
                String token = SPManager.getString("token", null);
                HashMap<String, String> map = new HashMap<>();
                map.put("token", token);
                // The parent id is the id of the first-level category whose children are wanted.
                map.put("parentId", s);
                util.postRequest(url, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
