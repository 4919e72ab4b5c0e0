/*
 * Lists the user's leave requests page by page in a pull-to-refresh list and opens
 * ApplyLeaveDetailActivity for a tapped row. getLeaveList is the single loader. A pull down or
 * onResume asks for page 1 and replaces the rows, and a pull up asks for the next page and appends
 * them. The first good response creates the adapter around the returned list, and later responses
 * change that same list in place. leaveBeen therefore always matches what the adapter shows and
 * what a tap passes on.
 */
package cn.ixsario.zhxy.ui.logistics.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.TeacherLeaveAdapter;
import cn.ixsario.zhxy.bean.ApplyLeaveListBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyLeaveListActivity extends Activity {

    private PullToRefreshListView lv_leave;

    private TeacherLeaveAdapter leaveAdapter;

    /**
     * The one list shared with leaveAdapter, and the source of the bean sent to the detail screen.
     * It stays null until the first good response.
     */
    private List<ApplyLeaveListBean.DataBean.LeaveBean> leaveBeen;

    private LinearLayout ll_return;

    /**
     * page is the last page asked for, and number is the page size sent with every request.
     */
    private int page, number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leavelist);
        ((TextView) findViewById(R.id.tv_title)).setText("请假记录");
        init();
    }

    private void init() {
        ll_return = (LinearLayout) findViewById(R.id.ll_return);
        lv_leave = (PullToRefreshListView) findViewById(R.id.lv_leave);
        // BOTH turns on pull-down and pull-up, which call getLeaveList(false) and
        // getLeaveList(true).
        lv_leave.setMode(PullToRefreshBase.Mode.BOTH);
        lv_leave.setOnRefreshListener(onRefreshListener);

        ll_return.setOnClickListener(onClickListener);

        number = 15;
    }

    @Override
    protected void onResume() {
        // Reloading page 1 each time the screen resumes also picks up changes made in the detail
        // screen, such as a revoked leave.
        getLeaveList(false);
        super.onResume();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_return:
                    finish();
                    break;
            }
        }
    };

    private PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            getLeaveList(false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            getLeaveList(true);
        }
    };


    /**
     * isUp chooses between appending the next page and reloading from page 1.
     */
    private void getLeaveList(final boolean isUp) {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(final String result) {
                // Ends the refresh indicator before any checks, so it also stops when the result
                // is null or cannot be parsed.
                ApplyLeaveListActivity.this.lv_leave.onRefreshComplete();
                if (result != null) {
                    ApplyLeaveListBean leaveListBean = GsonUtils.jsonToBean(result, ApplyLeaveListBean.class);
                    // Any missing level in the response leaves the list and adapter as they are.
                    if (leaveListBean != null && leaveListBean.getData() != null && leaveListBean.getData().getData() != null) {
                        if (leaveAdapter == null) {
                            leaveBeen = leaveListBean.getData().getData();
                            leaveAdapter = new TeacherLeaveAdapter(ApplyLeaveListActivity.this, leaveBeen);
                            lv_leave.setAdapter(leaveAdapter);
                            lv_leave.setOnItemClickListener(onItemClickListener);
                        } else {
                            // After the first load the adapter keeps its list reference, so the
                            // same list is refilled (pull-down) or appended to (pull-up).
                            if (!isUp)
                                leaveBeen.clear();
                            leaveBeen.addAll(leaveListBean.getData().getData());
                            leaveAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        // The page number changes before the request is sent. For example, after two pull-ups page
        // is 3, and a pull down resets it to 1.
        if (isUp)
            page++;
        else
            page = 1;
        String url = "https://campus.example/zhyun_app/app/lookTLHistory.html";
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        datas.put("page", "" + page);
        datas.put("number", "" + number);
        try {
            httpClientUtil.postRequest(url, datas);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "获取失败，请重试...", Toast.LENGTH_SHORT).show();
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(ApplyLeaveListActivity.this, ApplyLeaveDetailActivity.class);
            // The clicked position is one higher than the data index, so position 1 maps to the
            // first bean.
            intent.putExtra("leaveBean", (Serializable) leaveBeen.get(position - 1));
            startActivity(intent);
        }
    };


}
