/*
 * Shows school notices in a pull-to-refresh list and opens a popup with the full text and date of
 * a tapped notice. onCreate builds the views, then initData fires the first request for page 1.
 * Pulling down resets page to 1 and pulling up advances it before downLoadData posts the token and
 * page. The success handler replaces the rows for page 1 and appends them for later pages, and
 * every response path ends the refresh animation.
 */
package cn.ixsario.zhxy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.hhh.commonlib.http.GsonRequest;
import cn.hhh.commonlib.http.HttpListener;
import cn.hhh.commonlib.http.ObjectResponse;
import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.NoticeAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.SchoolsEntity;
import cn.ixsario.zhxy.popupWindow.BroadPopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class NoticeListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private LinearLayout ll_notice_back;//返回键
    private List<SchoolsEntity.DataBean.NoticesBean.NoticesBeans> notices = new ArrayList<>();//通知显示
    private PullToRefreshListView mPullScrollView;//刷新，加载列表
    private ListView noticeListView;//通知列表
    /**
     * Page number sent with each request; 1 means a fresh load that replaces the list, and higher
     * values append to it.
     */
    private int page = 1;//刷新加载
    private NoticeAdapter noticeAdapter;//通知适配器
    /**
     * Created once in initView and reused for every tapped notice.
     */
    private BroadPopupWindow popupWindow;//通知弹窗
    private View view;

    /**
     * 初始化界面
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticelist);
        initView();
        initData();
    }

    /**
     * 初始化视图
     */

    public void initView() {
        mPullScrollView = (PullToRefreshListView) findView(R.id.lv_notice_list);
        ll_notice_back = (LinearLayout) findView(R.id.ll_notice_back);
        ll_notice_back.setOnClickListener(onClickListener);
        popupWindow = new BroadPopupWindow();
        popupWindow.initPopupWindow(this);
        //设置adapter
        notices = new ArrayList<>();
        noticeListView = mPullScrollView.getRefreshableView();
        // The adapter is built over notices, so item clicks read the same rows the adapter shows.
        noticeAdapter = new NoticeAdapter(this, notices);
        //添加上拉，下拉效果
        //下拉刷新
        mPullScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullScrollView.setOnRefreshListener(this);
        // The (true, false) proxy sets the top header labels, and the (false, true) proxy further
        // down sets the bottom footer labels.
        mPullScrollView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");//设置下拉刷新显示文本
        mPullScrollView.getLoadingLayoutProxy(true, false).setPullLabel("");//下拉刷新文本
        mPullScrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");//刷新中
        mPullScrollView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");//释放刷新
        //上拉加载
        mPullScrollView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");//上拉加载文字显示
        mPullScrollView.getLoadingLayoutProxy(false, true).setPullLabel("");//上拉加载文本
        mPullScrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");//加载中
        mPullScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");//释放加载
        //通知内容显示
        mPullScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position runs one ahead of the notices index, so position 1 reads
                // notices index 0.
                popupWindow.setcontent(notices.get(position - 1).getText(), notices.get(position - 1).getCreatedate());
                popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
                // Anchored to the decor view so the popup shows over the whole window.
                popupWindow.showPopupWindow(getWindow().getDecorView());
            }
        });
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Starts the first load while page is still 1, so its result replaces the empty list.
        downLoadData();
        mPullScrollView.setPullToRefreshEnabled(true);
        mPullScrollView.setOnRefreshListener(this);
        noticeListView.setAdapter(noticeAdapter);
    }

    /**
     * 点击事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //返回
                case R.id.ll_notice_back:
                    // The back row does the same as the system back key.
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 刷新下载数据
     */
    public void downLoadData() {
        GsonRequest<SchoolsEntity> gsonRequest = new GsonRequest<>("https://app.campus-host.example/zhyun_app/app/index.html", 1, SchoolsEntity.class);
        // Token is read through SPManager with null as the default when none is stored.
        gsonRequest.add("token", SPManager.getString("token", null));
        gsonRequest.add("page", page);
        // Request id 0 comes back as what in both callbacks.
        addRequest(0, gsonRequest, new HttpListener<SchoolsEntity>() {
            @Override
            public void onSucceed(int what, ObjectResponse<SchoolsEntity> response) {
                SchoolsEntity index = response.get();
                // A null body or any result code other than 200 is reported as a server error.
                if (index != null && 200 == index.getResult()) {
                    // An empty page leaves the current rows as they are and only stops the
                    // spinner.
                    if (index.getData().getNotices().getNotices().size() != 0) {
                        // 第 1 页换掉列表，之后的页接在后面（适配器的列表就是 notices）
                        if (page == 1) {
                            noticeAdapter.upDateRes(index.getData().getNotices().getNotices());
                        } else {
                            noticeAdapter.addRes(index.getData().getNotices().getNotices());
                        }
                        mPullScrollView.onRefreshComplete();
                    } else {
                        mPullScrollView.onRefreshComplete();
                    }

                } else {
                    mPullScrollView.onRefreshComplete();
                    showToast("服务器异常");
                }
            }

            @Override
            public void onFailed(int what, ObjectResponse<SchoolsEntity> response) {
                // Network failures end the refresh too, so the list leaves its refreshing state
                // and can be pulled again.
                mPullScrollView.onRefreshComplete();
                showToast("请检查网络");
            }
        }, true, true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 makes the next success replace the whole list instead of appending to it.
        page = 1;
        downLoadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advancing before the request asks for the next page, e.g. page 1 becomes 2 and its rows
        // are appended.
        page = page + 1;
        downLoadData();
    }
}
